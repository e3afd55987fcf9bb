/*
 * Grays out a drawable by applying a color filter built from a zero-saturation matrix; the
 * drawable passed in is itself changed and then returned.
 */
package com.syrano.android.ui;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;

public class DrawableHelper {
	public static Drawable convertToGrayscale(Drawable drawable) {
	    ColorMatrix matrix = new ColorMatrix();
	    matrix.setSaturation(0);

	    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
	    drawable.setColorFilter(filter);

	    return drawable;
	}
}
