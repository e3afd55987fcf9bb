/*
 * Receives each touch on a sprite, together with the touch event and coordinates local to that
 * sprite.
 */
package obvelix.chinese.interfaces;

import org.anddev.andengine.entity.sprite.Sprite;
import org.anddev.andengine.input.touch.TouchEvent;

public interface ISpriteTouchListener
{
	void onSpriteTouched(Sprite touchedSprite, TouchEvent touchEvent, float localX, float localY);
}
