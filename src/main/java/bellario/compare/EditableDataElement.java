package bellario.compare;

/**
 * A data element whose list items (1-based) can be set.
 */
public interface EditableDataElement extends DataElement {
    void setValue(int i, DataElement value);

    void setValue(int i, String value);
}
