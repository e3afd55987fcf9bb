// Stand-in for the AndEngine GLES1 engine class: runs for a duration, applying progress 0..1 linearly, and tells its listeners.
package org.anddev.andengine.entity.modifier;

import java.util.ArrayList;

import org.anddev.andengine.entity.IEntity;

public abstract class EntityModifier implements IEntityModifier
{
	private final ArrayList<IModifierListener<IEntity>> _listeners = new ArrayList<IModifierListener<IEntity>>();
	private final float _duration;
	private float _elapsed;
	private boolean _started, _finished;

	protected EntityModifier(float duration)
	{
		_duration = duration;
	}

	/** Sets the item to the state at the given share (0..1) of the duration. */
	protected abstract void apply(IEntity item, float progress);

	public boolean isFinished()
	{
		return _finished;
	}

	public void addModifierListener(IModifierListener<IEntity> listener)
	{
		_listeners.add(listener);
	}

	public void removeModifierListener(IModifierListener<IEntity> listener)
	{
		_listeners.remove(listener);
	}

	public float onUpdate(float secondsElapsed, IEntity item)
	{
		if (_finished)
		{
			return 0;
		}
		if (!_started)
		{
			_started = true;
			for (IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(_listeners))
			{
				listener.onModifierStarted(this, item);
			}
		}
		float used = step(secondsElapsed, item);
		if (isDone())
		{
			_finished = true;
			for (IModifierListener<IEntity> listener : new ArrayList<IModifierListener<IEntity>>(_listeners))
			{
				listener.onModifierFinished(this, item);
			}
		}
		return used;
	}

	protected float step(float secondsElapsed, IEntity item)
	{
		float left = _duration - _elapsed;
		float used = Math.min(secondsElapsed, left);
		_elapsed = secondsElapsed < left ? _elapsed + secondsElapsed : _duration;
		apply(item, _duration > 0 ? _elapsed / _duration : 1);
		return used;
	}

	protected boolean isDone()
	{
		return _elapsed >= _duration;
	}
}
