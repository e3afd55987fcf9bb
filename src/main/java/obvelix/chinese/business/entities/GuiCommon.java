/*
 * Keeps app-wide static GUI state: the shared GraphicsLibrary, the Measures it was built with, the
 * cached display metrics and the orientation. Init must run before GuiCommon.GraphicsLibrary is
 * used. The metrics are read once and reused unless a caller forces a refresh.
 */
package obvelix.chinese.business.entities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public class GuiCommon
{
	public static final String HandWithScoreParameter = "HandScore";
	
	public static GraphicsLibrary GraphicsLibrary;
	public static DisplayMetrics DisplayMetrics;
	public static boolean IsLandscape;
	public static Measures Measures;
			
	public static void setupDisplayMetrics(final Context context)
	{
		setupDisplayMetrics(context, false);		
	}

	/**
	 * Metrics and IsLandscape are captured together and only on the first call, so after a
	 * rotation pass force=true or IsLandscape stays stale. Measures.calculateForHandSetup reads
	 * IsLandscape, so this must run before it.
	 */
	public static void setupDisplayMetrics(final Context context, boolean force)
	{
		if (DisplayMetrics == null || force)
		{
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics = new DisplayMetrics();
			display.getMetrics(DisplayMetrics);
			
			IsLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		}
	}

	public static void Init(Activity activity, Measures measures)
	{
		Measures = measures;
		setupDisplayMetrics(activity);
		GraphicsLibrary = new GraphicsLibrary(measures);
	}

	/**
	 * Pixels divided by densityDpi give an approximate size in inches. For example, 1280x800 at
	 * 160 dpi is 8 by 5 inches, a diagonal of about 9.43, which passes for any screen_size up to
	 * that.
	 */
	public static boolean checkScreenSize(Activity activity, double screen_size)
	{
		setupDisplayMetrics(activity);

		double width = (double) DisplayMetrics.widthPixels / DisplayMetrics.densityDpi;
		double height = (double) DisplayMetrics.heightPixels / DisplayMetrics.densityDpi;
		double screenDiagonal = Math.sqrt(width * width + height * height);
		return screenDiagonal >= screen_size;
	}
}
