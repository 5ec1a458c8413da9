/*
 * Sorts a 5-row, 2-column matrix with MatrixSorting, passing the row bounds 1 and 4 and a
 * comparator on column 0. The labels and types travel with their rows into the output arrays, and
 * all three results are printed.
 */
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.doublealgo.DoubleMatrix1DComparator;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

import dalrobex.semiomation.matrixeye.MatrixSorting;

/**
 * Sorts rows 1 to 3 of a small matrix by their first column, with their labels and types.
 */
public class MatrixSortingExample {

  public static void main(String[] args) {
    DoubleMatrix2D matrix = new DenseDoubleMatrix2D(new double[][] {
      {5, 1}, {9, 2}, {3, 3}, {7, 4}, {1, 5}});
    String[] labels = {"a", "b", "c", "d", "e"};
    int[] types = {3, 4, 3, 4, 3};
    // Output arrays are the same length as the inputs, for MatrixSorting to fill.
    String[] labelsOut = new String[labels.length];
    int[] typesOut = new int[types.length];
    // Orders rows by their first value. If rows 1 to 3 are sorted, their first values 9, 3, 7
    // become 3, 7, 9, so their labels b, c, d come out as c, d, b.
    DoubleMatrix1DComparator byFirstColumn = new DoubleMatrix1DComparator() {
      public int compare(DoubleMatrix1D a, DoubleMatrix1D b) {
        return Double.compare(a.get(0), b.get(0));
      }
    };
    DoubleMatrix2D sorted = MatrixSorting.sort(matrix, labels, labelsOut, types, typesOut, byFirstColumn, 1, 4);
    System.out.println(sorted);
    System.out.println("labels: " + String.join(" ", labelsOut));
    System.out.println("types: " + java.util.Arrays.toString(typesOut));
  }
}
