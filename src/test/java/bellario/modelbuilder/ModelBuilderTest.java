/*
 * Exercises ModelBuilder through its reactions sheet, whose rows change class with what is typed,
 * and through the initial-conditions and differential-equations sheets that refreshSheets derives
 * from it. Rows register and free names in the shared builder.parser, so the tests check both cell
 * values and what the parser then knows. In these tests column 1 holds a chemical equation or
 * species, 2 a name, 3 a rate law or row kind, 4 an equation, 5 parameter values and 6 the derived
 * rate.
 */
package bellario.modelbuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

/**
 * The nine jobs of the model builder, worked through the sheets as its start builds them
 * (without dialogs: the rows are made with showGUI false).
 */
public class ModelBuilderTest {
  private ModelBuilder builder;
  private RowEditorTableModel sheet;

  @Before
  public void setUp() {
    builder = new ModelBuilder(false);
    sheet = builder.reactions;
  }

  /** Types the cells into the sheet's empty last row, in the order given; returns its index. */
  private int newRow(Object... columnsAndValues) {
    // The index is taken once: after the first cell a new empty row is appended below, so the row
    // typed into keeps this index.
    int row = sheet.getRowCount() - 1;
    for (int i = 0; i < columnsAndValues.length; i += 2) {
      // Entries alternate column and value; columns must be boxed Integers.
      sheet.setValueAt(columnsAndValues[i + 1], row, ((Integer) columnsAndValues[i]).intValue());
    }
    return row;
  }

  @Test
  public void reactionShowsItsRateAndRefusedValuesAreInError() {
    int r = newRow(1, "A + B -> C");
    assertTrue(sheet.getRow(r) instanceof ReactionRow);
    assertTrue(sheet.getRow(r + 1) instanceof UnknownRow);
    assertEquals("", sheet.getValueAt(r, 6));
    sheet.setValueAt("Mass Action", r, 3);
    // Mass Action offers a Kf= template; after Kf=k1 the rate becomes k1*A*B for reactants A and
    // B.
    assertEquals("Kf=", sheet.getValueAt(r, 5));
    sheet.setValueAt("Kf=k1", r, 5);
    assertEquals("k1*A*B", sheet.getValueAt(r, 6));
    assertFalse(sheet.isInError(r, 1) || sheet.isInError(r, 5));
    sheet.setValueAt("Mass Action", r, 3); // choosing it again keeps Kf
    assertEquals("k1*A*B", sheet.getValueAt(r, 6));

    // An equation without an arrow marks the cell in error instead of throwing; restoring it
    // clears the mark.
    sheet.setValueAt("A + B", r, 1);
    assertTrue(sheet.isInError(r, 1));
    sheet.setValueAt("A + B -> C", r, 1);
    assertFalse(sheet.isInError(r, 1));
    sheet.setValueAt("Kf=k1+", r, 5);
    assertTrue(sheet.isInError(r, 5));
    // Cells in error add no rows: the reaction plus one empty row.
    assertEquals(2, sheet.getRowCount());
  }

  @Test
  public void localRatelawListsItsModifiers() {
    // The rate law is typed before the equation here; cells are set in the order given.
    int r = newRow(3, "Local", 1, "A -> B");
    assertEquals("Local", sheet.getValueAt(r, 3));
    assertFalse(sheet.isInError(r, 4));
    sheet.setValueAt("v*S1", r, 4);
    assertEquals("v=", sheet.getValueAt(r, 5));
    sheet.setValueAt("v=2", r, 5);
    // S1 stands for the first reactant, so v*S1 with v=2 becomes 2*A.
    assertEquals("2*A", sheet.getValueAt(r, 6));
    sheet.setValueAt("v*", r, 4);
    assertTrue(sheet.isInError(r, 4));
  }

  @Test
  public void newRatelawServesReactionsAndItsChangesReachThem() {
    int law = newRow(2, "MM", 3, "New");
    assertTrue(sheet.getRow(law) instanceof RatelawRow);
    sheet.setValueAt("Vmax*S1/(Km+S1)", law, 4);
    // Vmax and Km are listed as the law's parameters; S1 is not.
    assertEquals("Vmax, Km", sheet.getValueAt(law, 5));
    assertTrue(builder.parser.isRatelawName("MM"));

    int r = newRow(1, "S -> P", 3, "MM", 5, "Vmax=2; Km=0.5");
    // Values from column 5 replace the parameter names in the rate.
    assertEquals("2*S/(0.5+S)", sheet.getValueAt(r, 6));
    // an equation needing S2 no longer fits S -> P, which falls back to Mass Action
    sheet.setValueAt("Vmax*S1*S2/(Km+S1)", law, 4);
    assertEquals("Mass Action", sheet.getValueAt(r, 3));
    sheet.setValueAt("Vmax*S1/(Km+S1)", law, 4);
    sheet.setValueAt("MM", r, 3);
    sheet.setValueAt("Vmax*S1/(Km+S1+P1)", law, 4);
    // A changed equation clears the reaction's parameter values and leaves the names in brackets,
    // with P1 bound to product P.
    assertEquals("Vmax=; Km=", sheet.getValueAt(r, 5));
    assertEquals("(Vmax)*S/((Km)+S+P)", sheet.getValueAt(r, 6));
  }

  @Test
  public void functionRowTakesOnlyArguments() {
    int f = newRow(2, "f", 3, "Function");
    assertTrue(sheet.getRow(f) instanceof FunctionRow);
    sheet.setValueAt("A1*A2", f, 4);
    assertFalse(sheet.isInError(f, 4));
    assertTrue(builder.parser.isFunction("f"));
    try {
      // Called directly, setEquation throws for a name other than Ai; through the sheet the same
      // text only marks the cell in error.
      new Function(builder.parser).setEquation("A1*x", false);
      fail();
    } catch (InvalidFunctionEquation e) {
      assertEquals("Only Ai's allowed: x found.", e.getMessage());
    }
    sheet.setValueAt("A1*x", f, 4);
    assertTrue(sheet.isInError(f, 4));
  }

  @Test
  public void speciesRowIsRefusedInReactions() {
    int s = newRow(1, "X", 3, "Species", 4, "-k*X");
    assertTrue(sheet.getRow(s) instanceof SpeciesRow);
    assertEquals("X", sheet.getValueAt(s, 1));
    // A species row registers X as having its own equation; -k*X is in error until k is declared.
    assertTrue(builder.parser.isSpeciesEquation("X"));
    assertTrue(sheet.isInError(s, 4));
    builder.parser.addVariable("k");
    assertFalse(sheet.isInError(s, 4));

    int r = newRow(1, "X -> Y");
    assertTrue(sheet.getRow(r) instanceof ReactionRow);
    // A reaction using X is refused, and Y is not registered as a species.
    assertTrue(sheet.isInError(r, 1));
    assertFalse(builder.parser.isSpecies("Y"));
  }

  @Test
  public void initialConditionsHaveOneRowPerSpeciesKeptByName() {
    newRow(1, "A + B -> C");
    builder.refreshSheets();
    RowEditorTableModel ic = builder.initialConds;
    // One row per species of A + B -> C, in order of appearance.
    assertEquals(3, ic.getRowCount());
    assertEquals("A", ic.getValueAt(0, 1));
    ic.setValueAt("abc", 0, 2);
    ic.setValueAt("1.0", 0, 4);
    ic.setValueAt("cell", 0, 5);
    ic.setValueAt("2", 1, 4);
    assertTrue(ic.isInError(0, 2) && ic.isInError(0, 4));
    assertFalse(ic.isInError(0, 5) || ic.isInError(1, 4));
    // Rows are kept by species name: A's values are dropped, D starts empty and B keeps its "2".
    sheet.setValueAt("D + B -> C", 0, 1);
    builder.refreshSheets();
    assertEquals(3, ic.getRowCount());
    assertEquals("D", ic.getValueAt(0, 1));
    assertEquals("", ic.getValueAt(0, 2));
    assertEquals("B", ic.getValueAt(1, 1));
    assertEquals("2", ic.getValueAt(1, 4));

    // the boundary condition (column 8) has its own true/false editor
    InitialCondsRow row = new InitialCondsRow("A", "", "", builder.parser, true);
    assertTrue(row.hasEditor(8));
    JComboBox box = (JComboBox) ((RatelawListEditor) row.getEditor(8)).getComponent();
    assertEquals(2, box.getItemCount());
    assertEquals("true", box.getItemAt(0));
    assertTrue(row.getEditor(7) != row.getEditor(8));
  }

  @Test
  public void differentialEquationsSumTheReactionsAndCheckTheUsersRows() {
    newRow(1, "A + B -> C", 3, "Mass Action", 5, "Kf=k1");
    builder.refreshSheets();
    RowEditorTableModel de = builder.differentialEquations;
    // Three species rows plus an empty row for user equations.
    assertEquals(4, de.getRowCount());
    assertEquals("A", de.getValueAt(0, 1));
    // Each species' equation sums stoichiometry times rate, -1.0 for a reactant and 1.0 for a
    // product; these derived cells are read-only.
    assertEquals("-1.0*(k1*A*B)", de.getValueAt(0, 2));
    assertEquals("1.0*(k1*A*B)", de.getValueAt(2, 2));
    assertFalse(de.isCellEditable(0, 2));

    de.setValueAt("Z", 3, 1);
    // The unknown w puts the user's row in error, and typing into the empty row appended a new
    // one.
    de.setValueAt("k1*Z - w*Z", 3, 2);
    assertEquals(5, de.getRowCount());
    assertTrue(de.isInError(3, 2));
    de.setValueAt("k1*Z", 3, 2);
    assertFalse(de.isInError(3, 2));

    newRow(1, "C -> A", 3, "Mass Action", 5, "Kf=k2");
    builder.refreshSheets();
    // A second reaction adds its term to A's sum while the user's Z row keeps its text.
    assertEquals("-1.0*(k1*A*B) + 1.0*(k2*C)", de.getValueAt(0, 2));
    assertEquals("k1*Z", de.getValueAt(3, 2));
    assertEquals(5, de.getRowCount());
    // Removing the user's row frees Z.
    de.removeRow(3);
    de.removeRow(1); // a reaction's row takes nothing away
    assertFalse(builder.parser.isSpecies("Z"));
    assertTrue(builder.parser.isSpecies("B"));
  }

  private static Component find(Container c, Class type, String text) {
    for (Component child : c.getComponents()) {
      // Depth-first search returning the first match; when text is given, the match is compared by
      // its JButton text.
      if (type.isInstance(child) && (text == null || text.equals(((JButton) child).getText()))) {
        return child;
      }
      if (child instanceof Container) {
        Component found = find((Container) child, type, text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @Test
  public void unitsEditorMakesUnitsTheInitialConditionsOffer() {
    UnitsDialog units = new UnitsDialog(builder.parser.getUnitManager());
    JTextField name = (JTextField) find(units.getContentPane(), JTextField.class, null);
    JButton newUnit = (JButton) find(units.getContentPane(), JButton.class, "New Unit");
    newUnit.doClick();
    // An empty name adds no unit.
    assertEquals(0, builder.parser.getUnitManager().getUnitDefinitions().size());
    name.setText("mmolar");
    newUnit.doClick();
    ((JButton) find(units.getContentPane(), JButton.class, "Add Row")).doClick();
    assertEquals(1, units.getRowCount());
    assertEquals("1", units.getValueAt(0, 2));
    units.setValueAt("mole", 0, 1);
    units.setValueAt("-3", 0, 3);
    assertEquals("mole", units.getValueAt(0, 1));
    newUnit.doClick(); // a refused name leaves the shown unit current
    assertEquals(1, units.getRowCount());
    JComboBox kinds = (JComboBox) ((RatelawListEditor) units.getEditor(0, 1)).getComponent();
    assertEquals("", kinds.getItemAt(0));

    InitialCondsRow row = new InitialCondsRow("A", "", "", builder.parser, true);
    JComboBox substance = (JComboBox) ((RatelawListEditor) row.getEditor(6)).getComponent();
    // The defined unit appears last among the substance units an initial-conditions row offers.
    assertEquals("mmolar", substance.getItemAt(substance.getItemCount() - 1));
    units.dispose();
  }

  @Test
  public void removedRowsLeaveTheirSheetAndFreeTheirNames() {
    int f = newRow(2, "f", 3, "Function", 4, "A1+1");
    int law = newRow(2, "MM", 3, "New", 4, "Vmax*S1");
    int r = newRow(1, "S -> P", 3, "MM", 5, "Vmax=2");
    sheet.removeRow(f);
    // Indices shift up after each removal: with the function row gone, the law, the reaction and
    // the empty row remain.
    assertEquals(3, sheet.getRowCount());
    assertFalse(builder.parser.isFunction("f"));
    newRow(2, "f", 3, "Function");
    // The name f is free again, so a new function row with it is accepted in the former empty row
    // at index 2.
    assertTrue(sheet.getRow(2) instanceof FunctionRow);

    sheet.removeRow(law - 1);
    assertFalse(builder.parser.isRatelawName("MM"));
    // Without its rate law the reaction falls back to Mass Action; it now sits at index 0.
    assertEquals("Mass Action", sheet.getValueAt(r - 2, 3));
    sheet.removeRow(r - 2);
    assertFalse(builder.parser.isSpecies("S"));

    int last = sheet.getRowCount() - 1;
    sheet.removeRow(last);
    // Removing the empty last row leaves the count unchanged.
    assertEquals(last + 1, sheet.getRowCount());
  }

  @Test
  public void tablePaintsCellsInErrorRedAndEditsWithTheRowsEditor() {
    int r = newRow(1, "A + B -> C");
    sheet.setValueAt("A + B", r, 1);
    ModelBuilderTable table = new ModelBuilderTable();
    table.setModel(sheet);
    table.setErrorDisplayTableModel(sheet);
    Component red = table.prepareRenderer(table.getCellRenderer(r, 1), r, 1);
    // A cell in error is rendered red; other cells keep the table background.
    assertEquals(Color.red, red.getBackground());
    Component plain = table.prepareRenderer(table.getCellRenderer(r, 2), r, 2);
    assertEquals(table.getBackground(), plain.getBackground());

    // With true the empty row has its own editor in column 3, which the table returns; column 1
    // has none, so the table uses another editor.
    builder = new ModelBuilder(true);
    UnknownRow empty = (UnknownRow) builder.reactions.getRow(0);
    table.setModel(builder.reactions);
    table.setErrorDisplayTableModel(builder.reactions);
    assertSame(empty.getEditor(3), table.getCellEditor(0, 3));
    assertNull(empty.getEditor(1));
    assertFalse(table.getCellEditor(0, 1) instanceof RatelawListEditor);
  }
}
