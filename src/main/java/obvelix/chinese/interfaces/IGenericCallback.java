/*
 * Callback that hands a single result of type T back to the caller.
 */
package obvelix.chinese.interfaces;

public interface IGenericCallback<T>
{
	void callBack(T data);
}
