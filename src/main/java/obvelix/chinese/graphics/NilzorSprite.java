/*
 * Extends the AndEngine sprite with a list of touch listeners and a scaling mode that keeps the
 * reported position on the scaled edges rather than the unscaled ones. Each constructor calls the
 * base constructor and then init, so the listener list exists before any touch arrives.
 * setScalePerma records how far scaling moves the drawn edges, assuming the sprite scales around
 * its center. getX, getY and both setPosition overloads add or subtract that offset, so callers
 * work in scaled coordinates.
 */
package obvelix.chinese.graphics;

import java.util.ArrayList;

import obvelix.chinese.interfaces.ISpriteTouchListener;
import obvelix.chinese.ui.FPoint;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.vertex.RectangleVertexBuffer;

public class NilzorSprite extends Sprite 
{
	
	// private field
	private float _scaleOffsetX;
	private float _scaleOffsetY;
	
	private ArrayList<ISpriteTouchListener> _touchListeners;
	
	// constructors
	public NilzorSprite(float pX, float pY, TextureRegion pTextureRegion) {
		super(pX, pY, pTextureRegion);
		init();
	}

	public NilzorSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion) {
		super(pX, pY, pWidth, pHeight, pTextureRegion);
		init();
	}

	public NilzorSprite(float pX, float pY, TextureRegion pTextureRegion, RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pTextureRegion, pRectangleVertexBuffer);
		init();
	}


	public NilzorSprite(float pX, float pY, float pWidth, float pHeight, TextureRegion pTextureRegion, RectangleVertexBuffer pRectangleVertexBuffer) {
		super(pX, pY, pWidth, pHeight, pTextureRegion, pRectangleVertexBuffer);
		init();
	}
	
	/**
	 * Called by every constructor; without it addTouchListener and onAreaTouched would meet a null
	 * list.
	 */
	private void init()
	{
		_touchListeners = new ArrayList<ISpriteTouchListener>();
	}
	
	
	// public methods
	
	public void setScaleTopLeft(float scale)
	{
		// Moving the scale center to the top-left corner keeps that corner in place while the
		// sprite grows or shrinks toward its right and bottom; the offset fields are left
		// unchanged.
		setScaleCenter(0f, 0f);
		setScale(scale);
	}
	
	// overridden methods
	@Override
	public boolean onAreaTouched(TouchEvent touchEvent, float localX, float localY) 
	{
		// Listeners are notified in registration order, and false reports the touch as not handled
		// to the engine.
		for(int i = 0; i < _touchListeners.size(); i++)
		{
			_touchListeners.get(i).onSpriteTouched(this, touchEvent, localX, localY);
		}
		
		return false;
	}
	
	public void addTouchListener(ISpriteTouchListener listener)
	{
		_touchListeners.add(listener);
	}
	
	public void removeTouchListener(ISpriteTouchListener listener)
	{
		_touchListeners.remove(listener);
	}
	
	public void setScalePerma(float factor)
	{
		setScale(factor);

		// update position offsets
		_scaleOffsetX = (getWidth() - getWidthScaled()) / 2f;
		_scaleOffsetY = (getHeight() - getHeightScaled()) / 2f;
	}
	
	// override getters and setters
	@Override
	public float getX()
	{
		return super.getX() + _scaleOffsetX;
	}
	
	@Override
	public float getY()
	{
		return super.getY() + _scaleOffsetY;
	}
	
	@Override
	public void setPosition(float x, float y)
	{
		// Subtracting the offset makes a following getX return exactly x.
		super.setPosition(x - _scaleOffsetX, y - _scaleOffsetY);
	}
	public void setPosition(FPoint point)
	{
		super.setPosition(point.x - _scaleOffsetX, point.y - _scaleOffsetY);
	}
}
