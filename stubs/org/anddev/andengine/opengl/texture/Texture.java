// Stand-in for the AndEngine GLES1 engine class: a width by height texture, never sent to a GPU.
package org.anddev.andengine.opengl.texture;

public abstract class Texture implements ITexture
{
	private final int _width, _height;
	private final TextureOptions _options;

	public Texture(int width, int height, TextureOptions options)
	{
		_width = width;
		_height = height;
		_options = options;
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
