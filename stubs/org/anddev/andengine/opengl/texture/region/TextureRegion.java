// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.ITexture;

public class TextureRegion extends BaseTextureRegion
{
	public TextureRegion(ITexture texture, int x, int y, int width, int height)
	{
		super(texture, x, y, width, height);
	}
}
