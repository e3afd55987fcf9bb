// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.engine.handler;

public interface IUpdateHandler
{
	void onUpdate(float secondsElapsed);
}
