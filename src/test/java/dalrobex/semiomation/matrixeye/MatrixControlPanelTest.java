/*
 * Finds the panel's controls by tool tip or button text, moves them, and reads their effect from
 * the MatrixPanel's scroll bar maxima and painted pixels. One test follows the binding of row
 * resolution to column resolution, the effect of cell spacing, and the drawing check boxes. The
 * other captures standard output while the T and E buttons print a determinant and eigenvalues for
 * a square matrix, and the errors they print for a non-square one.
 */
package dalrobex.semiomation.matrixeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JSlider;

import org.junit.Test;

public class MatrixControlPanelTest {
  /** The component under c whose tool tip or text is name. */
  private static Component find(Container c, String name) {
    for(Component k : c.getComponents()){
      if(k instanceof JComponent && name.equals(((JComponent)k).getToolTipText()))return k;
      if(k instanceof AbstractButton && name.equals(((AbstractButton)k).getText()))return k;
      Component f = k instanceof Container ? find((Container)k, name) : null;
      if(f!=null)return f;
    }
    return null;
  }

  /**
   * Puts 0.5+r at column r%cols of each row, rendered white to blue over 0 to 1; the matrix panel
   * gets a 200 x 200 size so there is an area to paint.
   */
  private static MatrixControlPanel makePanel(int rows, int cols) {
    DenseDoubleMatrix2D m = new DenseDoubleMatrix2D(rows, cols);
    for(int r = 0;r<rows;r++)m.set(r, r%cols, 0.5+r);
    String[] labels = {"0", "1", "2"};
    MatrixControlPanel mcp = new MatrixControlPanel(500, 500);
    mcp.setData(m, new DefaultMatrixCellRenderer(m, Color.white, Color.blue, 0, 1, null, null),
                labels, labels, null, null);
    mcp.getMatrixPanel().setSize(200, 200);
    return mcp;
  }

  /**
   * Paints the panel into a fresh image and returns its pixels row by row, so two drawings can be
   * compared as arrays.
   */
  private static int[] image(MatrixPanel mp) {
    BufferedImage im = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
    mp.paint(im.getGraphics());
    return im.getRGB(0, 0, 200, 200, null, 0, 200);
  }

  @Test
  public void controlsReachThePanel() {
    MatrixControlPanel mcp = makePanel(3, 4);
    MatrixPanel mp = mcp.getMatrixPanel();
    JSlider colRes = (JSlider)find(mcp, "r\u00e9solution des colonnes");
    JSlider rowRes = (JSlider)find(mcp, "r\u00e9solution des lignes");
    JSlider space = (JSlider)find(mcp, "column inter space");
    AbstractButton bind = (AbstractButton)find(mcp, "Bind column/row resolution");

    // bound: rows follow the column resolution
    colRes.setValue(30);
    // Each cell takes its resolution plus 1 pixel between cells: 30+1 = 31, so 4 columns give 124,
    // and the bound rows also use 31, giving 93.
    assertEquals(4*31, mp.getHScrollBar().getMaximum());
    assertEquals(3*31, mp.getVScrollBar().getMaximum());
    // unbound: each slider alone
    bind.doClick();
    colRes.setValue(20);
    assertEquals(4*21, mp.getHScrollBar().getMaximum());
    assertEquals(3*31, mp.getVScrollBar().getMaximum());
    rowRes.setValue(40);
    assertEquals(3*41, mp.getVScrollBar().getMaximum());
    // bound again: rows take the column resolution
    bind.doClick();
    // Binding again at once applies the column resolution of 20 to the rows: 3*21.
    assertEquals(3*21, mp.getVScrollBar().getMaximum());
    space.setValue(4);
    // Spacing 4 replaces the 1-pixel gap: 20+4 = 24 per cell in both directions.
    assertEquals(4*24, mp.getHScrollBar().getMaximum());
    assertEquals(3*24, mp.getVScrollBar().getMaximum());

    // each check box changes the drawing (the cross follows the mouse)
    mp.dispatchEvent(new MouseEvent(mp, MouseEvent.MOUSE_MOVED, 0, 0, 50, 40, 0, false));
    String[] boxes = {"Paint H/V lines", "Print cell values", "Print floating cross"};
    for(int i = 0;i<boxes.length;i++){
      int[] before = image(mp);
      ((AbstractButton)find(mcp, boxes[i])).doClick();
      assertFalse(boxes[i], Arrays.equals(before, image(mp)));
    }
  }

  @Test
  public void buttonsPrintTheDecompositions() {
    // Standard output is restored in finally, so a failed assertion still leaves printing normal
    // for later tests.
    PrintStream out = System.out;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setOut(new PrintStream(bytes, true));
    try{
      MatrixControlPanel square = makePanel(3, 3);
      ((AbstractButton)find(square, "T")).doClick();
      // The square matrix is diagonal with 0.5, 1.5 and 2.5, so its determinant is 0.5*1.5*2.5 =
      // 1.875.
      assertTrue(bytes.toString().contains("det = 1.875"));
      ((AbstractButton)find(square, "E")).doClick();
      assertTrue(bytes.toString().contains("realEigenvalues = 1 x 3 matrix\n0.5 1.5 2.5"));
      // Clearing the buffer means the wide panel's checks see only its own output.
      bytes.reset();
      MatrixControlPanel wide = makePanel(3, 4);
      ((AbstractButton)find(wide, "T")).doClick();
      assertTrue(bytes.toString().contains("det = Illegal operation or error: Matrix must be square."));
      ((AbstractButton)find(wide, "E")).doClick();
      assertTrue(bytes.toString().contains("Matrix must be square: 3 x 4 matrix"));
    }finally{
      System.setOut(out);
    }
  }
}
