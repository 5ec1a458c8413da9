package dalrobex.semiomation.procapi;

/**
 * Asks NetworkBridge for the matrix of one relation type.
 */
public class RelationMatrixParameters {
  private int relation;

  public RelationMatrixParameters(int relation) {
    this.relation = relation;
  }

  public int getRelation() {
    return relation;
  }
}
