/*
 * Checks that JPaner scales the horizontal and vertical models' ranges to its own size when
 * painting the area and the visible thumb, and that dragging from inside the thumb moves the
 * models by the drag divided by the scale. A press outside the thumb leaves the models unchanged.
 */
package dalrobex.swing;

import static org.junit.Assert.assertEquals;

import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.DefaultBoundedRangeModel;

import org.junit.Test;

public class JPanerTest {
  @Test
  public void thumbFollowsTheModelsAndDraggingItMovesThem() {
    final Rectangle2D[] painted = new Rectangle2D[2];
    // Records the rectangles passed to the two paint hooks instead of drawing them.
    JPaner p = new JPaner() {
      protected void paintBounds(Graphics g, float scale, Rectangle2D bounds) {
        painted[0] = bounds;
      }
      protected void paintThumb(Graphics g, float scale, Rectangle2D bounds) {
        painted[1] = bounds;
      }
    };
    // a 400 x 100 area with 100 x 50 of it visible, in a 200 x 200 paner: scale 0.5
    DefaultBoundedRangeModel h = new DefaultBoundedRangeModel(0, 100, 0, 400);
    DefaultBoundedRangeModel v = new DefaultBoundedRangeModel(0, 50, 0, 100);
    p.setHorizontalModel(h);
    p.setVerticalModel(v);
    p.setSize(200, 200);
    BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    h.setValue(120);
    v.setValue(30);
    p.paint(im.getGraphics());
    assertEquals(new Rectangle2D.Float(0, 0, 200, 50), painted[0]);
    // Thumb is the value and extent times 0.5: x 120 to 60, y 30 to 15, width 100 to 50, height 50
    // to 25.
    assertEquals(new Rectangle2D.Float(60, 15, 50, 25), painted[1]);

    // dragging from inside the thumb by (20, 10) pixels moves the models by (40, 20)
    p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 70, 20, 1, false, MouseEvent.BUTTON1));
    p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, 90, 30, 1, false, MouseEvent.BUTTON1));
    assertEquals(160, h.getValue());
    // The models move by the drag divided by the scale: 120+20/0.5 = 160 and 30+10/0.5 = 50.
    assertEquals(50, v.getValue());
    p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_RELEASED, 0, 0, 90, 30, 1, false, MouseEvent.BUTTON1));
    // a drag started outside the thumb moves nothing
    p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1));
    p.dispatchEvent(new MouseEvent(p, MouseEvent.MOUSE_DRAGGED, 0, 0, 50, 30, 1, false, MouseEvent.BUTTON1));
    assertEquals(160, h.getValue());
    assertEquals(50, v.getValue());
  }
}
