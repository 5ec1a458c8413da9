/*
 * Holds one ModelParser and three sheet models: reactions, initial conditions and differential
 * equations. showFrame shows each sheet in a ModelBuilderTable on its own tab. Every tab change
 * calls refreshSheets, which rebuilds the Initial Conditions rows from the parser's species and
 * the generated equation rows from the reaction rows. Cached initial-condition rows and the user's
 * own equation rows survive each rebuild. Edit > Remove Row deletes the selected row of the
 * visible sheet.
 */
package bellario.modelbuilder;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The model builder's start: one ModelParser and its three sheets (Reactions, Initial
 * Conditions, Differential Equations) on tabs in a window, with File, Edit and Units menus.
 */
public class ModelBuilder
{
  /**
   * refreshSheets reads each reaction's rate from index 6 of this array, the Rate column.
   */
  private static final String [] REACTION_COLUMNS = {"#", "Reaction", "Name", "Type",
      "Equation", "Constant Modifiers", "Rate"};
  private static final String [] INITIAL_COND_COLUMNS = {"#", "Species", "Initial Value",
      "Initial Concentration", "Charge", "Compartment", "Substance Units",
      "Spatial Size Units", "Boundary Condition"};
  private static final String [] DIFF_EQ_COLUMNS = {"#", "Variable", "Equation"};

  ModelParser parser;
  private boolean showGUI;
  RowEditorTableModel reactions;
  RowEditorTableModel initialConds;
  RowEditorTableModel differentialEquations;
  /**
   * Rows are reused by species name, so values entered for a species survive each refresh, and
   * return if the species leaves and comes back. Nothing here removes entries.
   */
  private Hashtable initialCondRows; //species name -> InitialCondsRow

  /**
   * Rebuilds the Initial Conditions sheet from the parser's species, and the stoichiometric rows
   * of the Differential Equations sheet from the reaction rows, keeping the user's own rows.
   */
  void refreshSheets()
  {
    // Rows follow the parser's species order.
    Vector v = new Vector();
    Vector species = parser.getSpeciesList();
    for (int i=0; i<species.size(); ++i)
    {
      String name = species.get(i).toString();
      InitialCondsRow r = (InitialCondsRow) initialCondRows.get(name);
      if (r == null)
      {
        r = new InitialCondsRow(name, "", "", parser, showGUI);
        initialCondRows.put(name, r);
      }
      v.add(r);
    }
    initialConds.setRows(v);

    // Each species gets stoich*(rate) of every reaction it takes part in, e.g. "-1.0*(k1*A*B)".
    Hashtable equations = new Hashtable();
    // Hashtable keeps no order, so this list records each species' first appearance and fixes the
    // order of the generated rows.
    Vector names = new Vector();
    Vector rows = reactions.getRows();
    for (int i=0; i<rows.size(); ++i)
    {
      // Rows of any other class, such as the empty UnknownRow the sheet starts with, add nothing.
      if (rows.get(i) instanceof ReactionRow)
      {
        ReactionRow r = (ReactionRow) rows.get(i);
        Vector s = r.getSpeciesList();
        Vector stoich = r.getStoichList();
        for (int j=0; j<s.size(); ++j)
        {
          StringBuffer b = (StringBuffer) equations.get(s.get(j));
          if (b == null)
          {
            b = new StringBuffer();
            equations.put(s.get(j), b);
            names.add(s.get(j));
          }
          else
          {
            // Terms are joined in row order. A species in two reactions gets a value like "-1*(r1)
            // + 2*(r2)".
            b.append(" + ");
          }
          b.append(stoich.get(j) + "*(" + r.getValue(6) + ")");
        }
      }
    }
    Vector d = new Vector();
    for (int i=0; i<names.size(); ++i)
    {
      DifferentialEquationRow r = new DifferentialEquationRow(parser, showGUI, true);
      r.setVariable(names.get(i).toString());
      r.setEquation(equations.get(names.get(i)).toString());
      d.add(r);
    }
    // Generated rows are rebuilt on every refresh and come first. The old rows whose Variable
    // column is editable are the user's own and follow them unchanged.
    rows = differentialEquations.getRows();
    for (int i=0; i<rows.size(); ++i)
    {
      if (((RowEditor) rows.get(i)).isEditable(1))
      {
        d.add(rows.get(i));
      }
    }
    differentialEquations.setRows(d);
  }

  /**
   * The same model is passed as the table model and as the error source, so it supplies both the
   * per-cell editors and the red error marks.
   */
  private ModelBuilderTable newTable(RowEditorTableModel model)
  {
    ModelBuilderTable table = new ModelBuilderTable();
    table.setModel(model);
    table.setErrorDisplayTableModel(model);
    return table;
  }

  private JMenuItem newMenuItem(JMenu menu, String text, ActionListener listener)
  {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    menu.add(item);
    return item;
  }

  /**
   * Shows the sheets on tabs; each change of tab refreshes them.
   */
  private void showFrame()
  {
    final ModelBuilderFrame frame = new xModelBuilderFrame();
    frame.setTitle("Model Builder");
    // Models and tables are held in tab order, so the selected tab index picks both the table and
    // the model.
    final RowEditorTableModel [] models = {reactions, initialConds, differentialEquations};
    final ModelBuilderTable [] tables = new ModelBuilderTable[models.length];
    final JTabbedPane tabs = new JTabbedPane();
    for (int i=0; i<models.length; ++i)
    {
      tables[i] = newTable(models[i]);
    }
    tabs.addTab("Reactions", new JScrollPane(tables[0]));
    tabs.addTab("Initial Conditions", new JScrollPane(tables[1]));
    tabs.addTab("Differential Equations", new JScrollPane(tables[2]));
    // Sheets are rebuilt only on a change of tab, not on each edit.
    tabs.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        refreshSheets();
      }
    });
    frame.getContentPane().add(tabs, BorderLayout.CENTER);

    JMenu file = new JMenu("File");
    newMenuItem(file, "Exit", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        System.exit(0);
      }
    });
    JMenu edit = new JMenu("Edit");
    newMenuItem(edit, "Remove Row", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ModelBuilderTable table = tables[tabs.getSelectedIndex()];
        int row = table.getSelectedRow();
        if (row > -1)
        {
          // An edit still open would otherwise be written to the row that takes its place.
          if (table.isEditing())
          {
            table.getCellEditor().cancelCellEditing();
          }
          models[tabs.getSelectedIndex()].removeRow(row);
        }
      }
    });
    JMenu units = new JMenu("Units");
    newMenuItem(units, "Edit Units...", new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        new UnitsDialog(parser.getUnitManager()).setVisible(true);
      }
    });
    frame.setMenus(new JMenu[] {file, edit, units});
    frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });
    frame.pack();
    frame.maximize();
    frame.show();
  }

  private void initFields()
  {
    parser = null;
    showGUI = false;
    reactions = null;
    initialConds = null;
    differentialEquations = null;
    initialCondRows = new Hashtable();
  }

  /**
   * Builds the parser and the three sheets, each sheet that takes new rows ending in an empty one.
   * @param	showGUI	true if the rows use editors and message dialogs
   */
  ModelBuilder(boolean showGUI)
  {
    initFields();
    this.showGUI = showGUI;
    parser = new ModelParser();
    // Initial Conditions starts with no rows and is filled only by refreshSheets.
    Vector r = new Vector();
    r.add(new UnknownRow(parser, showGUI));
    reactions = new RowEditorTableModel(REACTION_COLUMNS, r, parser, showGUI, true);
    initialConds = new RowEditorTableModel(INITIAL_COND_COLUMNS, new Vector(), parser, showGUI,
        false);
    Vector d = new Vector();
    d.add(new DifferentialEquationRow(parser, showGUI, false));
    differentialEquations = new RowEditorTableModel(DIFF_EQ_COLUMNS, d, parser, showGUI, true);
  }

  public static void main(String [] args)
  {
    // The builder and its Swing components are created on the event dispatch thread.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        new ModelBuilder(true).showFrame();
      }
    });
  }
}
