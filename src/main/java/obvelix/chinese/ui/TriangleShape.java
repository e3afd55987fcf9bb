/*
 * Draws a filled triangle pointing left or right inside a box of the stored width and height,
 * building a new Path on each draw.
 */
package obvelix.chinese.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.shapes.Shape;

public class TriangleShape extends Shape
{
   public enum Direction
   {
      Left,
      Right,
   }

   private Direction _direction;
   private float _width;
   private float _height;

   /**
    * Leaves width and height at 0, which gives a degenerate triangle.
    */
   public TriangleShape(Direction direction)
   {
      _direction = direction;
   }
   
   public TriangleShape(Direction direction, float width, float height)
   {
      _direction = direction;
      _width = width;
      _height = height;
   }
   
   @Override
   public void draw(Canvas canvas, Paint paint)
   {
      Path path = new Path();

      float height = _height;
      float width = _width;
      canvas.getWidth();
      float x = 0;
      float dx = width;
      
      // For Left, the tip sits at x 0 and the upright base at x width. Right mirrors this, e.g.
      // width 10 puts the base at 0 and the tip at 10.
      if (_direction == Direction.Left)
      {
         x = 0;
         dx = width;
      }
      else
      {
         x = width;
         dx = -width;
      }
      
      path.moveTo(x + dx, 0); // Top
      // Using height - 1 puts the bottom corner on the last pixel row, and the tip is centred
      // vertically between the top and bottom corners.
      path.lineTo(x + dx, height - 1);  // Bottom
      path.lineTo(x, (height - 1) / 2.0f); // Tip
      path.close();
      canvas.drawPath(path, paint);

   }

}
