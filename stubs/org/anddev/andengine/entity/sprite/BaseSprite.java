// Stand-in for the AndEngine GLES1 engine class: a rectangle showing a texture region.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.entity.shape.RectangularShape;
import org.anddev.andengine.opengl.texture.region.BaseTextureRegion;

public abstract class BaseSprite extends RectangularShape
{
	private final BaseTextureRegion _textureRegion;

	public BaseSprite(float x, float y, float width, float height, BaseTextureRegion textureRegion)
	{
		super(x, y, width, height);
		_textureRegion = textureRegion;
	}
}
