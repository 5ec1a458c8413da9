/*
 * Opens the application window: a frame whose content is a desktop pane for internal frames, tied
 * to one database through a DataBaseWrapper built from the JDBC URL, which is also the title. main
 * builds the frame on the event dispatch thread and places one matrix view of the chosen network
 * on its desktop.
 */
package dalrobex.semiomation.common;

import java.awt.BorderLayout;
import java.awt.EventQueue;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

import dalrobex.semiomation.matrixeye.MatrixViewInternalFrame;
import dalrobex.semiomation.modeler.NetworkInfo;
import dalrobex.semiomation.modeler.VizInfo;

/**
 * The application's window: a desktop of internal frames over one database.
 * Start: ApplicationEye jdbcUrl networkId [threshold], showing the network's matrix view.
 */
public class ApplicationEye extends JFrame {
  private DataBaseWrapper dbw;
  private JDesktopPane desktop;

  public ApplicationEye(String url) {
    // The connection is opened here, so a bad URL ends in a RuntimeException before the window
    // exists.
    dbw = new DataBaseWrapper(url);
    desktop = new JDesktopPane();
    setTitle(url);
    setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    getContentPane().add(desktop, BorderLayout.CENTER);
    setSize(900, 650);
  }

  public DataBaseWrapper getDbw() {
    return dbw;
  }

  public static void main(final String[] args) {
    EventQueue.invokeLater(new Runnable(){
      public void run() {
        ApplicationEye ae = new ApplicationEye(args[0]);
        // The optional third argument is the weight threshold; with only a URL and network id, as
        // in "url 3", network 3 is shown with threshold 0.
        VizInfo vizInfo = new VizInfo(args.length>2 ? Double.parseDouble(args[2]) : 0);
        MatrixViewInternalFrame frame = new MatrixViewInternalFrame(ae, Integer.parseInt(args[1]),
                                                                    new NetworkInfo(), vizInfo);
        ae.desktop.add(frame);
        frame.setBounds(10, 10, 860, 580);
        frame.setVisible(true);
        ae.setVisible(true);
      }
    });
  }
}
