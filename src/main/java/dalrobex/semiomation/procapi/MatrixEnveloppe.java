package dalrobex.semiomation.procapi;

import cern.colt.matrix.DoubleMatrix2D;

/**
 * A matrix that NetworkBridge made for one RelationMatrixParameters.
 */
public class MatrixEnveloppe {
  private DoubleMatrix2D matrix;

  public MatrixEnveloppe(DoubleMatrix2D matrix) {
    this.matrix = matrix;
  }

  public DoubleMatrix2D getMatrix() {
    return matrix;
  }
}
