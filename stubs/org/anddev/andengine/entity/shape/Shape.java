// Stand-in for the AndEngine GLES1 engine class: an entity that can be a touch area.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

public abstract class Shape extends Entity implements Scene.ITouchArea
{
	private int _blendSource, _blendDestination;

	public Shape(float x, float y)
	{
		super(x, y);
	}

	public void setBlendFunction(int source, int destination)
	{
		_blendSource = source;
		_blendDestination = destination;
	}

	public abstract float getWidthScaled();

	public abstract float getHeightScaled();

	/** Returns true when the touch is handled, so no later touch area sees it. */
	public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY)
	{
		return false;
	}
}
