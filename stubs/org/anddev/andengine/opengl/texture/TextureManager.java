// Stand-in for the AndEngine GLES1 engine class: keeps the textures it was asked to load.
package org.anddev.andengine.opengl.texture;

import java.util.LinkedHashSet;

public class TextureManager
{
	private final LinkedHashSet<ITexture> _loaded = new LinkedHashSet<ITexture>();

	public boolean loadTexture(ITexture texture)
	{
		return _loaded.add(texture);
	}
}
