/*
 * Sorts the rows of a matrix between two indices with a row comparator, and checks that labels and
 * types are reordered along with the rows and that the result shares storage with the source
 * matrix.
 */
package dalrobex.semiomation.matrixeye;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.doublealgo.DoubleMatrix1DComparator;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;

public class MatrixSortingTest {

  @Test
  public void sort_withLabelsAndTypes_sortsOnlyTheSubRange() {
    DoubleMatrix2D m = new DenseDoubleMatrix2D(new double[][] {{5, 1}, {9, 2}, {3, 3}, {7, 4}, {1, 5}});
    String[] labelsOut = new String[5];
    int[] typesOut = new int[5];
    DoubleMatrix1DComparator byFirst = new DoubleMatrix1DComparator() {
      public int compare(DoubleMatrix1D a, DoubleMatrix1D b) {
        return Double.compare(a.get(0), b.get(0));
      }
    };
    // The range 1 to 4 covers rows 1, 2 and 3: their first values 9, 3, 7 become 3, 7, 9, while
    // rows 0 and 4 stay in place.
    DoubleMatrix2D sorted = MatrixSorting.sort(m, new String[] {"a", "b", "c", "d", "e"}, labelsOut,
        new int[] {3, 4, 3, 4, 3}, typesOut, byFirst, 1, 4);
    assertArrayEquals(new double[] {5, 3, 7, 9, 1}, sorted.viewColumn(0).toArray(), 0);
    assertArrayEquals(new String[] {"a", "c", "d", "b", "e"}, labelsOut);
    assertArrayEquals(new int[] {3, 3, 4, 4, 3}, typesOut);
    sorted.set(1, 1, 30);
    // The result is a view of m: its row 1 is m's row 2, so writing through it changes m.
    assertEquals(30, m.get(2, 1), 0);
  }
}
