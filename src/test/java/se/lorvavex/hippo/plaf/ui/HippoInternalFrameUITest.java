/*
 * Builds internal frames with the palette client property on and off and compares them. The
 * palette frame gets a top inset of 1, uses a HippoInternalFrameTitlePane as its north pane, and
 * has a title pane shorter than the plain frame's.
 */
package se.lorvavex.hippo.plaf.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JInternalFrame;

import org.junit.Test;

import se.lorvavex.hippo.plaf.common.HippoInternalFrameTitlePane;

public class HippoInternalFrameUITest {

  /**
   * Sets the palette property first and only then installs a new HippoInternalFrameUI on the
   * frame.
   */
  private JInternalFrame frame(Boolean palette) {
    JInternalFrame f = new JInternalFrame("f");
    f.putClientProperty(HippoInternalFrameUI.IS_PALETTE, palette);
    f.setUI(new HippoInternalFrameUI(f));
    return f;
  }

  @Test
  public void paletteProperty_reachesTheTitlePane() {
    JInternalFrame palette = frame(Boolean.TRUE);
    HippoInternalFrameUI paletteUI = (HippoInternalFrameUI) palette.getUI();
    HippoInternalFrameUI plainUI = (HippoInternalFrameUI) frame(Boolean.FALSE).getUI();
    assertEquals(1, palette.getInsets().top);
    assertTrue(paletteUI.getNorthPane() instanceof HippoInternalFrameTitlePane);
    // The palette frame's title pane is preferred shorter than the plain frame's.
    assertTrue(paletteUI.getNorthPane().getPreferredSize().height
        < plainUI.getNorthPane().getPreferredSize().height);
  }
}
