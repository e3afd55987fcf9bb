// Stand-in for the AndEngine GLES1 engine class: keeps the fonts it was asked to load.
package org.anddev.andengine.opengl.font;

import java.util.ArrayList;

public class FontManager
{
	private final ArrayList<Font> _fonts = new ArrayList<Font>();

	public void loadFont(Font font)
	{
		_fonts.add(font);
	}
}
