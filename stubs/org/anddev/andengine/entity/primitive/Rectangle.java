// Stand-in for the AndEngine GLES1 engine class.
package org.anddev.andengine.entity.primitive;

import org.anddev.andengine.entity.shape.RectangularShape;

public class Rectangle extends RectangularShape
{
	public Rectangle(float x, float y, float width, float height)
	{
		super(x, y, width, height);
	}
}
