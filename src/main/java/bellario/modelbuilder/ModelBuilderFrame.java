package bellario.modelbuilder;

import java.awt.Container;
import java.awt.event.WindowListener;

import javax.swing.JMenu;

/**
 * The window the model builder shows its sheets and menus in.
 */
public interface ModelBuilderFrame
{
  public void setTitle(String title);

  public void show();

  public void addWindowListener(WindowListener listener);

  public Container getContentPane();

  public void setMenus(JMenu [] menus);

  public void pack();

  public void maximize();
}
