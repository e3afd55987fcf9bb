// Stand-in for the AndEngine GLES1 engine class: no GL surface; a plain View takes the touches and the engine updates on the main looper.
package org.anddev.andengine.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import org.anddev.andengine.engine.Engine;
import org.anddev.andengine.entity.scene.Scene;

public abstract class BaseGameActivity extends Activity
{
	protected Engine mEngine;
	private boolean _loaded;

	public abstract Engine onLoadEngine();

	public abstract void onLoadResources();

	public abstract Scene onLoadScene();

	public abstract void onLoadComplete();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mEngine = onLoadEngine();
		View view = new View(this);
		view.setOnTouchListener((v, event) -> mEngine.onTouch(event));
		setContentView(view);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (!_loaded)
		{
			_loaded = true;
			onLoadResources();
			mEngine.setScene(onLoadScene());
			onLoadComplete();
		}
		mEngine.start();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		mEngine.stop();
	}
}
