// Stand-in for the AndEngine GLES1 engine class: a rectangle on a texture.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public abstract class BaseTextureRegion
{
	private final ITexture _texture;
	private final int _x, _y, _width, _height;

	public BaseTextureRegion(ITexture texture, int x, int y, int width, int height)
	{
		_texture = texture;
		_x = x;
		_y = y;
		_width = width;
		_height = height;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}
}
