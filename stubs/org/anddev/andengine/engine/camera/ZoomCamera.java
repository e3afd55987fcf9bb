// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.engine.camera;

public class ZoomCamera extends Camera
{
	public ZoomCamera(float x, float y, float width, float height)
	{
		super(x, y, width, height);
	}
}
