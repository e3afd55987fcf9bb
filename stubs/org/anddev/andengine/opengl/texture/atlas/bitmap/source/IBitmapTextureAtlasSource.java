// Stand-in for the AndEngine GLES1 engine class: an image, by its real pixel size.
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

public interface IBitmapTextureAtlasSource
{
	int getWidth();

	int getHeight();
}
