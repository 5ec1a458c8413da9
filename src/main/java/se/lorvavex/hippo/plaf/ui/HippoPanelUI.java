/*
 * Paints every panel with one shared, stateless delegate: each update outlines the panel in the
 * Panel.background color, then lets BasicPanelUI fill opaque panels and paint.
 */
package se.lorvavex.hippo.plaf.ui;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPanelUI;

public class HippoPanelUI extends BasicPanelUI {

  private static final HippoPanelUI instance = new HippoPanelUI();

  public static ComponentUI createUI(JComponent c) {
    return instance;
  }

  @Override
  public void update(Graphics g, JComponent c) {
    JPanel p = (JPanel) c;
    g.setColor(UIManager.getColor("Panel.background"));
    g.drawRect(0,0,p.getWidth(),p.getHeight());
    super.update(g, p);
  }
}
