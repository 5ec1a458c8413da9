/*
 * Swing frame that meets the ModelBuilderFrame interface by forwarding most calls to JFrame.
 * setMenus builds a menu bar from the given menus in array order, and maximize enlarges the window
 * in both directions.
 */
package bellario.modelbuilder;

import java.awt.Container;
import java.awt.event.WindowListener;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;

class xModelBuilderFrame
    extends JFrame
    implements ModelBuilderFrame {

  public void setTitle(String title) {
    super.setTitle(title);
  }

  public void show() {
    super.show();
  }

  public void addWindowListener(WindowListener listener) {
    super.addWindowListener(listener);
  }

  public Container getContentPane(){
    return super.getContentPane();
  }

  public void setMenus(JMenu [] menus){
    JMenuBar menuBar = new JMenuBar();
    for( int i = 0;i < menus.length; i++){
      menuBar.add(menus[i]);
    }
    // Installs a new bar, replacing any menus set by an earlier call.
    this.setJMenuBar(menuBar);
  }

  public void pack(){
    super.pack();
  }

  public void maximize(){
    this.setExtendedState(this.MAXIMIZED_BOTH);
  }
}
