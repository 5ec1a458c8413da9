package dalrobex.semiomation.procapi;

import static org.junit.Assert.assertEquals;

import cern.colt.matrix.DoubleMatrix2D;

import org.junit.Test;

import dalrobex.semiomation.NetworkFixture;
import dalrobex.semiomation.common.DataBaseWrapper;
import dalrobex.semiomation.modeler.NetworkInfo;

public class NetworkBridgeTest {
  private static void assertMatrix(double[][] expected, DoubleMatrix2D m) {
    assertEquals(expected.length, m.rows());
    for(int r = 0;r<expected.length;r++){
      assertEquals(expected[r].length, m.columns());
      for(int c = 0;c<expected[r].length;c++)assertEquals(expected[r][c], m.get(r, c), 1e-12);
    }
  }

  @Test
  public void matricesFollowEntityTypesMaxAndNormalization() throws Exception {
    DataBaseWrapper dbw = new DataBaseWrapper(NetworkFixture.create("bridge"));
    NetworkInfo ni = new NetworkInfo();
    NetworkBridge nb = new NetworkBridge(dbw, ni, ni.getPlainDumpingQueries(0));
    nb.setNetwork_id(1);
    RelationMatrixParameters[] p = {new RelationMatrixParameters(1), new RelationMatrixParameters(2)};

    // rows: entities 1, 2, 3 (type 4); columns: 11, 12 (type 3); the type 5 entity's and the
    // reversed relation are left out, and so is their weight from the normalization
    MatrixEnveloppe[] mes = nb.getMatrix(p, 4, 3, 100, false);
    assertMatrix(new double[][] {{2, 0}, {0, 4}, {1, 0}}, mes[0].getMatrix());
    assertMatrix(new double[][] {{0, 10}, {0, 0}, {0, 0}}, mes[1].getMatrix());
    mes = nb.getMatrix(p, 4, 3, 100, true);
    assertMatrix(new double[][] {{0.5, 0}, {0, 1}, {0.25, 0}}, mes[0].getMatrix());
    assertMatrix(new double[][] {{0, 1}, {0, 0}, {0, 0}}, mes[1].getMatrix());
    // swapped types: the reversed relation 11 -> 1 is the only one
    assertMatrix(new double[][] {{0, 0, 0}, {0, 0, 0}}, nb.getMatrix(p, 3, 4, 100, false)[1].getMatrix());
    assertMatrix(new double[][] {{1, 0, 0}, {0, 0, 0}}, nb.getMatrix(p, 3, 4, 100, true)[0].getMatrix());
    // max keeps the first entities of each type
    assertMatrix(new double[][] {{2, 0}, {0, 4}}, nb.getMatrix(p, 4, 3, 2, false)[0].getMatrix());

    // the queries of one entity type read only those entities
    nb = new NetworkBridge(dbw, ni, ni.getPlainDumpingQueries(4));
    nb.setNetwork_id(1);
    assertMatrix(new double[][] {{}, {}, {}}, nb.getMatrix(p, 4, 3, 100, false)[0].getMatrix());

    // another network
    nb = new NetworkBridge(dbw, ni, ni.getPlainDumpingQueries(0));
    nb.setNetwork_id(2);
    p = new RelationMatrixParameters[] {new RelationMatrixParameters(3)};
    assertMatrix(new double[][] {{50}}, nb.getMatrix(p, 4, 3, 100, false)[0].getMatrix());
  }
}
