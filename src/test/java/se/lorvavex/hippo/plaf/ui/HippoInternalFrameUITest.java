package se.lorvavex.hippo.plaf.ui;

import static org.junit.Assert.assertTrue;

import javax.swing.JInternalFrame;

import org.junit.Test;

import se.lorvavex.hippo.plaf.common.HippoInternalFrameTitlePane;

public class HippoInternalFrameUITest {

  private JInternalFrame frame(Boolean palette) {
    JInternalFrame f = new JInternalFrame("f");
    f.putClientProperty(HippoInternalFrameUI.IS_PALETTE, palette);
    f.setUI(new HippoInternalFrameUI(f));
    return f;
  }

  @Test
  public void paletteProperty_reachesTheTitlePane() {
    HippoInternalFrameUI paletteUI = (HippoInternalFrameUI) frame(Boolean.TRUE).getUI();
    HippoInternalFrameUI plainUI = (HippoInternalFrameUI) frame(Boolean.FALSE).getUI();
    assertTrue(paletteUI.getNorthPane() instanceof HippoInternalFrameTitlePane);
    assertTrue(paletteUI.getNorthPane().getPreferredSize().height
        < plainUI.getNorthPane().getPreferredSize().height);
  }
}
