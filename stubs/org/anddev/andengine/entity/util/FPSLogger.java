// Stand-in for the AndEngine GLES1 engine class: logs the update rate about once a second.
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler
{
	private float _seconds;
	private int _frames;

	@Override
	public void onUpdate(float secondsElapsed)
	{
		_seconds += secondsElapsed;
		_frames++;
		if (_seconds >= 1)
		{
			Log.d("AndEngine", String.format("FPS: %.2f", _frames / _seconds));
			_seconds = 0;
			_frames = 0;
		}
	}
}
