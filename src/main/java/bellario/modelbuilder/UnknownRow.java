/*
 * Holds a table row whose kind is not yet known and decides from its first three cells whether it
 * is a reaction, a local reaction, a function, a species or a new ratelaw. The seven cells c1 to
 * c7 start as empty strings and are filled through setValue. isValid runs the tests in the order
 * of isNewType and turns a naming conflict into a false result. getNewType then builds the
 * matching row editor and copies every cell into it, while getEditor offers the type choices for
 * column 3 through one shared combo box.
 */
package bellario.modelbuilder;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

public class UnknownRow implements RowEditor {
  private ModelParser model;
  private String isType;
  private JComboBox ratelawComboBox;
  private RatelawListEditor ratelawEditor; //temp list

  private boolean showGUI;
  private boolean isValid;

  private String c1; //name of the cell
  private String c2;
  private String c3;
  private String c4;
  private String c5;
  private String c6;
  private String c7;

  public boolean fireDataChange(String changeType) {
    return false;
  }

  public String getDataChangeMessage() {
    return new String("");
  }

  /**
   * Rebuilds the column 3 choices from the current cells on each call, so the list follows edits:
   * with c1 and c2 naming nothing the model knows, the list is blank, Mass Action, Local, Species,
   * Function, New. Without the GUI there is no combo box and null is returned.
   */
  public Object getEditor(int column) {
    if (column == 3 && this.showGUI) {
      Vector v = new Vector();
      v.add(new String(""));
      v.add(new String("Mass Action"));
      v.add(new String("Local"));
      if (!model.isSpecies(c1) && !model.isFunction(c1)) {
        v.add(new String("Species"));
      }
      if (!model.isVariable(c2) && !model.isFunction(c2)
          && !model.isSpecies(c2)) {
        v.add(new String("Function"));
      }
      if (! (model.isRatelawName(c2))) {
        v.add(new String("New"));
      }
      this.setlaws(v);
      return this.ratelawEditor;
    }
    else {
      return null;
    }
  }

  /**
   * Tries the tests in the same order as isNewType, so a row matching as a reaction becomes a
   * ReactionRow before other tests run; exceptions from the tests reach the caller, and null comes
   * back when nothing matches.
   */
  public RowEditor getNewType() throws Exception {
    RowEditor r = null;
    if (isReactionRow()) {
      r = new ReactionRow(model, this.showGUI);
    }
    else if (isLocalRow()) {
      r = new ReactionRow(model, this.showGUI);
    }
    else if (isFunctionRow()) {
      r = new FunctionRow(model, this.showGUI);
    }
    else if (isSpeciesRow()) {
      r = new SpeciesRow(model, this.showGUI);

      ( (SpeciesRow)r).setType(c3.trim());
    }
    else if (isNewRow()) {
      r = new RatelawRow(model, this.showGUI);
    }
    if (r != null) {
      // Copies every cell using the same 1-based column numbers as setValue and getValue.
      r.setValue(c1, 1);
      r.setValue(c2, 2);
      r.setValue(c3, 3);
      r.setValue(c4, 4);
      r.setValue(c5, 5);
      r.setValue(c6, 6);
      r.setValue(c7, 7);
    }
    return r;
  }

  public String getType() {
    return new String("Unknown");
  }

  public String getValue(int column) {
    if (column == 1) {
      return c1;
    }
    else if (column == 2) {
      return c2;
    }
    else if (column == 3) {
      return c3;
    }
    else if (column == 4) {
      return c4;
    }
    else if (column == 5) {
      return c5;
    }
    else if (column == 6) {
      return c6;
    }
    else if (column == 7) {
      return c7;
    }
    return new String("");
  }

  public boolean hasEditor(int column) {
    if (column == 3 && this.showGUI) {
      return true;
    }
    else {
      return false;
    }
  }

  public boolean isEditable(int column) {
    if (column == 0) {
      return false;
    }
    else if (column == 1) {
      return true;
    }
    else if (column == 2) {
      return true;
    }
    else if (column == 3) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Only type exactly Function with a nonblank c2 counts; a c2 of t, or a name the model already
   * has as a function, species or variable, throws instead of returning false.
   */
  public boolean isFunctionRow() throws Exception {
    if (c3.compareTo("Function") == 0 && c2.trim().length() != 0) {
      if (c2.trim().equals("t")) {
        throw new Exception("t is a reserved variable for time");
      }
      if ( (model.isFunction(c2.trim())) || (model.isSpecies(c2.trim()))
          || (model.isVariable(c2.trim()))) {
        throw new Exception(
            "Function, species, or constant with this name already exists");
      }
      else {
        return true;
      }
    }
    else {
      return false;
    }
  }

  public boolean isInError(Object value, int column) {
    return false;
  }

  /**
   * Accepts letters, digits, whitespace and + around one arrow, where a - must be followed at once
   * by >. "A + B -> C" sets hasEq at the > and returns true, "A - B" fails at the space after the
   * -, "A -> B -> C" fails at the second -, and "A -" ends with no arrow and returns false.
   */
  public boolean isLocalRow() {
    if (c3.compareTo("Local") == 0 && c1.trim().length() != 0) {
      String temp = new String(c1.trim());
      char ch;

      boolean hasEq = false;
      boolean minusFoundLast = false;

      // accepts letters, digits, whitespace and '+' around a single "->"
      for (int j = 0; j < temp.length(); j++) {
        ch = temp.charAt(j);
        Character c = new Character(ch);

        if (minusFoundLast && c.charValue() != '>') {
          return false;
        }
        if (c.charValue() == '>' && minusFoundLast) {
          hasEq = true;
          minusFoundLast = false;
        }
        else if (c.charValue() == '-' && !minusFoundLast && !hasEq) {
          minusFoundLast = true;
        }
        else if (c.charValue() == '-' && !minusFoundLast && hasEq) {
          return false;
        }
        else if (Character.isLetterOrDigit(ch) || Character.isWhitespace(ch)
                 || (c.charValue() == '+')) {}
        else {
          return false;
        }
      } //for
      return hasEq;

    }
    else {
      return false;
    }
  }

  public boolean isNewRow() throws Exception {
    if (c3.compareTo("New") == 0 && c2.trim().length() != 0) {
      if (! (model.isRatelawName(c2.trim()))) {
        return true;
      }
      else {
        throw new Exception("Ratelaw with this name already exists");
      }
    }
    else {
      return false;
    }
  }

  /**
   * The order matters because later tests can throw: a row that matches as a reaction returns true
   * before the function, species or ratelaw name checks run.
   */
  public boolean isNewType() throws Exception {
    if (this.isReactionRow()) {
      return true;
    }
    if (this.isLocalRow()) {
      return true;
    }
    if (this.isFunctionRow()) {
      return true;
    }
    if (this.isSpeciesRow()) {
      return true;
    }
    if (this.isNewRow()) {
      return true;
    }
    return false;
  }

  /**
   * Tests any row with a nonblank name whose type is not Local, whatever else c3 holds, so a
   * Species or Function row whose name contains an arrow is classed as a reaction.
   */
  public boolean isReactionRow() throws Exception {

    //check for name col not empty and type col != Local
    if ( (c1.trim().length() != 0) && (c3.compareTo("Local") != 0)) {
      String temp = new String(c1.trim());
      char ch;

      boolean hasEq = false;
      boolean minusFoundLast = false;
      boolean hasSpecies = false;

      // Splits the untrimmed name on -, >, *, + and space before the character scan, so a
      // standalone t throws even where the scan would reject the text, as in "t * 2".
      StringTokenizer tokenizer = new StringTokenizer(c1, "->*+ ");
      while (tokenizer.hasMoreTokens()) {
        if (tokenizer.nextToken().trim().equals("t")) {
          throw new Exception("t is a reserved variable for time");
        }
      }

      // accepts letters, digits, whitespace and '+' around a single "->"
      for (int j = 0; j < temp.length(); j++) {

        ch = temp.charAt(j);
        Character c = new Character(ch);

        if (minusFoundLast && c.charValue() != '>') {
          return false;
        }

        if (c.charValue() == '>' && minusFoundLast) {
          hasEq = true;
          minusFoundLast = false;
        }
        else if (c.charValue() == '-' && !minusFoundLast && !hasEq) {
          minusFoundLast = true;
        }
        else if (c.charValue() == '-' && !minusFoundLast && hasEq) {
          return false;
        }
        else if (Character.isLetterOrDigit(ch) || Character.isWhitespace(ch)
                 || (c.charValue() == '+')) {
          // Only letters mark a species, so "2 -> 3" has an arrow yet returns false, while "2A ->
          // B" returns true.
          if (Character.isLetter(ch)) {
            hasSpecies = true;
          }
        }
        else {
          return false;
        }
      } //for
      return (hasEq && hasSpecies);

    }
    else
    //there is either nothing in the name column
    //or it is a local
    {
      return false;
    }
  } //isReaction

  public boolean isSpeciesRow() throws Exception {
    if (c3.compareTo("Species") == 0 && c1.trim().length() != 0) {
      if (c1.trim().equals("t")) {
        throw new Exception("t is a reserved variable for time");
      }
      if ( (model.isSpecies(c1.trim())) || (model.isFunction(c1.trim()))) {
        throw new Exception(
            "Species, function, or constant with this name already exists");
      }
      else {
        return true;
      }
    }
    else {
      return false;
    }
  }

  /**
   * Converts exceptions from the tests into false, showing the message in a dialog only when the
   * GUI is on.
   */
  public boolean isValid() {
    try {
      if (this.isNewType()) {
        return true;
      }
      else {
        return false;
      }
    }
    catch (Exception e) {
      if (this.showGUI) {
        JOptionPane.showMessageDialog(null, e.getMessage());
      }
      return false;
    }
  }

  private final void setlaws(Vector listofNames) {
    if (this.showGUI) {
      ratelawComboBox.removeAllItems();
      for (int i = 0; i < listofNames.size(); i++) {
        ratelawComboBox.addItem(new String(listofNames.get(i).toString()));
      }
    }
    else {
      return;
    }
  }

  /**
   * Stores the value's text, so a null value throws NullPointerException; columns outside 1 to 7
   * are ignored.
   */
  public void setValue(Object value, int column) {
//data column start count at 1

    if (column == 1) {
      c1 = value.toString();
    }
    else if (column == 2) {
      c2 = value.toString();
    }
    else if (column == 3) {
      c3 = value.toString();
    }
    else if (column == 4) {
      c4 = value.toString();
    }
    else if (column == 5) {
      c5 = value.toString();
    }
    else if (column == 6) {
      c6 = value.toString();
    }
    else if (column == 7) {
      c7 = value.toString();
    }

  }

  public String toString() {
    return new String("");
  }

  /**
   * Cells start as empty strings so trim and compareTo in the tests work on a fresh row.
   */
  private final void initFields() {
    model = null;
    isType = new String("Unknown");
    ratelawComboBox = null;
    ratelawEditor = null;
    showGUI = false;
    isValid = false;
    c1 = new String("");
    c2 = new String("");
    c3 = new String("");
    c4 = new String("");
    c5 = new String("");
    c6 = new String("");
    c7 = new String("");
  }

  /**
   * Leaves the model null and the GUI off; the Function, Species and New tests consult the model,
   * so rows that reach them need the other constructor.
   */
  public UnknownRow() {
    initFields();
  }

  public UnknownRow(ModelParser modelParser, boolean showGUI) {
    initFields();
    model = modelParser;
    this.showGUI = showGUI;
    if (showGUI) {
      ratelawComboBox = new JComboBox();
      ratelawEditor = new RatelawListEditor(ratelawComboBox);
    }
  }
}
