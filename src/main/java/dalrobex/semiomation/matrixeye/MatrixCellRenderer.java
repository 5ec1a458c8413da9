/*
 * Contract for drawing matrix cells: an implementation receives the matrix and the row and column
 * type codes, then supplies each cell's shape, color and label.
 */
package dalrobex.semiomation.matrixeye;

import cern.colt.matrix.DoubleMatrix2D;

import java.awt.Color;
import java.awt.Shape;

public interface MatrixCellRenderer {
  public Shape getShape(int row, int col, int colres, int rowres, int deltaX, int deltaY);
  public Color getColor(int row, int col);
  public String getLabel(int row, int col);
  public void setMatrix(DoubleMatrix2D matrix);
  public void setRowTypes(int[] rt);
  public void setColumnTypes(int[] ct);
}
