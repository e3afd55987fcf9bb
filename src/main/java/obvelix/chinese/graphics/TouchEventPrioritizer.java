/*
 * Collects sprite touches logged between calls to clear and picks the entry whose sprite has the
 * highest z index, so that only the topmost touched sprite acts. spriteTouch appends an entry,
 * getSpriteToInvoke selects from the log without changing it, and clear empties the log for the
 * next round.
 */
package obvelix.chinese.graphics;

import java.util.ArrayList;
import java.util.List;

import org.anddev.andengine.input.touch.TouchEvent;

public class TouchEventPrioritizer 
{
	public class SpriteEventPair
	{
		float LocalX;
		float LocalY;
		NilzorSprite Sprite;
		TouchEvent TouchEvent;
	}
	
	private List<SpriteEventPair> _clickLog;
	
	public TouchEventPrioritizer()
	{
		_clickLog = new ArrayList<SpriteEventPair>();
	}
	
	public void spriteTouch(NilzorSprite cardSprite, TouchEvent touchEvent, float localX, float localY)
	{
		SpriteEventPair cp = new SpriteEventPair();
		cp.Sprite = cardSprite;
		cp.TouchEvent = touchEvent;
		cp.LocalX = localX;
		cp.LocalY = localY;

		_clickLog.add(cp);
	}

	public int getCardTouchEventCount()
	{
		return _clickLog.size();
	}
	
	/**
	 * Returns null on an empty log. Only a strictly greater z index replaces the current pick, so
	 * on ties the earliest logged entry wins. Example: z indexes 2, 5, 5 select the second entry.
	 */
	public SpriteEventPair getSpriteToInvoke()
	{
		SpriteEventPair highestZPair;
		if (_clickLog.size() == 0)
		{
			highestZPair = null;
		}
		else if (_clickLog.size() == 1)
		{
			highestZPair = _clickLog.get(0);
		}
		else
		{
			highestZPair = _clickLog.get(0);
			
			for(int i = 1; i < _clickLog.size(); i++)
			{
				SpriteEventPair elem = _clickLog.get(i);
				
				if (elem.Sprite.getZIndex() > highestZPair.Sprite.getZIndex())
				{
					highestZPair = elem;
				}
			}
		}
		
		return highestZPair;
	}
	
	public void clear()
	{
		_clickLog = new ArrayList<SpriteEventPair>();
	}
	

}
