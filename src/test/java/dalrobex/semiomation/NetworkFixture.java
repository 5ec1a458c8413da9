package dalrobex.semiomation;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * An in-memory database made from schema.sql holding two small networks.
 * Network 1: entities 1, 2, 3 of type 4, 11, 12 of type 3, 21 of type 5; relations of type 1
 * (weights 2, 4, 1, and 9 and 7 outside the type 4 x type 3 matrix) and of type 2 (weight 10).
 * Network 2: one relation of type 3, weight 50.
 */
public class NetworkFixture {
  public static String create(String name) throws Exception {
    String url = "jdbc:h2:mem:"+name+";DB_CLOSE_DELAY=-1";
    Connection c = DriverManager.getConnection(url);
    Statement s = c.createStatement();
    s.execute("RUNSCRIPT FROM 'classpath:/dalrobex/semiomation/schema.sql'");
    s.execute("INSERT INTO entity (id, network_id, type, label) VALUES (1, 1, 4, 'a'), (11, 1, 3, 'b'),"
              +" (2, 1, 4, 'c'), (12, 1, 3, 'd'), (3, 1, 4, 'e'), (21, 1, 5, 'f'), (31, 2, 4, 'g'), (41, 2, 3, 'h')");
    s.execute("INSERT INTO relation (network_id, type, source_id, target_id, weight) VALUES"
              +" (1, 1, 1, 11, 2), (1, 1, 2, 12, 4), (1, 1, 3, 11, 1), (1, 1, 21, 11, 9), (1, 1, 11, 1, 7),"
              +" (1, 2, 1, 12, 10), (2, 3, 31, 41, 50)");
    c.close();
    return url;
  }
}
