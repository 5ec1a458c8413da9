/*
 * Draws the full range of two BoundedRangeModels as an outline scaled to fit inside the insets,
 * and their current value and extent as a filled thumb on top of it. One shared listener repaints
 * on any model change, and a mouse adapter turns a drag that starts inside the thumb into new
 * model values by dividing the pixel offset by the same scale used for painting. getScale is the
 * common gate: with a missing model or an empty range it yields 0, and painting and hit-testing
 * then do nothing.
 */
package dalrobex.swing;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;

import javax.swing.BoundedRangeModel;
import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Overview of a scrolled area given by a horizontal and a vertical BoundedRangeModel: the whole
 * area's bounds scaled to fit, and the visible part as a thumb that can be dragged.
 */
public class JPaner extends JComponent {
  private BoundedRangeModel hModel;
  private BoundedRangeModel vModel;
  private Color thumbColor;
  /**
   * The same instance is added to both models, so each setter can remove it from the model it
   * replaces.
   */
  private ChangeListener modelListener;
  /** Model values and mouse position when the thumb drag started; dragging is false otherwise. */
  private boolean dragging;
  private int startX, startY, startH, startV;

  private final void initFields() {
    hModel = null;
    vModel = null;
    // Alpha 80 out of 255 leaves the outline visible under the thumb.
    thumbColor = new Color(0, 0, 255, 80);
    dragging = false;
  }

  public JPaner() {
    initFields();
    modelListener = new ChangeListener(){
      public void stateChanged(ChangeEvent e) {
        repaint();
      }
    };
    MouseAdapter ma = new MouseAdapter(){
      public void mousePressed(MouseEvent e) {
        Rectangle2D thumb = getThumbBounds();
        // A press outside the thumb, or while there is no scale, leaves dragging false, so the
        // drag handler ignores the motion.
        dragging = thumb!=null && thumb.contains(e.getX(), e.getY());
        startX = e.getX();
        startY = e.getY();
        if(dragging){
          startH = hModel.getValue();
          startV = vModel.getValue();
        }
      }
      public void mouseDragged(MouseEvent e) {
        if(!dragging)return;
        float scale = getScale();
        // Pixels are turned back into model units relative to the values at press time, not step
        // by step. Example: a range 400 wide shown in 200 pixels gives scale 0.5, so a 10 pixel
        // move right adds 20 to the horizontal value.
        hModel.setValue(startH + Math.round((e.getX()-startX)/scale));
        vModel.setValue(startV + Math.round((e.getY()-startY)/scale));
      }
      public void mouseReleased(MouseEvent e) {
        dragging = false;
      }
    };
    addMouseListener(ma);
    addMouseMotionListener(ma);
  }

  public void setHorizontalModel(BoundedRangeModel m) {
    // Detaching first keeps the old model from repainting this component after it is replaced.
    if(hModel!=null)hModel.removeChangeListener(modelListener);
    hModel = m;
    if(m!=null)m.addChangeListener(modelListener);
    repaint();
  }

  public void setVerticalModel(BoundedRangeModel m) {
    if(vModel!=null)vModel.removeChangeListener(modelListener);
    vModel = m;
    if(m!=null)m.addChangeListener(modelListener);
    repaint();
  }

  public Color getThumbColor() {
    return thumbColor;
  }

  public void setThumbColor(Color c) {
    thumbColor = c;
    repaint();
  }

  /** Scale that fits the whole area in the component, 0 while there is no area. */
  private float getScale() {
    if(hModel==null || vModel==null)return 0;
    int w = hModel.getMaximum()-hModel.getMinimum();
    int h = vModel.getMaximum()-vModel.getMinimum();
    if(w<=0 || h<=0)return 0;
    Insets in = getInsets();
    // The smaller ratio makes both axes fit with one scale. Example: 300 by 200 pixels inside the
    // insets for a range 600 wide and 100 high gives min(0.5, 2.0) = 0.5.
    return Math.min((getWidth()-in.left-in.right)/(float)w,
                    (getHeight()-in.top-in.bottom)/(float)h);
  }

  private Rectangle2D getThumbBounds() {
    float scale = getScale();
    if(scale<=0)return null;
    Insets in = getInsets();
    return new Rectangle2D.Float(in.left+(hModel.getValue()-hModel.getMinimum())*scale,
                                 in.top+(vModel.getValue()-vModel.getMinimum())*scale,
                                 hModel.getExtent()*scale, vModel.getExtent()*scale);
  }

  protected void paintComponent(Graphics g) {
    float scale = getScale();
    if(scale<=0)return;
    Insets in = getInsets();
    paintBounds(g, scale, new Rectangle2D.Float(in.left, in.top,
                  (hModel.getMaximum()-hModel.getMinimum())*scale,
                  (vModel.getMaximum()-vModel.getMinimum())*scale));
    // The thumb is painted after the outline so it lies over it.
    paintThumb(g, scale, getThumbBounds());
  }

  /** Paints the outline of the whole area. */
  protected void paintBounds(Graphics g, float scale, Rectangle2D bounds) {
    Graphics2D g2d = (Graphics2D)g;
    g2d.setColor(getForeground());
    g2d.draw(bounds);
  }

  /** Fills the visible part in the thumb colour. */
  protected void paintThumb(Graphics g, float scale, Rectangle2D bounds) {
    Graphics2D g2d = (Graphics2D)g;
    g2d.setColor(getThumbColor());
    g2d.fill(bounds);
  }
}
