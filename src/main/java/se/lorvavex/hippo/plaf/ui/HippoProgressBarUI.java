package se.lorvavex.hippo.plaf.ui;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;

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
    
    // Setting a stroke needs a Graphics2D. Other graphics contexts get only the base painting.
    if (!(g instanceof Graphics2D)) {
      return;
    }

    if (progressBar.isBorderPainted()) {
      final Insets b = progressBar.getInsets(); // area for border
      // The bar area excludes the border insets. For example, width 100 with left inset 2 and
      // right inset 3 gives 95.
      final int barRectWidth = progressBar.getWidth() - (b.right + b.left);
      final int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
      
      final int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
      
      // Works on a copy so that the stroke change does not stay on the caller's graphics. The copy
      // is disposed below.
      final Graphics2D g2 = (Graphics2D) g.create();
      int lineWidth = 1;
      g2.setStroke(new BasicStroke(lineWidth));
      // With lineWidth 1, o is 0 and the edges sit on the inset bounds. With width 3, o is 1,
      // which moves each edge one pixel inward.
      int o = lineWidth/2;
      int l = b.left + o;
      int t = b.top + o;
      int w = b.left + barRectWidth - 1 - ((lineWidth & 1) > 0 ? o : 0);
      int h = b.top + barRectHeight - 1 - ((lineWidth & 1) > 0 ? o : 0);
      
      progressBar.getOrientation();
      
      g2.dispose();
    }
  }
  
  @Override
  public void paintIndeterminate(final Graphics g, final JComponent c) {
    super.paintIndeterminate(g, c);

    if (progressBar.isBorderPainted() && g instanceof Graphics2D) {
      final Insets b = progressBar.getInsets(); // area for border
      final int barRectWidth = progressBar.getWidth() - (b.right + b.left);
      final int barRectHeight = progressBar.getHeight() - (b.top + b.bottom);
      
      final int amountFull = getAmountFull(b, barRectWidth, barRectHeight);
      // Passing null lets getBox allocate a new rectangle.
      final Rectangle box = getBox(null);
      
      int lineWidth = 1;
      int o = lineWidth/2;
      int l = b.left + o;
      int t = b.top + o;
      int w = b.left + barRectWidth - 1 - ((lineWidth & 1) > 0 ? o : 0);
      int h = b.top + barRectHeight - 1 - ((lineWidth & 1) > 0 ? o : 0);
      
      Graphics2D g2 = (Graphics2D) g;
      g2.setStroke(new BasicStroke(lineWidth));
      
      progressBar.getOrientation();
    }
  }  
  

}
