// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class MoveModifier extends EntityModifier
{
	private final float _fromX, _toX, _fromY, _toY;

	public MoveModifier(float duration, float fromX, float toX, float fromY, float toY)
	{
		super(duration);
		_fromX = fromX;
		_toX = toX;
		_fromY = fromY;
		_toY = toY;
	}

	@Override
	protected void apply(IEntity item, float progress)
	{
		item.setPosition(_fromX + (_toX - _fromX) * progress, _fromY + (_toY - _fromY) * progress);
	}
}
