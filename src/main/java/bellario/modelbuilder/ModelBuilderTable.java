package bellario.modelbuilder;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * Table whose model picks the editor of each cell and tells which cells are in error; those
 * are painted red.
 */
public class ModelBuilderTable extends JTable
{
  private ErrorDisplayTableModel errorDisplayTableModel;

  public void setErrorDisplayTableModel(ErrorDisplayTableModel model)
  {
    errorDisplayTableModel = model;
  }

  public TableCellEditor getCellEditor(int row, int column)
  {
    int modelColumn = convertColumnIndexToModel(column);
    if (errorDisplayTableModel != null && errorDisplayTableModel.hasEditor(row, modelColumn))
    {
      return (TableCellEditor) errorDisplayTableModel.getEditor(row, modelColumn);
    }
    return super.getCellEditor(row, column);
  }

  /**
   * The background is set on every cell, since the default renderer keeps the last one set.
   */
  public Component prepareRenderer(TableCellRenderer renderer, int row, int column)
  {
    Component c = super.prepareRenderer(renderer, row, column);
    if (errorDisplayTableModel != null
        && errorDisplayTableModel.isInError(row, convertColumnIndexToModel(column)))
    {
      c.setBackground(Color.red);
    }
    else if (isCellSelected(row, column))
    {
      c.setBackground(getSelectionBackground());
    }
    else
    {
      c.setBackground(getBackground());
    }
    return c;
  }

  private void initFields()
  {
    errorDisplayTableModel = null;
  }

  public ModelBuilderTable()
  {
    super();
    initFields();
  }
}
