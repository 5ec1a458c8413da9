package dalrobex.semiomation.modeler;

/**
 * Display settings of a network view: the weight a relation type needs (at least one relation of
 * that weight) to be shown.
 */
public class VizInfo {
  private double threshold;

  public VizInfo(double threshold) {
    this.threshold = threshold;
  }

  public double getThreshold() {
    return threshold;
  }
}
