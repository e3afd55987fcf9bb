// Stand-in for the AndEngine GLES1 engine class: with no renderer there are no GL buffer objects, so there is nothing to clear.
package org.anddev.andengine.opengl.buffer;

public class BufferObjectManager
{
	private static final BufferObjectManager ActiveInstance = new BufferObjectManager();

	public static BufferObjectManager getActiveInstance()
	{
		return ActiveInstance;
	}

	public void clear()
	{
	}
}
