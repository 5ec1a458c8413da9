package bellario.modelbuilder;

/**
 * One row of a model builder sheet: its cells, their editors and errors, and the change
 * messages the sheet passes between rows. Column 0 is the sheet's row number.
 */
public interface RowEditor
{
  /**
   * Hands this row a change message of another row; true if the row should be redrawn.
   */
  public boolean fireDataChange(String changeType);

  /**
   * The message of the last change made to this row, or "" for none.
   */
  public String getDataChangeMessage();

  public Object getEditor(int column);

  public String getType();

  public String getValue(int column);

  public boolean hasEditor(int column);

  public boolean isEditable(int column);

  public boolean isInError(Object value, int column);

  public boolean isValid();

  public void setValue(Object value, int column);
}
