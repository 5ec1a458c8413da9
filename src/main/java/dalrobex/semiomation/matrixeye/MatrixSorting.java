package dalrobex.semiomation.matrixeye;

import cern.colt.GenericSorting;
import cern.colt.Sorting;
import cern.colt.Swapper;
import cern.colt.function.IntComparator;
import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.doublealgo.DoubleMatrix1DComparator;

/**
 * Sorts matrix rows through an index permutation. Cell data is never moved, and the result is a
 * view selection over the original matrix.
 */
public class MatrixSorting {

  /**
   * Static utility class.
   */
  protected MatrixSorting() {}

  protected static void runSort(
    int[] indexes, 
    int fromIndex, 
    int toIndex, 
    IntComparator c) {
      
      // toIndex is exclusive. Rows outside the range keep their place: with 5 rows and a range of
      // 1 to 4, rows 0 and 4 stay put.
      Sorting.quickSort(indexes,fromIndex,toIndex,c);
  }
  
  protected static void runSort(
    int fromIndex, 
    int toIndex, 
    IntComparator c,final Swapper swapper) {
      
      GenericSorting.quickSort(fromIndex,toIndex,c,swapper);
  }
  
  public static DoubleMatrix2D sort(DoubleMatrix2D matrix, final DoubleMatrix1DComparator c, int startRow, int endRow){
    int[] rowIndexes = new int[matrix.rows()];
    for (int i=rowIndexes.length; --i >= 0; ) rowIndexes[i] = i;
    
    // Row views are built once so that each comparison indexes an array instead of creating a
    // view.
    final DoubleMatrix1D[] views = new DoubleMatrix1D[matrix.rows()];
    for (int i=views.length; --i >= 0; ) views[i] = matrix.viewRow(i);
    
    IntComparator comp =  new IntComparator() {
      public int compare(int first, int second) {
        return c.compare(views[first],views[second]);
      }
    };
    runSort(rowIndexes,startRow,endRow, comp);

    // A null column selection keeps all columns. Writes through the returned view reach the
    // original matrix.
    return matrix.viewSelection(rowIndexes,null);
    }
  
  public static DoubleMatrix2D sort(DoubleMatrix2D matrix, int[] rowIndexes,final DoubleMatrix1DComparator c, int startRow, int endRow){
    
    // When rowIndexes is null it starts as the identity order. A given array is sorted in place,
    // so the caller sees the resulting permutation. Every entry must be a valid row index.
    if (rowIndexes==null) {
      rowIndexes = new int[matrix.rows()];
      for (int i=rowIndexes.length; --i >= 0; ) rowIndexes[i] = i;
    }
    final DoubleMatrix1D[] views = new DoubleMatrix1D[matrix.rows()];
    for (int i=views.length; --i >= 0; ) views[i] = matrix.viewRow(i);

    IntComparator comp =  new IntComparator() {
      public int compare(int first, int second) {
        return c.compare(views[first],views[second]);
      }
    };
    runSort(rowIndexes,startRow,endRow, comp);
    return matrix.viewSelection(rowIndexes,null);
  }
  /**
   * Sorts the rows of the matrix with a DoubleMatrix1DComparator and returns
   * the sorted view selection of the original matrix. Row types and labels,
   * when given, are written in sorted order to the output arrays.
   * @param matrix matrix to sort
   * @param labels row labels, may be null
   * @param labelsOut receives the sorted row labels
   * @param rowTypes row types, may be null
   * @param sortedRowTypes receives the sorted row types
   * @param c row comparator
   * @param startRow first row of the sorted range
   * @param endRow end of the sorted range
   * @return the sorted view of the matrix
   */
  public static DoubleMatrix2D sort(DoubleMatrix2D matrix, String[] labels,String[] labelsOut
                                    ,int[] rowTypes,int[] sortedRowTypes
                                    ,final DoubleMatrix1DComparator c, int startRow, int endRow){
    int[] rowIndexes = new int[matrix.rows()];
    for (int i=rowIndexes.length; --i >= 0; ) rowIndexes[i] = i;
    
    final DoubleMatrix1D[] views = new DoubleMatrix1D[matrix.rows()];
    for (int i=views.length; --i >= 0; ) views[i] = matrix.viewRow(i);
    
    IntComparator comp =  new IntComparator() {
      public int compare(int first, int second) {
        return c.compare(views[first],views[second]);
      }
    };
    runSort(rowIndexes,startRow,endRow, comp);
    
    // sortedRowTypes and labelsOut need at least matrix.rows() slots. They are filled for every
    // row, not only for the sorted range. With rowIndexes {0,2,1}, labelsOut is labels[0],
    // labels[2], labels[1].
    if(rowTypes!=null)
      for (int i=0;i<matrix.rows();i++)
        sortedRowTypes[i] = rowTypes[rowIndexes[i]]; 
    if(labels!=null)
      for (int i=0;i<matrix.rows();i++)
        labelsOut[i] = labels[rowIndexes[i]]; 
    return matrix.viewSelection(rowIndexes,null);
  }
  
}
