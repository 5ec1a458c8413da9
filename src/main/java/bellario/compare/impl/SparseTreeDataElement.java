package bellario.compare.impl;

import java.util.TreeMap;

import bellario.compare.DataElement;
import bellario.compare.EditableDataElement;

/**
 * A data element that is either a text value or a sparse 1-based list of data elements. Its text is
 * the value itself, or the list in braces with items comma separated; an unset position inside the
 * list is an empty item.
 */
public class SparseTreeDataElement implements EditableDataElement {
    private String value;
    private TreeMap items;

    private final void initFields() {
        value = null;
        items = new TreeMap();
    }

    public SparseTreeDataElement() {
        initFields();
    }

    public SparseTreeDataElement(String value) {
        initFields();
        this.value = value;
    }

    public DataElement getListValue(int i) {
        return (DataElement) items.get(new Integer(i));
    }

    public void setValue(int i, DataElement value) {
        items.put(new Integer(i), value);
    }

    public void setValue(int i, String value) {
        items.put(new Integer(i), new SparseTreeDataElement(value));
    }

    public String toString() {
        if (value != null) {
            return value;
        }
        StringBuffer text = new StringBuffer("{");
        int last = items.isEmpty() ? 0 : ((Integer) items.lastKey()).intValue();
        for (int i = 1; i <= last; i++) {
            if (i > 1) {
                text.append(',');
            }
            Object item = items.get(new Integer(i));
            if (item != null) {
                text.append(item);
            }
        }
        return text.append('}').toString();
    }
}
