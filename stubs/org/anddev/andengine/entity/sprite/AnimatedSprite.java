// Stand-in for the AndEngine GLES1 engine class: one tile in size; once animated, steps through its tiles on the engine's updates.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class AnimatedSprite extends BaseSprite
{
	private final int _tileCount;
	private long _frameMillis;
	private float _animatedSeconds;
	private int _currentTileIndex;

	public AnimatedSprite(float x, float y, TiledTextureRegion textureRegion)
	{
		super(x, y, textureRegion.getTileWidth(), textureRegion.getTileHeight(), textureRegion);
		_tileCount = textureRegion.getTileCount();
	}

	public AnimatedSprite animate(long frameMillis)
	{
		_frameMillis = frameMillis;
		_animatedSeconds = 0;
		return this;
	}

	@Override
	public void onUpdate(float secondsElapsed)
	{
		super.onUpdate(secondsElapsed);
		if (_frameMillis > 0)
		{
			_animatedSeconds += secondsElapsed;
			_currentTileIndex = (int) (_animatedSeconds * 1000 / _frameMillis) % _tileCount;
		}
	}
}
