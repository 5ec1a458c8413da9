package dalrobex.semiomation.modeler;

/**
 * What is known of a network: its relation types, and the queries that dump its entities and
 * relations.
 */
public class NetworkInfo {
  /** Relation types of the network, as stored by the database wrapper. */
  public int[] relations;

  /**
   * The queries reading the network's entities (id, type; of entityType, or all for 0, by id)
   * and its relations (type, source, target, weight). Each is {sql, parameters after the first};
   * the first parameter of each is the network id.
   */
  public Object[][] getPlainDumpingQueries(int entityType) {
    Object[] entities;
    if(entityType==0)
      entities = new Object[] {"SELECT id, type FROM entity WHERE network_id = ? ORDER BY id"};
    else
      entities = new Object[] {"SELECT id, type FROM entity WHERE network_id = ? AND type = ? ORDER BY id",
                               Integer.valueOf(entityType)};
    return new Object[][] {entities,
      {"SELECT type, source_id, target_id, weight FROM relation WHERE network_id = ?"}};
  }
}
