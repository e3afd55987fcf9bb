// Stand-in for the AndEngine GLES1 engine class: a width-by-height shape, rotated and scaled about its centre unless told otherwise.
package org.anddev.andengine.entity.shape;

public abstract class RectangularShape extends Shape
{
	private float _width, _height;

	public RectangularShape(float x, float y, float width, float height)
	{
		super(x, y);
		_width = width;
		_height = height;
		setRotationCenter(width / 2, height / 2);
		setScaleCenter(width / 2, height / 2);
	}

	public float getWidth()
	{
		return _width;
	}

	public float getHeight()
	{
		return _height;
	}

	public void setWidth(float width)
	{
		_width = width;
	}

	public void setHeight(float height)
	{
		_height = height;
	}

	public void setSize(float width, float height)
	{
		_width = width;
		_height = height;
	}

	public float getWidthScaled()
	{
		return _width * getScaleX();
	}

	public float getHeightScaled()
	{
		return _height * getScaleY();
	}

	/** Whether the scene point lies on the shape as it is placed, rotated and scaled. */
	public boolean contains(float x, float y)
	{
		float[] local = convertSceneToLocalCoordinates(x, y);
		return local[0] >= 0 && local[0] <= _width && local[1] >= 0 && local[1] <= _height;
	}
}
