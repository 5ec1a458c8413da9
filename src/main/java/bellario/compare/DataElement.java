package bellario.compare;

/**
 * A piece of result data: a value, or a 1-based list of data elements.
 */
public interface DataElement {
    /**
     * @return the i-th element (1-based) of this list, or null where none is set
     */
    DataElement getListValue(int i);
}
