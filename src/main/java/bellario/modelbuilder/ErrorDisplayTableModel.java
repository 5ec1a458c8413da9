/*
 * Table-model callbacks asking, per cell, for an editor, whether one exists, and its error state.
 */
package bellario.modelbuilder;

public interface ErrorDisplayTableModel
{
    public Object getEditor(int row,int column);
    public boolean hasEditor(int row,int column);
    public boolean isInError(int row,int column);
}
