/*
 * Callback that receives the button sprite that was clicked.
 */
package obvelix.chinese.interfaces;

import obvelix.chinese.graphics.ButtonSprite;

public interface IClickListener 
{
	public void onClick(ButtonSprite sender);	
}
