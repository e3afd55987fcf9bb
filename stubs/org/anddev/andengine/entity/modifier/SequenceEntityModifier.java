// Stand-in for the AndEngine GLES1 engine class: runs its modifiers one after another.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.entity.IEntity;

public class SequenceEntityModifier extends EntityModifier
{
	private final IEntityModifier[] _modifiers;
	private int _current;

	public SequenceEntityModifier(IEntityModifier... modifiers)
	{
		super(0);
		_modifiers = modifiers;
	}

	@Override
	protected void apply(IEntity item, float progress)
	{
	}

	/** Time left over when one modifier finishes goes on to the next. */
	@Override
	protected float step(float secondsElapsed, IEntity item)
	{
		float used = 0;
		while (_current < _modifiers.length)
		{
			used += _modifiers[_current].onUpdate(secondsElapsed - used, item);
			if (!_modifiers[_current].isFinished())
			{
				break;
			}
			_current++;
		}
		return used;
	}

	@Override
	protected boolean isDone()
	{
		return _current >= _modifiers.length;
	}
}
