// Stand-in for the AndEngine GLES1 engine class: one image tiled over a width by height area.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;

public class RepeatingSpriteBackground implements IBackground
{
	private final float _width, _height;
	private final IBitmapTextureAtlasSource _source;

	public RepeatingSpriteBackground(float width, float height, TextureManager textureManager, IBitmapTextureAtlasSource source)
	{
		_width = width;
		_height = height;
		_source = source;
	}
}
