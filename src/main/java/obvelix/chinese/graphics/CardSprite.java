/*
 * A draggable card sprite that remembers where on itself it was grabbed. It uses that to follow
 * the finger at the same offset, measure drag distance, and animate back to a set slot. Selecting
 * zooms the card, tearing loose lifts it above other cards, and popping back animates it to a
 * PositionRotation and clears the loose flag. It also records the CardSet that holds it.
 */
package obvelix.chinese.graphics;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

import obvelix.chinese.engine.entities.Card;

import org.anddev.andengine.entity.modifier.MoveModifier;
import org.anddev.andengine.entity.modifier.RotationModifier;
import org.anddev.andengine.entity.modifier.ScaleModifier;
import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.opengl.texture.region.TextureRegion;

public class CardSprite extends NilzorSprite
{
	private CardSet _containingSet;
	private boolean _isLoose = false;
	private boolean _isBig = false;
	
	private long _lastDrawTime = 0;
	
	private Card _card;	
	/**
	 * Touch offset inside the card at selection; moveToTouchPoint subtracts it.
	 */
	private float _initialLocalX;
	private float _initialLocalY;
	/**
	 * Scene position of the touch at selection, used as the origin for drag distances.
	 */
	private float _initialAbsX;
	private float _initialAbsY;

	
	/**
	 * Gesture callbacks that react only to flings, by sliding the sprite.
	 */
	public class CardFlinger implements GestureDetector.OnGestureListener
	{
		private Sprite _sprite;
		
		public CardFlinger(Sprite sprite)
		{
			_sprite = sprite;
		}
		
		public boolean onDown(MotionEvent motionEvent)
		{
			return false;
		}
		public void onShowPress(MotionEvent motionEvent) 
		{
		}
		public boolean onSingleTapUp(MotionEvent motionEvent) 
		{
			return false;
		}
		public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) 
		{
			return false;
		}
		public void onLongPress(MotionEvent motionEvent) 
		{
		}
		/**
		 * Travel is velocity times 0.5 seconds; for example, a fling of 800 px/s on x moves the
		 * sprite 400 px over half a second.
		 */
		public boolean onFling(MotionEvent e1,  MotionEvent e2, float velocityX, float velocityY) 
		{
			// The slide starts where the sprite is, not at the finger's view coordinates.
			float x = _sprite.getX();
			float y = _sprite.getY();
			Log.d("yo", "Fling: " +  velocityX + "," + velocityY);
			float secondsDelay = 0.5f;
			float xDistance = velocityX * secondsDelay;
			float yDistance = velocityY * secondsDelay;
			float finalX = x + xDistance;
			float finalY = y + yDistance;
			MoveModifier mover = new MoveModifier(secondsDelay, x + 0, finalX, y + 0, finalY);
			_sprite.registerEntityModifier(mover);
			return true;
		}
	}
	
	public CardSprite(Card card, float pX, float pY,	TextureRegion pTextureRegion)
	{
		super(pX, pY, pTextureRegion);
		_card = card;
	}

	/**
	 * Example: grabbed at local (20, 30) with the finger at (200, 300), the card moves to (180,
	 * 270).
	 */
	public void moveToTouchPoint(float x, float y) 
	{
		setPosition(x - _initialLocalX, y - _initialLocalY);
	}
	
	
	public void moveSmoothTo(float x, float y) 
	{
		MoveModifier mover = new MoveModifier(0.05f, this.getX(), x, this.getY(), y);
		registerEntityModifier(mover);
	}
	/**
	 * Both scale animations run for 0.05 seconds between scale 1 and 1.2.
	 */
	private void setNormalSize()
	{
		ScaleModifier mod = new ScaleModifier(0.05f, 1.2f, 1f);
		registerEntityModifier(mod);
		_isBig = false;
	}
	private void setZoomSize()
	{
		ScaleModifier mod = new ScaleModifier(0.05f, 1f, 1.2f);
		registerEntityModifier(mod);	
		_isBig = true;
	}
	
	public void unselect() 
	{
		setNormalSize();
	}
	public void select(float localX, float localY)
	{
		setZoomSize();
		setTouchSpot(localX, localY);
	}
	/**
	 * Uses the card's centre as the grab point.
	 */
	public void select()
	{
		select(getWidth() / 2, getHeight() / 2);
	}
	
	private void setTouchSpot(float localX, float localY)
	{
		_initialLocalX = localX;
		_initialLocalY = localY;
		_initialAbsX = this.getX() + localX;
		_initialAbsY = this.getY() + localY;
	}

	public float getDistanceFromTouchSpot(float x, float y)
	{
		float xDistance = _initialAbsX - x;
		float yDistance = _initialAbsY - y;
		double dist = Math.sqrt((xDistance * xDistance) + (yDistance * yDistance));
		return (float)dist;
	}
	public float getYDistanceFromTouchSpot(float y)
	{
		return Math.abs(_initialAbsY - y);
	}
	
	
	public Card getCard()
	{
		return _card;
	}
	
	
	/**
	 * Z-index 1000 keeps the dragged card above cards placed by sets, whose z-index is their
	 * position in the set.
	 */
	public void tearLooseTo(float x, float y) 
	{
		_isLoose = true;
		moveToTouchPoint(x, y);
		setRotation(0);
		setZIndex(1000);
	}

	/**
	 * Move and rotation each last 0.1 seconds. Rotation animates only when it differs, and the
	 * z-order is applied at once.
	 */
	public void popBackTo(PositionRotation posRot)
	{
		_isLoose = false;
		MoveModifier mover;
		float delayFactor = 0.1f;
		mover = new MoveModifier(delayFactor, getX(), posRot.x, getY(), posRot.y);
		registerEntityModifier(mover);
		float rotation = getRotation();
		if (rotation != posRot.rotation)
		{
			RotationModifier rotMod = new RotationModifier(delayFactor, rotation, posRot.rotation);
			registerEntityModifier(rotMod);
		}
		setZIndex(posRot.zOrder);
	}
	
	public boolean isLoose()
	{
		return _isLoose;
	}

	public CardSet getContainingSet() 
	{
		return _containingSet;
	}

	public void setContainingSet(CardSet containingSet) 
	{
		this._containingSet = containingSet;
	}
	

}
