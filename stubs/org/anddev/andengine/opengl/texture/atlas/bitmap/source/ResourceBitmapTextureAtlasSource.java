// Stand-in for the AndEngine GLES1 engine class: a drawable resource, its size read with BitmapFactory (unscaled).
package org.anddev.andengine.opengl.texture.atlas.bitmap.source;

import android.content.Context;
import android.graphics.BitmapFactory;

public class ResourceBitmapTextureAtlasSource implements IBitmapTextureAtlasSource
{
	private final int _width, _height;

	public ResourceBitmapTextureAtlasSource(Context context, int resId)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inScaled = false;
		BitmapFactory.decodeResource(context.getResources(), resId, options);
		_width = options.outWidth;
		_height = options.outHeight;
	}

	public int getWidth()
	{
		return _width;
	}

	public int getHeight()
	{
		return _height;
	}
}
