// Stand-in for the AndEngine GLES1 engine class: runs the update handlers and the scene every ~16 ms on the main looper and turns MotionEvents into TouchEvents.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.TextureManager;

public class Engine
{
	private static final long FrameMillis = 16;

	private final EngineOptions _options;
	private final TextureManager _textureManager = new TextureManager();
	private final ArrayList<IUpdateHandler> _updateHandlers = new ArrayList<IUpdateHandler>();
	/**
	 * Ticks are posted to the main looper in this stub, whereas AndEngine runs updates on its own
	 * update thread.
	 */
	private final Handler _handler = new Handler(Looper.getMainLooper());
	private Scene _scene;
	private boolean _running;
	private long _lastTick;

	private final Runnable _tick = new Runnable()
	{
		@Override
		public void run()
		{
			long now = SystemClock.uptimeMillis();
			onUpdate((now - _lastTick) / 1000f);
			_lastTick = now;
			_handler.postDelayed(this, FrameMillis);
		}
	};

	public Engine(EngineOptions options)
	{
		_options = options;
	}

	public TextureManager getTextureManager()
	{
		return _textureManager;
	}

	public void registerUpdateHandler(IUpdateHandler handler)
	{
		_updateHandlers.add(handler);
	}

	public Scene getScene()
	{
		return _scene;
	}

	public void setScene(Scene scene)
	{
		_scene = scene;
	}

	public void start()
	{
		if (!_running)
		{
			_running = true;
			_lastTick = SystemClock.uptimeMillis();
			_handler.postDelayed(_tick, FrameMillis);
		}
	}

	public void stop()
	{
		_running = false;
		_handler.removeCallbacks(_tick);
	}

	public void onUpdate(float seconds)
	{
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(_updateHandlers))
		{
			handler.onUpdate(seconds);
		}
		if (_scene != null)
		{
			_scene.onUpdate(seconds);
		}
	}

	/** Touch coordinates on the view are taken 1:1 as scene coordinates. */
	public boolean onTouch(MotionEvent event)
	{
		if (_scene != null)
		{
			_scene.onSceneTouchEvent(new TouchEvent(event.getActionMasked(), event.getX(), event.getY(), event));
		}
		return true;
	}
}
