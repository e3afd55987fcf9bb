// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.opengl.texture;

public interface ITexture
{
	int getWidth();

	int getHeight();
}
