// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.entity.scene.background;

import org.anddev.andengine.entity.sprite.BaseSprite;

public class SpriteBackground implements IBackground
{
	private final BaseSprite _sprite;

	public SpriteBackground(BaseSprite sprite)
	{
		_sprite = sprite;
	}
}
