/*
 * Draws a matrix as a grid of coloured cells, asking the renderer for each cell's colour, shape
 * and text, with optional grid lines, values and a red cross under the mouse. Scrolling is done by
 * hand: the panel works out the visible cells from the two scrollbar values and repaints on every
 * adjustment, while updateMaxSize keeps the scrollbar ranges in step with the matrix size, cell
 * sizes and label strips. A cell's pitch is its resolution plus the spacing in each direction. It
 * can also draw the whole cell area into a thumbnail and print colt decompositions.
 */
package dalrobex.semiomation.matrixeye;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.linalg.EigenvalueDecomposition;
import cern.colt.matrix.linalg.LUDecomposition;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

/**
 * Draws the cells of a matrix through a MatrixCellRenderer, with row labels on the left and
 * column labels on top. Two outside scrollbars scroll the cells: their models run over the whole
 * cell area in pixels, their extent is the part the viewport shows.
 */
public class MatrixPanel extends JPanel {
  private DoubleMatrix2D matrix;
  private JViewport viewport;
  private JScrollBar hScrollBar;
  private JScrollBar vScrollBar;
  private MatrixCellRenderer renderer;
  private String[] rowLabels;
  private String[] colLabels;
  private int[] rowTypes;
  private int[] colTypes;
  private int colResolution;
  private int rowResolution;
  private int interColumSpace;
  private int interRowSpace;
  private boolean paintHVLines;
  private boolean paintValues;
  private boolean paintCross;
  private int mouseX;
  private int mouseY;

  private final void initFields() {
    renderer = null;
    rowLabels = null;
    colLabels = null;
    rowTypes = null;
    colTypes = null;
    // The same starting values as the sliders and check boxes of MatrixControlPanel.
    colResolution = 6;
    rowResolution = 6;
    interColumSpace = 1;
    interRowSpace = 1;
    paintHVLines = true;
    paintValues = true;
    paintCross = true;
    // -1 marks the mouse as outside; paintComponent needs both coordinates at or past the label
    // strips, which -1 never is, so no cross is drawn.
    mouseX = -1;
    mouseY = -1;
  }

  public MatrixPanel(DoubleMatrix2D matrix, JViewport viewport,
                     JScrollBar hScrollBar, JScrollBar vScrollBar) {
    initFields();
    this.matrix = matrix;
    this.viewport = viewport;
    this.hScrollBar = hScrollBar;
    this.vScrollBar = vScrollBar;
    setBackground(Color.white);
    setFont(new Font("Dialog", Font.PLAIN, 9));
    // Any scroll redraws the panel, since paintComponent takes the visible cells from the
    // scrollbar values.
    AdjustmentListener al = new AdjustmentListener(){
      public void adjustmentValueChanged(AdjustmentEvent e) {
        repaint();
      }
    };
    hScrollBar.addAdjustmentListener(al);
    vScrollBar.addAdjustmentListener(al);
    MouseAdapter ma = new MouseAdapter(){
      public void mouseMoved(MouseEvent e) {
        mouseX = e.getX();
        mouseY = e.getY();
        // The position is recorded even with the cross off, so it is current whenever the cross is
        // drawn.
        if(paintCross)repaint();
      }
      public void mouseExited(MouseEvent e) {
        mouseX = -1;
        mouseY = -1;
        // Leaving always repaints, which wipes the last cross.
        repaint();
      }
    };
    addMouseListener(ma);
    addMouseMotionListener(ma);
    // Sizes the scrollbars for the starting resolutions and the viewport extent at this moment.
    updateMaxSize();
  }

  /** Width of the row label column, 0 without labels. */
  private int getRowLabelsWidth() {
    if(rowLabels==null)return 0;
    FontMetrics fm = getFontMetrics(getFont());
    int w = 0;
    for(int i = 0;i<rowLabels.length;i++)
      if(rowLabels[i]!=null)w = Math.max(w, fm.stringWidth(rowLabels[i]));
    // Four pixels of padding; the labels are drawn two pixels in from the left edge.
    return w+4;
  }

  /** Height of the column label row (the labels are drawn upwards), 0 without labels. */
  private int getColLabelsHeight() {
    if(colLabels==null)return 0;
    FontMetrics fm = getFontMetrics(getFont());
    int h = 0;
    for(int i = 0;i<colLabels.length;i++)
      if(colLabels[i]!=null)h = Math.max(h, fm.stringWidth(colLabels[i]));
    // Column labels are rotated a quarter turn, so their text width becomes this strip's height.
    return h+4;
  }

  /**
   * Sets the scrollbars' ranges to the whole cell area and their extents to the part of the
   * viewport left by the labels.
   */
  public void updateMaxSize() {
    Dimension d = viewport.getExtentSize();
    // Total cell area in pixels: 50 columns at resolution 6 with spacing 1 give w = 350.
    int w = matrix.columns()*(colResolution+interColumSpace);
    int h = matrix.rows()*(rowResolution+interRowSpace);
    int vw = Math.max(0, d.width-getRowLabelsWidth());
    int vh = Math.max(0, d.height-getColLabelsHeight());
    // The value is clamped into 0 to w-vw so a shrunken area does not leave the view past its end:
    // with w 350, vw 200 and value 300, the value becomes 150; when everything fits (w <= vw) it
    // becomes 0.
    hScrollBar.setValues(Math.max(0, Math.min(hScrollBar.getValue(), w-vw)), vw, 0, w);
    vScrollBar.setValues(Math.max(0, Math.min(vScrollBar.getValue(), h-vh)), vh, 0, h);
    // Arrow clicks move one cell pitch; page clicks move one visible area, at least one pixel.
    hScrollBar.setUnitIncrement(colResolution+interColumSpace);
    vScrollBar.setUnitIncrement(rowResolution+interRowSpace);
    hScrollBar.setBlockIncrement(Math.max(1, vw));
    vScrollBar.setBlockIncrement(Math.max(1, vh));
    repaint();
  }

  protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    // Without a renderer nothing but the background is painted, labels included.
    if(renderer==null)return;
    int lw = getRowLabelsWidth();
    int lh = getColLabelsHeight();
    int cw = colResolution+interColumSpace;
    int rh = rowResolution+interRowSpace;
    // x0 and y0 are where cell (0,0)'s corner lands in panel coordinates, pulled left and up by
    // the scroll, so they can fall inside or before the label strips.
    int x0 = lw-hScrollBar.getValue();
    int y0 = lh-vScrollBar.getValue();
    // c0 to c1 and r0 to r1 bound the cells in view, end excluded: with pitch 7, scroll 100 and
    // 300 pixels of cell area, columns 14 to 57 are drawn (c1 is 58), capped at the matrix size.
    int c0 = hScrollBar.getValue()/cw;
    int c1 = Math.min(matrix.columns(), (hScrollBar.getValue()+getWidth()-lw)/cw+1);
    int r0 = vScrollBar.getValue()/rh;
    int r1 = Math.min(matrix.rows(), (vScrollBar.getValue()+getHeight()-lh)/rh+1);
    FontMetrics fm = g.getFontMetrics();

    Graphics2D g2 = (Graphics2D)g.create();
    // The clip keeps cells, lines and cross out of the label strips even for a cell only partly
    // scrolled out.
    g2.clipRect(lw, lh, getWidth()-lw, getHeight()-lh);
    for(int r = r0;r<r1;r++)
      for(int c = c0;c<c1;c++){
        g2.setColor(renderer.getColor(r, c));
        g2.fill(renderer.getShape(r, c, colResolution, rowResolution, x0+c*cw, y0+r*rh));
        if(paintValues){
          String l = renderer.getLabel(r, c);
          // A value is written only in a cell wide and high enough for it.
          if(fm.stringWidth(l)<=colResolution && fm.getAscent()<=rowResolution){
            g2.setColor(Color.black);
            // Centres the text horizontally; vertically the baseline sits half the ascent below
            // the cell middle, less one pixel, so the glyphs sit about the middle.
            g2.drawString(l, x0+c*cw+(colResolution-fm.stringWidth(l))/2,
                          y0+r*rh+(rowResolution+fm.getAscent())/2-1);
          }
        }
      }
    if(paintHVLines){
      g2.setColor(Color.lightGray);
      // Lines end at the last cell's right and bottom edges, so no grid runs past the matrix.
      int x1 = x0+matrix.columns()*cw-1;
      int y1 = y0+matrix.rows()*rh-1;
      // Each line uses the pixel just before a cell, inside the spacing; going up to r1 inclusive
      // draws the closing line under the last visible row.
      for(int r = r0;r<=r1;r++)
        g2.drawLine(lw, y0+r*rh-1, x1, y0+r*rh-1);
      for(int c = c0;c<=c1;c++)
        g2.drawLine(x0+c*cw-1, lh, x0+c*cw-1, y1);
    }
    // The cross spans the cell area only and never crosses the labels.
    if(paintCross && mouseX>=lw && mouseY>=lh){
      g2.setColor(Color.red);
      g2.drawLine(lw, mouseY, getWidth(), mouseY);
      g2.drawLine(mouseX, lh, mouseX, getHeight());
    }
    g2.dispose();

    g.setColor(getForeground());
    if(rowLabels!=null){
      // Each label strip gets its own clipped graphics so long labels cannot spill into the cells;
      // subtracting lh makes the row positions relative to that strip.
      Graphics2D gl = (Graphics2D)g.create(0, lh, lw, getHeight()-lh);
      for(int r = r0;r<r1 && r<rowLabels.length;r++)
        if(rowLabels[r]!=null)
          gl.drawString(rowLabels[r], 2, y0-lh+r*rh+(rowResolution+fm.getAscent())/2);
      gl.dispose();
    }
    if(colLabels!=null){
      Graphics2D gl = (Graphics2D)g.create(lw, 0, getWidth()-lw, lh);
      // After a quarter turn anticlockwise, x runs upward and y runs right, so 2-lh starts each
      // label two pixels above the strip's bottom and y centres it on its column.
      gl.rotate(-Math.PI/2);
      for(int c = c0;c<c1 && c<colLabels.length;c++)
        if(colLabels[c]!=null)
          gl.drawString(colLabels[c], 2-lh, x0-lw+c*cw+(colResolution+fm.getAscent())/2);
      gl.dispose();
    }
  }

  /** The whole cell area, without labels, values or lines, scaled into a w x h image. */
  public Image getThumbImage(int w, int h) {
    BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = im.createGraphics();
    g.setColor(getBackground());
    g.fillRect(0, 0, w, h);
    int cw = colResolution+interColumSpace;
    int rh = rowResolution+interRowSpace;
    // With no renderer or an empty matrix the image is plain background.
    if(renderer!=null && matrix.rows()>0 && matrix.columns()>0){
      // One scale maps the whole cell area onto the image: 50 columns of pitch 7 into 175 pixels
      // gives a factor of 0.5.
      g.scale(w/(double)(matrix.columns()*cw), h/(double)(matrix.rows()*rh));
      for(int r = 0;r<matrix.rows();r++)
        for(int c = 0;c<matrix.columns();c++){
          g.setColor(renderer.getColor(r, c));
          g.fill(renderer.getShape(r, c, colResolution, rowResolution, c*cw, r*rh));
        }
    }
    g.dispose();
    return im;
  }

  /** Prints colt's LU decomposition of the matrix. */
  public void printLUDecomposition() {
    System.out.println(new LUDecomposition(matrix));
  }

  /** Prints colt's eigenvalue decomposition of the matrix, or colt's message if it refuses it. */
  public void printEigenvalueDecomposition() {
    try{
      System.out.println(new EigenvalueDecomposition(matrix));
    }catch(IllegalArgumentException e){
      // A refusal is printed instead of reaching the caller.
      System.out.println(e.getMessage());
    }
  }

  public JScrollBar getHScrollBar() {
    return hScrollBar;
  }

  public JScrollBar getVScrollBar() {
    return vScrollBar;
  }

  public void setMatrixCellRenderer(MatrixCellRenderer renderer) {
    this.renderer = renderer;
    // The renderer gets the types held now; setRowTypes and setColTypes do not forward to it, so
    // set the types before the renderer.
    renderer.setMatrix(matrix);
    renderer.setRowTypes(rowTypes);
    renderer.setColumnTypes(colTypes);
    repaint();
  }

  public void setRowLabels(String[] rowLabels) {
    this.rowLabels = rowLabels;
    // Labels change the strip sizes and so the visible cell area; updateMaxSize recomputes the
    // scrollbar extents and repaints.
    updateMaxSize();
  }

  public void setColLabels(String[] colLabels) {
    this.colLabels = colLabels;
    updateMaxSize();
  }

  public void setRowTypes(int[] rowTypes) {
    this.rowTypes = rowTypes;
  }

  public void setColTypes(int[] colTypes) {
    this.colTypes = colTypes;
  }

  public void setColResolution(int colResolution) {
    this.colResolution = colResolution;
    // Every size setter rescales the scrollbars through updateMaxSize, since the cell pitch sets
    // both range and unit increment.
    updateMaxSize();
  }

  public void setRowResolution(int rowResolution) {
    this.rowResolution = rowResolution;
    updateMaxSize();
  }

  public void setInterColumSpace(int interColumSpace) {
    this.interColumSpace = interColumSpace;
    updateMaxSize();
  }

  public void setInterRowSpace(int interRowSpace) {
    this.interRowSpace = interRowSpace;
    updateMaxSize();
  }

  public void setPaintHVLines(boolean paintHVLines) {
    // The paint flags do not repaint by themselves; a change shows at the next paint.
    this.paintHVLines = paintHVLines;
  }

  public void setPaintValues(boolean paintValues) {
    this.paintValues = paintValues;
  }

  public void setPaintCross(boolean paintCross) {
    this.paintCross = paintCross;
  }
}
