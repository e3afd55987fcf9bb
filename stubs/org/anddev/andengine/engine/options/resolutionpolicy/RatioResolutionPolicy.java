// Stand-in for the AndEngine GLES1 engine class: keeps the wanted aspect ratio.
package org.anddev.andengine.engine.options.resolutionpolicy;

public class RatioResolutionPolicy implements IResolutionPolicy
{
	private final float _ratio;

	public RatioResolutionPolicy(float width, float height)
	{
		_ratio = width / height;
	}
}
