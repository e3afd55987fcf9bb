// Stand-in for the AndEngine GLES1 engine class: a texture that bitmaps are placed on.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import org.anddev.andengine.opengl.texture.Texture;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class BitmapTextureAtlas extends Texture
{
	public BitmapTextureAtlas(int width, int height, TextureOptions options)
	{
		super(width, height, options);
	}
}
