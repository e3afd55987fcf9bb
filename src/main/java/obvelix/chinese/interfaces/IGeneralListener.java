/*
 * Callback without arguments, used to signal that something happened.
 */
package obvelix.chinese.interfaces;

public interface IGeneralListener
{
	void onEvent();
}
