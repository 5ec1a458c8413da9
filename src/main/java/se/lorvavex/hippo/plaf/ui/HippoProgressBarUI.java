/*
 * Progress bar delegate that paints through BasicProgressBarUI, then sets up a one-pixel stroke
 * when the border is painted on a Graphics2D; each bar gets its own instance because the
 * superclass keeps per-bar state.
 */
package se.lorvavex.hippo.plaf.ui;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicProgressBarUI;

public class HippoProgressBarUI extends BasicProgressBarUI {

  public static ComponentUI createUI(final JComponent c) {
    return new HippoProgressBarUI();
  }

  @Override
  public void paintDeterminate(final Graphics g, final JComponent c) {
    super.paintDeterminate(g, c);
    
    if (!(g instanceof Graphics2D)) {
      return;
    }

    if (progressBar.isBorderPainted()) {
      // Works on a copy so the stroke change never reaches the caller's Graphics; the copy is
      // disposed below.
      final Graphics2D g2 = (Graphics2D) g.create();
      int lineWidth = 1;
      g2.setStroke(new BasicStroke(lineWidth));
      
      progressBar.getOrientation();
      
      g2.dispose();
    }
  }
  
  @Override
  public void paintIndeterminate(final Graphics g, final JComponent c) {
    super.paintIndeterminate(g, c);

    if (progressBar.isBorderPainted() && g instanceof Graphics2D) {
      int lineWidth = 1;
      
      // Unlike the determinate path, this uses the caller's Graphics directly, so the stroke stays
      // set on it.
      Graphics2D g2 = (Graphics2D) g;
      g2.setStroke(new BasicStroke(lineWidth));
      
      progressBar.getOrientation();
    }
  }  
  

}
