// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class ScaleModifier extends EntityModifier
{
	private final float _from, _to;

	public ScaleModifier(float duration, float from, float to)
	{
		super(duration);
		_from = from;
		_to = to;
	}

	@Override
	protected void apply(IEntity item, float progress)
	{
		item.setScale(_from + (_to - _from) * progress);
	}
}
