package obvelix.chinese.ui;

/**
 * A mutable point with float coordinates.
 */
public class FPoint
{
	public float x;
	public float y;

	/**
	 * Starts at (0, 0), because Java zero-initialises float fields.
	 */
	public FPoint()
	{
	}

	public FPoint(float x, float y)
	{
		this.x = x;
		this.y = y;
	}
}
