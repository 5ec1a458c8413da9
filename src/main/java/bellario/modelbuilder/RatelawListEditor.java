package bellario.modelbuilder;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

/**
 * Cell editor choosing from a combo box whose items the row fills before each edit.
 */
public class RatelawListEditor extends DefaultCellEditor
{
  public RatelawListEditor(JComboBox comboBox)
  {
    super(comboBox);
  }
}
