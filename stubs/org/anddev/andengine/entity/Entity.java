// Stand-in for the AndEngine GLES1 engine class: position, rotation, scale, z-order, colour, children and modifiers, no drawing.
package org.anddev.andengine.entity;

import java.util.ArrayList;
import java.util.Collections;

import org.anddev.andengine.entity.modifier.IEntityModifier;

public class Entity implements IEntity
{
	private float _x, _y;
	private float _rotation, _rotationCenterX, _rotationCenterY;
	private float _scaleX = 1, _scaleY = 1, _scaleCenterX, _scaleCenterY;
	private int _zIndex;
	private boolean _visible = true;
	private float _red = 1, _green = 1, _blue = 1, _alpha = 1;
	private IEntity _parent;
	private final ArrayList<IEntity> _children = new ArrayList<IEntity>();
	private final ArrayList<IEntityModifier> _modifiers = new ArrayList<IEntityModifier>();

	public Entity()
	{
	}

	public Entity(float x, float y)
	{
		_x = x;
		_y = y;
	}

	public float getX()
	{
		return _x;
	}

	public float getY()
	{
		return _y;
	}

	public void setPosition(float x, float y)
	{
		_x = x;
		_y = y;
	}

	public float getRotation()
	{
		return _rotation;
	}

	public void setRotation(float rotation)
	{
		_rotation = rotation;
	}

	public void setRotationCenter(float x, float y)
	{
		_rotationCenterX = x;
		_rotationCenterY = y;
	}

	public float getScaleX()
	{
		return _scaleX;
	}

	public float getScaleY()
	{
		return _scaleY;
	}

	public void setScale(float scale)
	{
		setScale(scale, scale);
	}

	public void setScale(float scaleX, float scaleY)
	{
		_scaleX = scaleX;
		_scaleY = scaleY;
	}

	public void setScaleCenter(float x, float y)
	{
		_scaleCenterX = x;
		_scaleCenterY = y;
	}

	public int getZIndex()
	{
		return _zIndex;
	}

	public void setZIndex(int zIndex)
	{
		_zIndex = zIndex;
	}

	/**
	 * Only stored in this stub: nothing here draws, so hiding an entity has no visible effect,
	 * unlike AndEngine, which skips drawing invisible entities.
	 */
	public void setVisible(boolean visible)
	{
		_visible = visible;
	}

	/**
	 * Colour and alpha are kept but never applied, as nothing is rendered, whereas AndEngine uses
	 * them when it draws the entity.
	 */
	public void setColor(float red, float green, float blue)
	{
		_red = red;
		_green = green;
		_blue = blue;
	}

	public void setAlpha(float alpha)
	{
		_alpha = alpha;
	}

	public IEntity getParent()
	{
		return _parent;
	}

	public void setParent(IEntity parent)
	{
		_parent = parent;
	}

	public void attachChild(IEntity child)
	{
		child.setParent(this);
		_children.add(child);
	}

	public IEntity getLastChild()
	{
		return _children.isEmpty() ? null : _children.get(_children.size() - 1);
	}

	/** Stable: children with equal z-index keep their order. */
	public void sortChildren()
	{
		Collections.sort(_children, (a, b) -> Integer.compare(a.getZIndex(), b.getZIndex()));
	}

	public void registerEntityModifier(IEntityModifier modifier)
	{
		_modifiers.add(modifier);
	}

	/** Undoes the parent's transform, the position, the rotation about its centre and the scale about its centre. */
	public float[] convertSceneToLocalCoordinates(float x, float y)
	{
		if (_parent != null)
		{
			float[] p = _parent.convertSceneToLocalCoordinates(x, y);
			x = p[0];
			y = p[1];
		}
		double rad = Math.toRadians(-_rotation);
		float dx = x - _x - _rotationCenterX, dy = y - _y - _rotationCenterY;
		float rx = (float) (dx * Math.cos(rad) - dy * Math.sin(rad)) + _rotationCenterX;
		float ry = (float) (dx * Math.sin(rad) + dy * Math.cos(rad)) + _rotationCenterY;
		return new float[] { _scaleCenterX + (rx - _scaleCenterX) / _scaleX, _scaleCenterY + (ry - _scaleCenterY) / _scaleY };
	}

	/** Advances the modifiers (dropping finished ones), then the children. */
	public void onUpdate(float secondsElapsed)
	{
		for (IEntityModifier modifier : new ArrayList<IEntityModifier>(_modifiers))
		{
			modifier.onUpdate(secondsElapsed, this);
		}
		_modifiers.removeIf(IEntityModifier::isFinished);
		for (IEntity child : new ArrayList<IEntity>(_children))
		{
			child.onUpdate(secondsElapsed);
		}
	}
}
