package obvelix.chinese.business.entities;

// Wrapper class to ease callback returns...
public class ReturnContext<T>
{
	public T Context;
	public Object ReturnVal;
	
	public ReturnContext(T context, Object returnVal)
	{
		Context = context;
		ReturnVal = returnVal;
	}
}
