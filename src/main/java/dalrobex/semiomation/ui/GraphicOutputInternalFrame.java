package dalrobex.semiomation.ui;

import javax.swing.JInternalFrame;

import dalrobex.semiomation.common.ApplicationEye;

/**
 * Internal frame of the application's desktop that draws some output; AE is the application it
 * belongs to.
 */
public class GraphicOutputInternalFrame extends JInternalFrame {
  protected ApplicationEye AE;

  public GraphicOutputInternalFrame() {
    super();
  }
}
