// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.entity.scene.background;

public class ColorBackground implements IBackground
{
	private final float _red, _green, _blue;

	public ColorBackground(float red, float green, float blue)
	{
		_red = red;
		_green = green;
		_blue = blue;
	}
}
