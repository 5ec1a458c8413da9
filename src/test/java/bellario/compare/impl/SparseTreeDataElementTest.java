package bellario.compare.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/**
 * The text of nested sparse lists.
 */
public class SparseTreeDataElementTest {
    @Test
    public void testText() {
        SparseTreeDataElement all = new SparseTreeDataElement();
        assertEquals("{}", all.toString());
        SparseTreeDataElement list = new SparseTreeDataElement();
        list.setValue(2, "b");
        list.setValue(1, "a");
        all.setValue(3, list);
        all.setValue(1, "x");
        assertEquals("{x,,{a,b}}", all.toString());
        assertEquals("a", all.getListValue(3).getListValue(1).toString());
        assertNull(all.getListValue(2));
    }
}
