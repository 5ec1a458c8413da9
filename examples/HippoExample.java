/*
 * Registers three Hippo UI delegate classes with UIManager, then builds on the event thread a
 * window holding a progress bar and a desktop with one internal frame. The internal frame is
 * marked as a palette through a client property before its UI is installed again.
 */
import java.awt.BorderLayout;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import se.lorvavex.hippo.plaf.ui.HippoInternalFrameUI;

/**
 * A window with a panel, a progress bar and a palette internal frame, drawn by the Hippo UI delegates.
 */
public class HippoExample {

  public static void main(String[] args) {
    // These mappings must be in place before any component is created, since each component looks
    // up its delegate class in UIManager when it installs its UI.
    UIManager.put("PanelUI", "se.lorvavex.hippo.plaf.ui.HippoPanelUI");
    UIManager.put("ProgressBarUI", "se.lorvavex.hippo.plaf.ui.HippoProgressBarUI");
    UIManager.put("InternalFrameUI", "se.lorvavex.hippo.plaf.ui.HippoInternalFrameUI");
    SwingUtilities.invokeLater(() -> {
      JFrame frame = new JFrame("Hippo UI delegates");
      JProgressBar bar = new JProgressBar(0, 100);
      bar.setValue(60);
      bar.setStringPainted(true);
      JPanel panel = new JPanel(new BorderLayout());
      panel.add(bar, BorderLayout.NORTH);

      JDesktopPane desktop = new JDesktopPane();
      JInternalFrame palette = new JInternalFrame("Palette", true, true);
      // The constructor already installed a UI before this property existed, so updateUI installs
      // the delegate anew with the palette flag set.
      palette.putClientProperty(HippoInternalFrameUI.IS_PALETTE, Boolean.TRUE);
      palette.updateUI();
      palette.setBounds(20, 20, 200, 120);
      palette.setVisible(true);
      desktop.add(palette);
      panel.add(desktop, BorderLayout.CENTER);

      frame.setContentPane(panel);
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setSize(400, 300);
      frame.setVisible(true);
    });
  }
}
