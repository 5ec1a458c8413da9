package bellario.modelbuilder;

import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

/**
 * Table model of one model builder sheet: a list of RowEditors under the given column names,
 * column 0 numbering the rows. An UnknownRow that turns valid is replaced by its new type, and
 * the change message of an edited or removed row goes to every other row. A sheet made with an
 * empty row keeps one last: an UnknownRow, or an editable DifferentialEquationRow.
 */
public class RowEditorTableModel extends AbstractTableModel implements ErrorDisplayTableModel
{
  private ModelParser parser;
  private boolean showGUI;
  private String [] columnNames;
  private Vector rows;
  private boolean hasEmptyRow;

  public int getColumnCount()
  {
    return columnNames.length;
  }

  public String getColumnName(int column)
  {
    return columnNames[column];
  }

  public int getRowCount()
  {
    return rows.size();
  }

  public RowEditor getRow(int row)
  {
    return (RowEditor) rows.get(row);
  }

  public Vector getRows()
  {
    return rows;
  }

  public void setRows(Vector rows)
  {
    this.rows = rows;
    fireTableDataChanged();
  }

  public Object getValueAt(int row, int column)
  {
    if (column == 0)
    {
      return Integer.toString(row + 1);
    }
    return getRow(row).getValue(column);
  }

  public boolean isCellEditable(int row, int column)
  {
    return getRow(row).isEditable(column);
  }

  public Object getEditor(int row, int column)
  {
    return getRow(row).getEditor(column);
  }

  public boolean hasEditor(int row, int column)
  {
    return getRow(row).hasEditor(column);
  }

  public boolean isInError(int row, int column)
  {
    return getRow(row).isInError(getRow(row).getValue(column), column);
  }

  public void setValueAt(Object value, int row, int column)
  {
    RowEditor r = getRow(row);
    r.setValue(value, column);
    if (r instanceof UnknownRow && r.isValid())
    {
      try {
        RowEditor newRow = ((UnknownRow) r).getNewType();
        if (newRow != null)
        {
          rows.set(row, newRow);
          r = newRow;
        }
      } catch (Exception e)
      {
        if (showGUI)
        {
          JOptionPane.showMessageDialog(null, e.getMessage());
        }
      }
    }
    fireTableRowsUpdated(row, row);
    // The empty row is used once it is no longer an UnknownRow, or once any value is set in an
    // equation row.
    if (hasEmptyRow && row == rows.size() - 1 && !(r instanceof UnknownRow))
    {
      if (r instanceof DifferentialEquationRow)
      {
        rows.add(new DifferentialEquationRow(parser, showGUI, false));
      }
      else
      {
        rows.add(new UnknownRow(parser, showGUI));
      }
      fireTableRowsInserted(row + 1, row + 1);
    }
    tellOtherRows(r);
  }

  /**
   * The row gets "Removed this row" and leaves the sheet; a sheet's empty last row stays.
   */
  public void removeRow(int row)
  {
    if (hasEmptyRow && row == rows.size() - 1)
    {
      return;
    }
    RowEditor r = getRow(row);
    r.fireDataChange("Removed this row");
    rows.remove(row);
    fireTableRowsDeleted(row, row);
    tellOtherRows(r);
  }

  private void tellOtherRows(RowEditor r)
  {
    String message = r.getDataChangeMessage();
    if (message.length() == 0)
    {
      return;
    }
    for (int i = 0; i < rows.size(); i++)
    {
      if (rows.get(i) != r && getRow(i).fireDataChange(message))
      {
        fireTableRowsUpdated(i, i);
      }
    }
  }

  private void initFields()
  {
    parser = null;
    showGUI = false;
    columnNames = new String[0];
    rows = new Vector();
    hasEmptyRow = false;
  }

  /**
   * @param rows	the sheet's first rows; with hasEmptyRow the last of them is the empty row
   */
  public RowEditorTableModel(String [] columnNames, Vector rows, ModelParser parser,
      boolean showGUI, boolean hasEmptyRow)
  {
    initFields();
    this.columnNames = columnNames;
    this.rows = rows;
    this.parser = parser;
    this.showGUI = showGUI;
    this.hasEmptyRow = hasEmptyRow;
  }
}
