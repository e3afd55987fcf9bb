/*
 * Generic holder pairing a payload of any type with an authentication token string.
 */
package obvelix.chinese.meta.transport;

public class GoogleAuthedPayload<T>
{
	public String AuthToken;
	public T Payload;

	public GoogleAuthedPayload()
	{
		
	}
	
	public GoogleAuthedPayload(T payLoad, String authToken) 
	{
		this.Payload = payLoad;
		this.AuthToken = authToken;
	}
}
