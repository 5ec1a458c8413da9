/*
 * Gives internal frames a Metal-based UI with a HippoInternalFrameTitlePane as title bar,
 * switching border and title bar between palette and normal styles from the
 * JInternalFrame.isPalette client property read at install time.
 */
package se.lorvavex.hippo.plaf.ui;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.LookAndFeel;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalInternalFrameUI;

import se.lorvavex.hippo.plaf.common.HippoInternalFrameTitlePane;

public class HippoInternalFrameUI extends MetalInternalFrameUI {

  private HippoInternalFrameTitlePane titlePane;

  public static final String IS_PALETTE = "JInternalFrame.isPalette";

  public HippoInternalFrameUI(JInternalFrame b) {
    super(b);
  }

  public static ComponentUI createUI(JComponent b) {
    return new HippoInternalFrameUI((JInternalFrame)b);
  }

  public void installUI(JComponent c) {
    // Must run first: the superclass install builds the north pane via createNorthPane, so
    // titlePane exists before setPalette uses it.
    super.installUI(c);
    Object paletteProp = c.getClientProperty( IS_PALETTE );
    // Without the property the frame keeps the superclass border; a present value must be a
    // Boolean.
    if  (paletteProp != null) {
      setPalette(((Boolean)paletteProp ).booleanValue( ));
    }
  }

  public void uninstallUI(JComponent c) {
  super.uninstallUI(c);
  }

  protected JComponent createNorthPane(JInternalFrame w) {
  titlePane = new HippoInternalFrameTitlePane(w);
  return titlePane;
  }

  public void setPalette(boolean isPalette) {
  String key = isPalette ? "InternalFrame.paletteBorder" : "InternalFrame.border";
  LookAndFeel.installBorder(frame, key);
  titlePane.setPalette(isPalette);
  }

}
