// Stand-in for the AndEngine GLES1 engine class: kept as given, nothing reads it without a renderer.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.IResolutionPolicy;

public class EngineOptions
{
	public enum ScreenOrientation { LANDSCAPE, PORTRAIT, SENSOR }

	private final boolean _fullscreen;
	private final ScreenOrientation _orientation;
	private final IResolutionPolicy _resolutionPolicy;
	private final Camera _camera;

	public EngineOptions(boolean fullscreen, ScreenOrientation orientation, IResolutionPolicy resolutionPolicy, Camera camera)
	{
		_fullscreen = fullscreen;
		_orientation = orientation;
		_resolutionPolicy = resolutionPolicy;
		_camera = camera;
	}
}
