// Stand-in for the AndEngine GLES1 engine class: how a texture is filtered and blended.
package org.anddev.andengine.opengl.texture;

public class TextureOptions
{
	public static final TextureOptions DEFAULT = new TextureOptions(false, false);
	public static final TextureOptions BILINEAR_PREMULTIPLYALPHA = new TextureOptions(true, true);

	private final boolean _bilinear, _premultiplyAlpha;

	private TextureOptions(boolean bilinear, boolean premultiplyAlpha)
	{
		_bilinear = bilinear;
		_premultiplyAlpha = premultiplyAlpha;
	}
}
