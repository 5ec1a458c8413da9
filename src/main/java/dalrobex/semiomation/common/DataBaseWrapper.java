package dalrobex.semiomation.common;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import dalrobex.semiomation.modeler.NetworkInfo;

/**
 * The connection to the networks' database (see schema.sql), given by a JDBC URL.
 */
public class DataBaseWrapper {
  private Connection connection;

  public DataBaseWrapper(String url) {
    try{
      connection = DriverManager.getConnection(url);
    }catch(SQLException e){
      throw new RuntimeException(e);
    }
  }

  public Connection getConnection() {
    return connection;
  }

  /**
   * The relation types of the network that have a relation of weight >= threshold, in order;
   * stored in netInfo.relations when store is true.
   */
  public int[] getRelationsForNetwork(NetworkInfo netInfo, int network_id, boolean store,
                                      double threshold) {
    try{
      PreparedStatement ps = connection.prepareStatement(
        "SELECT DISTINCT type FROM relation WHERE network_id = ? AND weight >= ? ORDER BY type");
      ps.setInt(1, network_id);
      ps.setDouble(2, threshold);
      ResultSet rs = ps.executeQuery();
      Vector types = new Vector();
      while(rs.next())types.add(Integer.valueOf(rs.getInt(1)));
      ps.close();
      int[] relations = new int[types.size()];
      for(int i = 0;i<relations.length;i++)relations[i] = ((Integer)types.get(i)).intValue();
      if(store)netInfo.relations = relations;
      return relations;
    }catch(SQLException e){
      throw new RuntimeException(e);
    }
  }
}
