/*
 * Computes screen-dependent sizes in pixels (card size and spacing, button size, DPI) from an
 * Android Display and DisplayMetrics. The hand layout and the score comparison screen each call
 * their own calculate method. The results are public fields that other classes read, including
 * GraphicsLibrary for scaling the background.
 */
package obvelix.chinese.business.entities;

import android.util.DisplayMetrics;
import android.view.Display;

import obvelix.chinese.logging.Mylog;

public class Measures
{
	public float width;
	public float height;
	public float cardSpacing;
	public float cardHeight;
	public float cardWidth;
	public float buttonHeight;
	public float xMargin;
	public float xDpi;
	public float yDpi;
	public float buttonWidth;
	public int minCardHeight;

	public void calculateForHandSetup(Display display, DisplayMetrics metrics)
	{
		// Reads GuiCommon.IsLandscape, so GuiCommon.setupDisplayMetrics must have run first.
		int maxCardsInWidth = GuiCommon.IsLandscape ? 13 : 7;

		width = display.getWidth();
		height = display.getHeight();
		xMargin = width * 0.085f;
		// For example, in landscape at 1280 px wide, the margin is 108.8 and spacing is 1171.2/13
		// ≈ 90.09, giving a card width of about 117.12. Cards are wider than their spacing, so
		// neighbours overlap.
		cardSpacing = (width - xMargin) / maxCardsInWidth;
		cardWidth = cardSpacing * 1.3f;
		
		if (!GuiCommon.IsLandscape) // Shave off some space in portrait mode
			cardWidth = cardWidth * 0.9f;
		
		float spriteAspectRatio = GraphicsLibrary.CardAspectRatio;
		cardHeight = cardWidth / spriteAspectRatio;

		setFromMetrics(metrics);

		// 0.39 inches is about one centimetre, so buttons keep the same physical size at any
		// density.
		final float minInchesButton = 0.39f;		 
		buttonWidth = metrics.xdpi * minInchesButton;
		buttonHeight = metrics.ydpi * minInchesButton;

		Mylog.i("Measures calculated - x,yDpi: " + xDpi + "x" + yDpi + ", res: " + width + "x" + height);
	}

	private void setFromMetrics(DisplayMetrics metrics)
	{
		yDpi = metrics.ydpi;
		xDpi = metrics.xdpi;
	}

	public void calculateForScoreComparison(Display display)
	{
		DisplayMetrics metrics = new DisplayMetrics();
		
		display.getMetrics(metrics);
		setFromMetrics(metrics);

		minCardHeight = 100;
		
		final float minInches = 0.39f; 
		// For example, at 320 ydpi this is 124.8, truncated to 124.
		minCardHeight = (int)(metrics.ydpi * minInches);
	}

	/**
	 * Uses xDpi over DENSITY_DEFAULT (160) as the scale factor, so xDpi must already be set by a
	 * calculate method. At 320 xDpi, 10 becomes 20; before that, xDpi is 0 and every result is 0.
	 */
	public int dpToPx(int val)
	{
		float density = xDpi / DisplayMetrics.DENSITY_DEFAULT;
		return (int) (density * val);
	}
}
