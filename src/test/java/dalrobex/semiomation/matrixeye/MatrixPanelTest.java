/*
 * Paints a 15 x 20 matrix in a 100 x 80 viewport and checks that the scroll bar ranges follow the
 * cell size and that scrolling changes which cell lies under a given pixel. Pixels are compared
 * with the renderer's colour for the expected cell. A final check shows a smaller column
 * resolution resetting a scroll value that has fallen out of range.
 */
package dalrobex.semiomation.matrixeye;

import static org.junit.Assert.assertEquals;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JScrollBar;
import javax.swing.JViewport;

import org.junit.Test;

public class MatrixPanelTest {
  /**
   * Kept so the test can compare painted pixels with the colour of a given cell.
   */
  private DefaultMatrixCellRenderer renderer;

  /** A 15 x 20 matrix of distinct values, no labels, in a 100 x 80 viewport. */
  private MatrixPanel makePanel() {
    DenseDoubleMatrix2D m = new DenseDoubleMatrix2D(15, 20);
    for(int r = 0;r<15;r++)
      for(int c = 0;c<20;c++)m.set(r, c, (r*20+c)/300.0);
    JViewport vp = new JViewport();
    vp.setSize(100, 80);
    MatrixPanel mp = new MatrixPanel(m, vp, new JScrollBar(JScrollBar.HORIZONTAL), new JScrollBar());
    renderer = new DefaultMatrixCellRenderer(m, Color.white, Color.blue, 0, 1, null, null);
    mp.setMatrixCellRenderer(renderer);
    mp.setSize(100, 80);
    return mp;
  }

  private int pixel(MatrixPanel mp, int x, int y) {
    BufferedImage im = new BufferedImage(100, 80, BufferedImage.TYPE_INT_RGB);
    mp.paint(im.getGraphics());
    return im.getRGB(x, y);
  }

  @Test
  public void scrollbarsMoveTheVisibleCells() {
    MatrixPanel mp = makePanel();
    // cells of 6 pixels and 1 between: the scroll models run over 20 x 7 by 15 x 7 pixels
    assertEquals(140, mp.getHScrollBar().getMaximum());
    assertEquals(100, mp.getHScrollBar().getVisibleAmount());
    assertEquals(105, mp.getVScrollBar().getMaximum());
    assertEquals(80, mp.getVScrollBar().getVisibleAmount());
    assertEquals(renderer.getColor(0, 0).getRGB(), pixel(mp, 2, 2));
    // Three cells of 7 pixels bring column 3 to the left edge.
    mp.getHScrollBar().setValue(3*7);
    assertEquals(renderer.getColor(0, 3).getRGB(), pixel(mp, 2, 2));
    mp.getVScrollBar().setValue(2*7);
    assertEquals(renderer.getColor(2, 3).getRGB(), pixel(mp, 2, 2));
    // Pixel (16, 9) lies 2 cells to the right of and 1 cell below the top-left cell (2, 3), so it
    // shows cell (3, 5).
    assertEquals(renderer.getColor(3, 5).getRGB(), pixel(mp, 2+2*7, 2+7));
    // a smaller resolution brings the value back within the new range
    mp.getHScrollBar().setValue(40);
    mp.setColResolution(1);
    assertEquals(0, mp.getHScrollBar().getValue());
    // At resolution 1 a cell takes 2 pixels, so 20 columns give 40, and the old value of 40 goes
    // back to 0.
    assertEquals(40, mp.getHScrollBar().getMaximum());
  }

}
