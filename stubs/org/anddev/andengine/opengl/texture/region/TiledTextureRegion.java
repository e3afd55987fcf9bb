// Stand-in for the AndEngine GLES1 engine class: a region cut into columns by rows of equal tiles.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TiledTextureRegion extends BaseTextureRegion
{
	private final int _columns, _rows;

	public TiledTextureRegion(ITexture texture, int x, int y, int width, int height, int columns, int rows)
	{
		super(texture, x, y, width, height);
		_columns = columns;
		_rows = rows;
	}

	public int getTileCount()
	{
		return _columns * _rows;
	}

	public int getTileWidth()
	{
		return getWidth() / _columns;
	}

	public int getTileHeight()
	{
		return getHeight() / _rows;
	}
}
