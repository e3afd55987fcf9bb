// Stand-in for the AndEngine GLES1 engine class: regions sized from the real images; fails when an image is unreadable or does not fit the atlas.
package org.anddev.andengine.opengl.texture.atlas.bitmap;

import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.anddev.andengine.opengl.texture.atlas.bitmap.source.IBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.atlas.bitmap.source.ResourceBitmapTextureAtlasSource;
import org.anddev.andengine.opengl.texture.region.TextureRegion;
import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

public class BitmapTextureAtlasTextureRegionFactory
{
	/**
	 * Unlike AndEngine, which also adds the image source to the atlas, this stub only checks the
	 * image's size and returns a region, so nothing is placed on the atlas.
	 */
	public static TextureRegion createFromResource(BitmapTextureAtlas atlas, Context context, int resId, int x, int y)
	{
		IBitmapTextureAtlasSource source = new ResourceBitmapTextureAtlasSource(context, resId);
		int[] size = fit(atlas, source.getWidth(), source.getHeight(), x, y, "resource 0x" + Integer.toHexString(resId));
		return new TextureRegion(atlas, x, y, size[0], size[1]);
	}

	public static TextureRegion createFromAsset(BitmapTextureAtlas atlas, Context context, String path, int x, int y)
	{
		int[] size = assetSize(atlas, context, path, x, y);
		return new TextureRegion(atlas, x, y, size[0], size[1]);
	}

	public static TiledTextureRegion createTiledFromAsset(BitmapTextureAtlas atlas, Context context, String path, int x, int y, int columns, int rows)
	{
		int[] size = assetSize(atlas, context, path, x, y);
		return new TiledTextureRegion(atlas, x, y, size[0], size[1], columns, rows);
	}

	private static int[] assetSize(BitmapTextureAtlas atlas, Context context, String path, int x, int y)
	{
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// The path is opened exactly as given, whereas AndEngine puts its asset base path in front
		// of it.
		try (InputStream in = context.getAssets().open(path))
		{
			BitmapFactory.decodeStream(in, null, options);
		}
		catch (IOException e)
		{
			throw new IllegalArgumentException("Cannot read asset " + path, e);
		}
		return fit(atlas, options.outWidth, options.outHeight, x, y, "asset " + path);
	}

	private static int[] fit(BitmapTextureAtlas atlas, int width, int height, int x, int y, String name)
	{
		if (width <= 0 || height <= 0)
		{
			throw new IllegalArgumentException("Not a readable image: " + name);
		}
		if (x < 0 || y < 0 || x + width > atlas.getWidth() || y + height > atlas.getHeight())
		{
			throw new IllegalArgumentException(String.format("%s (%dx%d at %d,%d) does not fit the %dx%d atlas", name, width, height, x, y, atlas.getWidth(), atlas.getHeight()));
		}
		return new int[] { width, height };
	}
}
