// Stand-in for the AndEngine GLES1 engine class: a typeface at a size and colour on a texture; no glyphs are rendered.
package org.anddev.andengine.opengl.font;

import android.graphics.Typeface;

import org.anddev.andengine.opengl.texture.ITexture;

public class Font
{
	private final ITexture _texture;
	private final Typeface _typeface;
	private final float _size;
	private final boolean _antiAlias;
	private final int _color;

	public Font(ITexture texture, Typeface typeface, float size, boolean antiAlias, int color)
	{
		_texture = texture;
		_typeface = typeface;
		_size = size;
		_antiAlias = antiAlias;
		_color = color;
	}
}
