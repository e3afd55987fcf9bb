// Stand-in for the AndEngine GLES1 engine class: the root entity; hands touches to its touch areas, then to its listener.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.IBackground;
import org.anddev.andengine.input.touch.TouchEvent;

public class Scene extends Entity
{
	public interface ITouchArea
	{
		boolean contains(float x, float y);

		float[] convertSceneToLocalCoordinates(float x, float y);

		boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY);
	}

	public interface IOnSceneTouchListener
	{
		boolean onSceneTouchEvent(Scene scene, TouchEvent touchEvent);
	}

	private IBackground _background;
	private IOnSceneTouchListener _onSceneTouchListener;
	private final ArrayList<ITouchArea> _touchAreas = new ArrayList<ITouchArea>();

	public void setBackground(IBackground background)
	{
		_background = background;
	}

	public void setOnSceneTouchListener(IOnSceneTouchListener listener)
	{
		_onSceneTouchListener = listener;
	}

	public void registerTouchArea(ITouchArea touchArea)
	{
		_touchAreas.add(touchArea);
	}

	/**
	 * Each touch area under the point, in registration order, gets the touch in its own
	 * coordinates; the first that handles it ends the dispatch. Otherwise the listener gets it.
	 */
	public boolean onSceneTouchEvent(TouchEvent touchEvent)
	{
		float x = touchEvent.getX(), y = touchEvent.getY();
		for (ITouchArea area : new ArrayList<ITouchArea>(_touchAreas))
		{
			if (area.contains(x, y))
			{
				float[] local = area.convertSceneToLocalCoordinates(x, y);
				if (area.onAreaTouched(touchEvent, local[0], local[1]))
				{
					return true;
				}
			}
		}
		return _onSceneTouchListener != null && _onSceneTouchListener.onSceneTouchEvent(this, touchEvent);
	}
}
