package dalrobex.semiomation.procapi;

import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.jet.math.Functions;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Hashtable;

import dalrobex.semiomation.common.DataBaseWrapper;
import dalrobex.semiomation.modeler.NetworkInfo;

/**
 * Reads a network through the dumping queries of its NetworkInfo and turns its relations into
 * matrices between entities of two types.
 */
public class NetworkBridge {
  private DataBaseWrapper dbw;
  private NetworkInfo netInfo;
  private Object[][] queries;
  private int network_id;

  public NetworkBridge(DataBaseWrapper dbw, NetworkInfo netInfo, Object[][] queries) {
    this.dbw = dbw;
    this.netInfo = netInfo;
    this.queries = queries;
  }

  public void setNetwork_id(int network_id) {
    this.network_id = network_id;
  }

  /** Runs query i of the dumping queries for the network. */
  private ResultSet run(int i) throws SQLException {
    PreparedStatement ps = dbw.getConnection().prepareStatement((String)queries[i][0]);
    ps.setInt(1, network_id);
    for(int j = 1;j<queries[i].length;j++)ps.setObject(j+1, queries[i][j]);
    return ps.executeQuery();
  }

  /**
   * One MatrixEnveloppe per parameter: the weights of its relation type from the first max
   * entities of rowType (rows, by id) to the first max entities of colType (columns), divided by
   * the matrix's largest weight when normalize is true.
   */
  public MatrixEnveloppe[] getMatrix(RelationMatrixParameters[] params, int rowType, int colType,
                                     int max, boolean normalize) {
    try{
      // entity id -> row or column index
      Hashtable rows = new Hashtable();
      Hashtable cols = new Hashtable();
      ResultSet rs = run(0);
      while(rs.next()){
        Integer id = Integer.valueOf(rs.getInt(1));
        int type = rs.getInt(2);
        if(type==rowType && rows.size()<max)rows.put(id, Integer.valueOf(rows.size()));
        if(type==colType && cols.size()<max)cols.put(id, Integer.valueOf(cols.size()));
      }
      rs.getStatement().close();
      DoubleMatrix2D[] m = new DoubleMatrix2D[params.length];
      for(int i = 0;i<params.length;i++)m[i] = new DenseDoubleMatrix2D(rows.size(), cols.size());
      rs = run(1);
      while(rs.next()){
        Integer r = (Integer)rows.get(Integer.valueOf(rs.getInt(2)));
        Integer c = (Integer)cols.get(Integer.valueOf(rs.getInt(3)));
        if(r==null || c==null)continue;
        for(int i = 0;i<params.length;i++)
          if(params[i].getRelation()==rs.getInt(1))m[i].setQuick(r.intValue(), c.intValue(), rs.getDouble(4));
      }
      rs.getStatement().close();
      MatrixEnveloppe[] mes = new MatrixEnveloppe[params.length];
      for(int i = 0;i<params.length;i++){
        if(normalize){
          double largest = 0;
          for(int r = 0;r<m[i].rows();r++)
            for(int c = 0;c<m[i].columns();c++)largest = Math.max(largest, m[i].getQuick(r, c));
          if(largest!=0)m[i].assign(Functions.div(largest));
        }
        mes[i] = new MatrixEnveloppe(m[i]);
      }
      return mes;
    }catch(SQLException e){
      throw new RuntimeException(e);
    }
  }
}
