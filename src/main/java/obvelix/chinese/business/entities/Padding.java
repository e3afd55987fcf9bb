package obvelix.chinese.business.entities;

/**
 * Padding on the four sides, in the same order as View.setPadding.
 */
public class Padding
{
	public float Left;
	public float Top;
	public float Right;
	public float Bottom;

	/**
	 * Values are stored as given, with no unit conversion or clamping.
	 */
	public Padding(float left, float top, float right, float bottom)
	{
		Left = left;
		Top = top;
		Right = right;
		Bottom = bottom;
	}
}
