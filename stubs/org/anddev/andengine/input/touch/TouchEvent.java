// Stand-in for the AndEngine GLES1 engine class: a touch in scene coordinates.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

public class TouchEvent
{
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final int _action;
	private final float _x, _y;
	private final MotionEvent _motionEvent;

	public TouchEvent(int action, float x, float y, MotionEvent motionEvent)
	{
		_action = action;
		_x = x;
		_y = y;
		_motionEvent = motionEvent;
	}

	public int getAction()
	{
		return _action;
	}

	public float getX()
	{
		return _x;
	}

	public float getY()
	{
		return _y;
	}

	public MotionEvent getMotionEvent()
	{
		return _motionEvent;
	}
}
