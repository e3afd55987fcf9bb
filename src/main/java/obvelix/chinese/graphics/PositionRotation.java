/*
 * Mutable holder for a position, a rotation and a stacking order; zOrder is package-private,
 * unlike the other fields.
 */
package obvelix.chinese.graphics;

public class PositionRotation 
{
	public float x;
	public float y;
	public float rotation;
	int zOrder;
	
	public PositionRotation(float x, float y, float rotation, int zOrder)
	{
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.zOrder = zOrder;
	}
}
