/*
 * Shows an InitialCond as one editable table row. Column 1 is the name, 2 the initial amount, 3
 * the initial concentration, 4 the charge and 5 the compartment; 6 and 7 hold substance and
 * spatial size units, and 8 and any other column the boundary condition. isInError tests a value
 * without storing it, while setValue stores it and, with showGUI on, reports bad numbers in a
 * dialog. Compartments are the exception: they are stored only if the parser knows them. Combo-box
 * editors for columns 6 to 8 are refilled on every getEditor call.
 */
package bellario.modelbuilder;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * This class extends <code>InitialCond</code> so that it implements the
 * <code>RowEditor</code> interface.
 */
public class InitialCondsRow extends InitialCond implements RowEditor
{
  private boolean showGUI;
  private ModelParser parser;
  
  /**
   * The combo boxes and their editors exist only when the row was built with showGUI; otherwise
   * they stay null.
   */
  private JComboBox substanceUnitsComboBox;
  private RatelawListEditor substanceUnitsEditor;
  
  private JComboBox spatialSizeUnitsComboBox;
  private RatelawListEditor spatialSizeUnitsEditor;
  
  private JComboBox boundaryComboBox;
  private RatelawListEditor boundaryEditor;
  
  public boolean fireDataChange(String changeType)
  {
    return false;
  }
  
  public String getDataChangeMessage()
  {
    return "";
  }
  
  public Object getEditor(int column)
  {
    //based on column index, choose which editor to use
    if (column==6 && showGUI)
    {
      Vector v = new Vector();
      v.add(new String(""));
      Vector units = parser.getUnitManager().getSubstanceUnits();
      for (int i=0; i<units.size(); ++i)
      {
        v.add(units.get(i).toString());
      }
      setSubstanceUnits(v);
      return substanceUnitsEditor;
    }
    else if (column==7)
    {
      // For columns 7 and 8 the list is built even without GUI, but the setter then leaves the
      // combo box alone, and the editor returned is null.
      Vector v = new Vector();
      v.add(new String(""));
      Vector units = parser.getUnitManager().getSpatialSizeUnits();
      for (int i=0; i<units.size(); ++i)
      {
        v.add(units.get(i).toString());
      }
      setSpatialSizeUnits(v);
      return spatialSizeUnitsEditor;
    }
    else if (column==8)
    {
      Vector v = new Vector();
      v.add(new String("true"));
      v.add(new String("false"));
      setBoundary(v);
      return boundaryEditor;
    }
    return null;
  }
  
  private void setBoundary(Vector listofNames)
  {
    // The old items are removed first, so repeated getEditor calls don't pile up duplicate
    // entries.
    if (showGUI)
    {
      boundaryComboBox.removeAllItems();
      for (int i=0; i<listofNames.size(); ++i)
      {
        boundaryComboBox.addItem(new String(listofNames.get(i).toString()));
      }
    }
  }
  
  private void setSubstanceUnits(Vector listofNames)
  {
    if (showGUI)
    {
      substanceUnitsComboBox.removeAllItems();
      for (int i=0; i<listofNames.size(); ++i)
      {
        substanceUnitsComboBox.addItem(new String(listofNames.get(i).toString()));
      }
    }
  }
  
  private void setSpatialSizeUnits(Vector listofNames)
  {
    if (showGUI)
    {
      spatialSizeUnitsComboBox.removeAllItems();
      for (int i=0; i<listofNames.size(); ++i)
      {
        spatialSizeUnitsComboBox.addItem(new String(listofNames.get(i).toString()));
      }
    }
  }

  public String getType()
  {
    return "Initial Condition";
  }

  public String getValue(int column)
  {
    if (column==0)
    {
      return "";
    }
    else if (column==1)
    {
      return name;
    }
    else if (column==2)
    {
      return initialValue;
    }
    else if (column==3)
    {
      return initialConcentration;
    }
    else if (column==4)
    {
      return charge;
    }
    else if (column==5)
    {
      return compartment;
    }
    else if (column==6)
    {
      return substanceUnits;
    }
    else if (column==7)
    {
      return spatialSizeUnits;
    }
    else
    {
      // Any column not matched above, including 8 and negative indexes, reads the boundary
      // condition.
      return boundaryCondition;
    }
  }
  
  public boolean hasEditor(int column)
  {
      // True for columns 6 to 8 even without GUI, where getEditor still returns null.
      if (column == 6 || column == 7 || column == 8)
      {
        return true;
      }
      return false;
  }
  
  public boolean isEditable(int column)
  {
    // Every column except 0 and 1 is editable, including ones past 8.
    if (column ==0 || column==1)
    {
      return false;
    }
    else
    {
      return true;
    }
  }
  
  //returns whether the cell value is in error
  public boolean isInError(Object value, int column)
  {
    if (column==0 || column==1)
    {
      return false;
    }
    else if (column ==2)
    {
      if (value.toString().length()==0)
      {
          //an empty value is not an error
          return false;
      }
      try {
          // Float.parseFloat accepts forms such as "2", "1e-3" or "NaN"; text like "abc" throws
          // and marks the cell in error.
          Float.parseFloat(value.toString());
      }
      catch (Exception ef)
      {
         return true;
      }
      return false;
    }
    else if (column ==3)
    {
      if (value.toString().length()==0)
      {
          //an empty value is not an error
          return false;
      }
      try {
          Float.parseFloat(value.toString());
      } catch (Exception ef)
      {
         return true;
      }
      return false;
    }
    else if (column ==4)
    {
      if (value.toString().length()==0)
      {
          //an empty value is not an error
          return false;
      }
      try {
          // Only whole numbers count here: "2" passes but "2.0" is an error.
          Integer.parseInt(value.toString());
      } catch (Exception ef)
      {
         return true;
      }
      return false;
    }
    else if (column ==5)
    {
      // A blank compartment is not an error; anything else must be a compartment the parser knows,
      // compared as typed.
      if (value.toString().trim().length()==0)
      {
          return false;
      }  
      //check the compartment exists
      if (parser.isCompartment(value.toString()))
      {
        return false;
      }
      return true;
    } 
    return false;
  }
  
  /**
   * Determines whether or not this row has any entries of interest.
   * 	@return	always true
   */
  public boolean isValid()
  {
    return true;
  }

  public void setValue(Object value, int column)
  {
     if (column==1)
    {
      name = new String(value.toString());
    }
    else if (column==2)
    {
      // The text is stored before it is parsed, so a bad number still stays in the row; the parse
      // only decides whether a dialog is shown.
      initialValue = new String(value.toString());
      if (value.toString().length()==0)
      {
          return;
      }
      try {
          Float.parseFloat(value.toString());
      } catch (Exception ef)
      {
          if (showGUI)
          {
              JOptionPane.showMessageDialog(null,value.toString()+" is not a floating point value");
          }
         return;
      }
    } 
    else if (column==3)
    {
      initialConcentration = new String(value.toString());
      if (value.toString().length()==0)
      {
          return;
      }
      try {
          Float.parseFloat(value.toString());
      } catch (Exception ef)
      {
          if (showGUI)
          {
              JOptionPane.showMessageDialog(null,value.toString()+" is not a floating point value");
          }
         return;
      }
    }
    else if (column==4)
    {
      charge = new String(value.toString());
      if (value.toString().length()==0)
      {
          return;
      }
      try {
          Integer.parseInt(value.toString());
      } catch (Exception ef)
      {
          if (showGUI)
          {
              JOptionPane.showMessageDialog(null,value.toString()+" is not an integer value");
          }
         return;
      }
    }
    else if (column==5)
    {
      // Unlike the numeric columns, an unknown compartment is not stored, and the previous value
      // is kept.
      if (parser.isCompartment(value.toString()))
      {
        compartment = new String(value.toString());
      }
      else
      {
          if (showGUI)
          {
              JOptionPane.showMessageDialog(null,value.toString()+" is not a compartment");
          }
      }
    }
    else if (column==6)
    {
      // Unit and boundary values are stored without any check.
      substanceUnits = value.toString();
    }
    else if (column==7)
    {
      spatialSizeUnits = value.toString();
    }
    else
    {
      boundaryCondition=value.toString();
    }
  }
     
  public String toString()
  {
      return name;
  }
  
  private void initFields()
  {
    showGUI = false;
    parser = null;
    substanceUnitsComboBox = null;
    substanceUnitsEditor = null;
    spatialSizeUnitsComboBox = null;
    spatialSizeUnitsEditor = null;
    boundaryComboBox = null;
    boundaryEditor = null;
  }
  
  public InitialCondsRow()
  {
    // Leaves parser null and showGUI false, so no combo boxes are created.
    super("","","");
    initFields();
  }
  
  public InitialCondsRow(String name, String initialValue, String compartment,ModelParser parser, boolean showGUI)
  {
    super(name, initialValue, compartment);
    initFields();
    this.parser = parser;
    this.showGUI = showGUI;
    if (showGUI)
    {
        substanceUnitsComboBox = new JComboBox();
        substanceUnitsEditor = new RatelawListEditor(this.substanceUnitsComboBox);
        spatialSizeUnitsComboBox = new JComboBox();
        spatialSizeUnitsEditor = new RatelawListEditor(this.spatialSizeUnitsComboBox);
        boundaryComboBox = new JComboBox();
        boundaryEditor = new RatelawListEditor(this.boundaryComboBox);
    }
  }
}
