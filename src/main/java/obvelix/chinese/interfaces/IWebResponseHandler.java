/*
 * Completion callback for a web request, given the result data and an exception.
 */
package obvelix.chinese.interfaces;

public interface IWebResponseHandler<T>
{
	void onWebRequestComplete(T data, Exception e);
}
