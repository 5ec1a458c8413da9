package bellario.modelbuilder;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import bellario.modelbuilder.sbml2.Unit;
import bellario.modelbuilder.sbml2.UnitDefinition;
import bellario.modelbuilder.sbml2.UnitManager;

/**
 * Editor window for unit definitions: the list on the left picks a definition, and this class is
 * also the table model for that definition's units.
 */
public class UnitsDialog
    extends JFrame implements TableModel , ErrorDisplayTableModel {
  private UnitManager unitManager;
  private JComboBox unitsComboBox;
  private RatelawListEditor unitsEditor;//temp list

  private UnitDefinition currentUnitDefinition;

  /**
   * Builds the whole layout; the constructor creates the units combo box only after this returns,
   * so nothing here may use it.
   */
  private void jbInit() throws Exception {
    this.setSize(600, 300);
    this.setTitle("Units Editor");
    BorderLayout borderLayout = new BorderLayout();
    this.getContentPane().setLayout(borderLayout);

    final UnitListModel unitListModel = new UnitListModel();
    final JList unitList = new JList(unitListModel);

    JScrollPane unitScrollPane = new JScrollPane(unitList);
    this.getContentPane().add(unitScrollPane, BorderLayout.WEST);

    final ModelBuilderTable unitsDefinitionTable = new ModelBuilderTable();
    unitsDefinitionTable.setModel(this);
    unitsDefinitionTable.setErrorDisplayTableModel(this);

    unitsDefinitionTable.setRowSelectionAllowed(true);
    JScrollPane tableScrollPane = new JScrollPane(unitsDefinitionTable);
    this.getContentPane().add(tableScrollPane, BorderLayout.CENTER);

    JPanel lowerPanel = new JPanel();
    this.getContentPane().add(lowerPanel, BorderLayout.SOUTH);
    GridLayout gridLayout = new GridLayout(2, 3);
    JButton add = new JButton("Add Row");
    add.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Ignored until a definition has been selected or created.
        if (currentUnitDefinition != null) {
          currentUnitDefinition.getUnits().add(new Unit());
          unitsDefinitionTable.tableChanged(new TableModelEvent(
              unitsDefinitionTable.getModel(), currentUnitDefinition.getUnits().
              size() - 1, currentUnitDefinition.getUnits().size() - 1,
                                            TableModelEvent.ALL_COLUMNS,
                                            TableModelEvent.INSERT));
        }
      }
    });

    JButton remove = new JButton("Remove Row");
    remove.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // getSelectedRow gives -1 when no row is selected; the table is refreshed either way.
        int toRemove = unitsDefinitionTable.getSelectedRow();
        if (toRemove > -1) {
          currentUnitDefinition.getUnits().remove(toRemove);
        }
        unitsDefinitionTable.tableChanged(new TableModelEvent(
            unitsDefinitionTable.getModel()));
      }
    });

    JLabel name = new JLabel("New Unit Name");
    name.setHorizontalAlignment(SwingConstants.TRAILING);
    final JTextField nameField = new JTextField();

    JButton newButton = new JButton("New Unit");
    newButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        UnitDefinition newUnitDef = new UnitDefinition();
        // An empty name or one already known to the unit manager adds nothing.
        if (nameField.getText().length() == 0 ||
            unitManager.isUnit(nameField.getText())) { ///check and give warning
          return;
        }
        currentUnitDefinition = newUnitDef;
        // The name and the id are both set to the typed text.
        currentUnitDefinition.setName(nameField.getText());
        currentUnitDefinition.setId(nameField.getText());
        unitManager.addUnitDefinition(newUnitDef);

        nameField.setText("");
        // Reports the last index as added, which matches only if addUnitDefinition appends to the
        // end.
        unitListModel.fireAddChange();
        unitsDefinitionTable.tableChanged(new TableModelEvent(
            unitsDefinitionTable.getModel()));
      }
    });

    lowerPanel.setLayout(gridLayout);
    lowerPanel.add(newButton);
    lowerPanel.add(add);
    lowerPanel.add(remove);
    lowerPanel.add(name);
    lowerPanel.add(nameField);

    unitList.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        int row = unitList.getSelectedIndex();
        // Nothing is selected once the selected entry is deselected.
        if (row == -1) {
          return;
        }
        // Selection index maps directly to the unit manager's definition order, the same order the
        // list model shows.
        currentUnitDefinition = (UnitDefinition) unitManager.getUnitDefinitions().
            get(row);
        unitsDefinitionTable.tableChanged(new TableModelEvent(
            unitsDefinitionTable.getModel()));
      }
    });

    //center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = this.getSize();
    // The size is clamped to the screen so the computed location is never negative. For example, a
    // 1024x768 screen and a 600x300 frame give (212, 234).
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    this.setLocation( (screenSize.width - frameSize.width) / 2,
                     (screenSize.height - frameSize.height) / 2);

  }

  /**
   * Adds a listener to the list that's notified each time a change
   * to the data model occurs.
   * @param l TableModelListener
   */
  public void addTableModelListener(TableModelListener l) {
  }

  /**
   * Returns the most specific superclass for all the cell values
   * in the column.
   * @param columnIndex int
   * @return Class
   */
  public Class getColumnClass(int columnIndex) {
    // A null in row 0 falls back to the String class.
    if (getValueAt(0, columnIndex) == null) {
      return String.class;
    }
    else {
      return getValueAt(0, columnIndex).getClass();
    }

  }

  /**
   * Returns the number of columns in the model.
   * @return int the number of columns in the model
   */
  public int getColumnCount() {
    // Column 0 is the "#" column; getValueAt returns "" for it.
    return 6;
  }

  /**
   * Returns the name of the column at columnIndex.
   * @param columnIndex int
   * @return String
   */
  public String getColumnName(int columnIndex) {

    if (columnIndex == 0) {
      return "#";
    }
    else if (columnIndex == 1) {
      return "Unit";
    }
    else if (columnIndex == 2) {
      return "Exponent";
    }
    else if (columnIndex == 3) {
      return "Scale";
    }
    else if (columnIndex == 4) {
      return "Multiplier";
    }
    else if (columnIndex == 5) {
      return "Offset";
    }

    return "";
  }

  /**
   * For the Unit column, the choice list is rebuilt on every call: an empty entry first, then
   * every unit the manager knows.
   */
  public Object getEditor(int row, int column) {
    if (column == 1) {
      Vector v = new Vector();
      v.add(new String(""));
      Vector units = unitManager.getUnits();
      for (int i = 0; i < units.size(); i++) {
        v.add(units.get(i).toString());
      }
      this.setUnits(v);
      return unitsEditor;
    }
    else {
      return null;
    }
  }

  public boolean hasEditor(int row, int column) {
    if (column == 1) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Replaces all combo box items with string copies of the given names, in list order.
   */
  private final void setUnits(Vector listofNames) {
    unitsComboBox.removeAllItems();
    for (int i = 0; i < listofNames.size(); i++) {
      unitsComboBox.addItem(new String(listofNames.get(i).toString()));
    }

  }

  /**
   * Returns the number of rows in the model.
   * @return int the number of rows in the model
   */
  public int getRowCount() {
    // No selected definition means an empty table.
    if (currentUnitDefinition == null) {
      return 0;
    }
    else {
      return currentUnitDefinition.getUnits().size();
    }
  }

  /**
   * Returns the value for the cell at columnIndex and rowIndex.
   * @param rowIndex int
   * @param columnIndex int
   * @return Object
   */
  public Object getValueAt(int rowIndex, int columnIndex) {
    Unit u = (Unit) currentUnitDefinition.getUnits().get(rowIndex);

    // Column numbers match getColumnName; any other column reads as "".
    if (columnIndex == 1) {
      return u.getKind();
    }
    else if (columnIndex == 2) {
      return u.getExponent();
    }
    else if (columnIndex == 3) {
      return u.getScale();
    }
    else if (columnIndex == 4) {
      return u.getMultiplier();
    }
    else if (columnIndex == 5) {
      return u.getOffset();
    }
    return "";
  }

  /**
   * Returns true if the cell at columnIndex and rowIndex is editable.
   * @param rowIndex int
   * @param columnIndex int
   * @return boolean
   */
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    return true;
  }

  /**
   * Removes a listener from the list that's notified each time a
   * change to the data model occurs.
   * @param l TableModelListener
   */
  public void removeTableModelListener(TableModelListener l) {
  }

  /**
   * Sets the value in the cell at columnIndex and rowIndex to aValue.
   * @param aValue Object
   * @param rowIndex int
   * @param columnIndex int
   */
  public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
    // Every value is stored as its string form; a null value fails on toString.
    Unit u = (Unit) currentUnitDefinition.getUnits().get(rowIndex);

    if (columnIndex == 1) {
      u.setKind(aValue.toString());
    }
    else if (columnIndex == 2) {
      u.setExponent(aValue.toString());
    }
    else if (columnIndex == 3) {
      u.setScale(aValue.toString());
    }
    else if (columnIndex == 4) {
      u.setMultiplier(aValue.toString());
    }
    else if (columnIndex == 5) {
      u.setOffset(aValue.toString());
    }

  }

  public boolean isInError(int row, int column) {
    return false;
  }

  private final void initFields() {
    unitManager = null;
    unitsComboBox = null;
    unitsEditor = null;
    currentUnitDefinition = null;
  }

  //Construct the frame
  public UnitsDialog(UnitManager unitManager) {
    initFields();
    this.unitManager = unitManager;
    // Exceptions are only printed, so a failure here leaves a partly built dialog.
    try {
      jbInit();
      this.unitsComboBox = new JComboBox();
      this.unitsEditor = new RatelawListEditor(this.unitsComboBox);
    }
    catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Size and names are read live from the unit manager, so the list always mirrors it.
   */
  class UnitListModel
      extends AbstractListModel {

    public void fireAddChange() {
      this.fireIntervalAdded(this, unitManager.getUnitDefinitions().size() - 1,
                             unitManager.getUnitDefinitions().size() - 1);
    }

    public int getSize() {
      return unitManager.getUnitDefinitions().size();
    }

    public Object getElementAt(int index) {
      return ( (UnitDefinition) unitManager.getUnitDefinitions().get(index)).
          getName();
    }
  }

}
