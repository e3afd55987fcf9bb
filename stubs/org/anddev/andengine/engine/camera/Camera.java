// Stand-in for the AndEngine GLES1 engine class: the visible part of the scene.
package org.anddev.andengine.engine.camera;

public class Camera
{
	private final float _x, _y, _width, _height;

	public Camera(float x, float y, float width, float height)
	{
		_x = x;
		_y = y;
		_width = width;
		_height = height;
	}
}
