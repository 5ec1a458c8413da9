/*
 * Checks that the renderer colours a cell by placing its value between the lower and upper bound
 * and blending from the first colour to the second. Values outside the bounds take the colour of
 * the nearer end.
 */
package dalrobex.semiomation.matrixeye;

import static org.junit.Assert.assertEquals;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.awt.Color;

import org.junit.Test;

public class DefaultMatrixCellRendererTest {
  @Test
  public void colourGoesFromMinToMaxColourWithTheValue() {
    DenseDoubleMatrix2D m = new DenseDoubleMatrix2D(new double[][] {{2, 4, 3, 3.5, 1, 5}});
    DefaultMatrixCellRenderer r = new DefaultMatrixCellRenderer(m, Color.white, new Color(0, 0, 100),
                                                                2, 4, null, null);
    assertEquals(Color.white, r.getColor(0, 0));
    assertEquals(new Color(0, 0, 100), r.getColor(0, 1));
    // 3 lies halfway between 2 and 4: red and green go from 255 to 127.5, rounded to 128, and blue
    // from 255 to 177.5, rounded to 178.
    assertEquals(new Color(128, 128, 178), r.getColor(0, 2));
    // 3.5 is three quarters of the way: 255*0.25 = 63.75 rounds to 64, and 100+155*0.25 = 138.75
    // rounds to 139.
    assertEquals(new Color(64, 64, 139), r.getColor(0, 3));
    // values beyond the bounds take the nearer colour
    assertEquals(Color.white, r.getColor(0, 4));
    assertEquals(new Color(0, 0, 100), r.getColor(0, 5));
  }
}
