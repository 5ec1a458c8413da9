package dalrobex.semiomation.matrixeye;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import dalrobex.swing.JPaner;

/**
 * Overview pane that paints the MatrixPanel thumbnail with a red outline of the visible region.
 */
public class MatrixPaner extends JPaner{
  MatrixPanel mp;
  
  public MatrixPaner(MatrixPanel mp){
    super();
    this.mp=mp;
    setThumbColor(Color.red);
  }

  /**
   * Draws the matrix thumbnail image inside the bounds, then
   * lets the super implementation paint the bounds.
   */
  @Override
  protected void paintBounds(Graphics g, float scale, Rectangle2D bounds){
    Rectangle r = bounds.getBounds();
    // For empty bounds nothing is drawn, not even the bounds from the super implementation.
    if (r.isEmpty())  return;
    
    Image im = mp.getThumbImage(r.width,r.height);
    // A null thumbnail is skipped, and the bounds are still painted.
    if(im!=null) g.drawImage(im,r.x, r.y,this);
    
    super.paintBounds(g, scale, bounds);
  }

  /** Paints the thumb as an outline of the view boundaries.
   *
   * @param g graphics context
   * @param scale view scale
   * @param bounds view boundaries
   */
  protected void paintThumb(Graphics g, float scale, Rectangle2D bounds){
    // Only an outline, so the thumbnail stays visible under the thumb.
    Graphics2D g2d = (Graphics2D)g;
    g2d.setColor(getThumbColor());
    g2d.draw(bounds);
  }
}
