/*
 * Answers the drawing questions a MatrixPanel asks for each cell: its rectangle, its colour and
 * its text. All of them read the matrix the renderer currently holds, and setMatrix can swap that
 * matrix.
 */
package dalrobex.semiomation.matrixeye;

import cern.colt.matrix.DoubleMatrix2D;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Shape;
import java.text.DecimalFormat;

/**
 * Paints each cell as a rectangle whose colour goes from minColor at min to maxColor at max with
 * the cell's value (values outside take the nearer end), and labels it with the value.
 */
public class DefaultMatrixCellRenderer implements MatrixCellRenderer {
  private DoubleMatrix2D matrix;
  private Color minColor;
  private Color maxColor;
  private double min;
  private double max;
  private int[] rowTypes;
  private int[] colTypes;
  private DecimalFormat format;

  private final void initFields() {
    // Labels keep at most two decimals and drop trailing zeros: 1.0 reads 1, 0.5 reads 0.5, 0.126
    // reads 0.13.
    format = new DecimalFormat("0.##");
  }

  public DefaultMatrixCellRenderer(DoubleMatrix2D matrix, Color minColor, Color maxColor,
                                   double min, double max, int[] rowTypes, int[] colTypes) {
    initFields();
    this.matrix = matrix;
    this.minColor = minColor;
    this.maxColor = maxColor;
    this.min = min;
    this.max = max;
    this.rowTypes = rowTypes;
    this.colTypes = colTypes;
  }

  public Shape getShape(int row, int col, int colres, int rowres, int deltaX, int deltaY) {
    // Only colres by rowres pixels are covered at the given offset, so the spacing between cells
    // stays unpainted.
    return new Rectangle(deltaX, deltaY, colres, rowres);
  }

  public Color getColor(int row, int col) {
    // t is the value's place between min and max: with min 0, max 10 and value 2.5, t is 0.25;
    // values past either end give t below 0 or above 1, which the next line clamps.
    double t = (matrix.getQuick(row, col)-min)/(max-min);
    t = Math.max(0, Math.min(1, t));
    // Each channel is interpolated on its own and rounded: from black to red (255,0,0) at t 0.25,
    // the red channel is round(63.75) = 64.
    return new Color((int)Math.round(minColor.getRed()+t*(maxColor.getRed()-minColor.getRed())),
                     (int)Math.round(minColor.getGreen()+t*(maxColor.getGreen()-minColor.getGreen())),
                     (int)Math.round(minColor.getBlue()+t*(maxColor.getBlue()-minColor.getBlue())));
  }

  public String getLabel(int row, int col) {
    return format.format(matrix.getQuick(row, col));
  }

  public void setMatrix(DoubleMatrix2D matrix) {
    this.matrix = matrix;
  }

  public void setRowTypes(int[] rt) {
    rowTypes = rt;
  }

  public void setColumnTypes(int[] ct) {
    colTypes = ct;
  }
}
