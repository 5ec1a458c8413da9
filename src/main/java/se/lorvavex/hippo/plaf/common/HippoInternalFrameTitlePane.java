package se.lorvavex.hippo.plaf.common;

import javax.swing.JInternalFrame;
import javax.swing.plaf.metal.MetalInternalFrameTitlePane;

/**
 * Title pane of HippoInternalFrameUI; setPalette switches it between the
 * normal and the palette look of Metal.
 */
public class HippoInternalFrameTitlePane extends MetalInternalFrameTitlePane {

  public HippoInternalFrameTitlePane(JInternalFrame f) {
    super(f);
  }
}
