package bellario.modelbuilder;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * This class extends <code>Function</code> so that it implements the
 * <code>RowEditor</code> interface.
 */
 public class FunctionRow extends Function implements RowEditor
{
  /**
   * Static, so setExceptionsOn on any row changes the setting for all FunctionRow instances.
   */
  private static boolean exceptionsOn = true;
  private JComboBox column3ComboBox;
  private RatelawListEditor column3Editor;
  private boolean showGUI;
  private String changeMessage;
  
  private String column3;
  
  public boolean fireDataChange(String changeType)
  {
    
    // Setting an empty equation without re-adding is what unregisters the function from the
    // parser.
    if (changeType.compareTo("Removed this row")==0)
    {
      //remove the function from the parser
      try {
        super.setEquation("", false);
      } catch (InvalidFunctionEquation r)
      {
        //	don't care about an error as shouldn't be one
      }
    }  
    else if (changeType.compareTo("Chemical Equation")==0)
    {
      return true;//interested
    }
    return false;
  }
  
  /**
   * The message is handed out once and then cleared, so a second call returns "".
   */
  public String getDataChangeMessage()
  {
    String temp = new String(changeMessage);
    changeMessage=new String("");
    return temp;
  }
  
  public Object getEditor(int column)
  {
    if (column==3 && showGUI)
    {
      // The choices are rebuilt on every request: a blank entry and "Function".
      Vector v = new Vector();
      v.add(new String(""));
      v.add(new String("Function"));
      setlaws(v);
      return column3Editor;
    }
    return null;
  }
  
  public String getType()
  {
    return new String("Function");
  }

  public String getValue(int column)
  {
    if (column==0)
    {
      return new String("");
    }
    else if (column==1)
    {
      return new String("");
    }
    else if (column==2)
    {
      return new String(super.getName());
    }
    else if (column==3)
    {
      return new String(column3);
    }
    else if (column==4)
    {
      return new String(super.getEquation());
    }
    else if (column==5)
    {
      return new String("");
    }
    return new String("");
  }
  
  public boolean hasEditor(int column)
  {
    if (column==3 && showGUI)
    {
      return true;
    }
    return false;
  }
  
  public boolean isEditable(int column)
  {
    if (column==1)
    {
      return false;
    }
    else if (column==2)
    {
      return false;
    }
    else if (column==3)
    {
      return true;
    }
    else if (column==4)
    {
      return true;
    }
    else if (column==5)
    {
      return false;
    }
    return false;
  }
  
  public boolean isInError(Object value, int column)
  {
    if (column ==2)
    {
      return false;
    }
    else if (column ==3)
    {
        return false;
    }
    else if (column ==4)
    {
      try {
      // Checking column 4 applies the equation and registers it with the parser. A rejected
      // equation leaves the function unregistered.
      super.setEquation(value.toString(), true);
      } catch (InvalidFunctionEquation r)
      {
        return true;
      }
      return false;
    }
    else if (column==5)
    {
      return false;
    }
    return false;
  }
  
  /**
   * Determines whether or not this row has any entries of interest.
   * 	@return	true if the column 3 entry is not an empty string
   */
  public boolean isValid()
  {
    // A blank column 3 marks the row as empty, and as a side effect the function is unregistered.
    if (getValue(3).length() != 0)
    {
      return true;
    }
    //get rid of all stuff in parser
    try {
        super.setEquation("", false);
      } catch (InvalidFunctionEquation r)
      {
        //	don't care about an error as shouldn't be one
      }
    return false;
  }
  
  /**
   * Set flag to display exceptions.
   * 	@param b	true if exceptions will be displayed.
   */
  public void setExceptionsOn(boolean b)
  {
    exceptionsOn = b;
  }
  
  private void setlaws(Vector listofNames)
  {
    if (showGUI)
    {
      column3ComboBox.removeAllItems();
      for (int i=0; i<listofNames.size(); ++i)
      {
        column3ComboBox.addItem(new String(listofNames.get(i).toString()));
      }
    }
  }
  
  public void setValue(Object value, int column)
  {
    
    if (column==2)
    {
      super.setName(value.toString());
    } else if (column==3)
    {
      column3 = new String(value.toString());
    }
    else if (column==4)
    {
      try {
      if (exceptionsOn)
      {
        // An equation equal to the current one after trimming is not applied again, and
        // changeMessage stays unchanged.
        if (value.toString().trim().compareTo(getValue(column))!=0)
        {
          changeMessage=new String("Function");
          super.setEquation(value.toString(),true);
        }
      }
      else
      {
        // changeMessage is set before setEquation runs, so it is set even when the equation is
        // rejected.
        changeMessage=new String("Function");
        super.setEquation(value.toString(),true);
      }
      } catch (InvalidFunctionEquation r)
      {
        if (exceptionsOn && showGUI)
        {
          JOptionPane.showMessageDialog(null,r.getMessage());
        }
      }
    }
  }

  public String toString()
  {
    return getName();
  }
  
  private void initFields()
  {
    column3ComboBox = null;
    column3Editor = null;
    showGUI = false;
    changeMessage = new String("");
    column3 = new String("");
  }
  
  /**
   * Creates a <code>FunctionRow</code> with empty entries for the name and
   * math.
   *
   * @param	parser	the parser used to check equations
   * @param	showGUI	true if editors and message dialogs are used
   */
  public FunctionRow(ModelParser parser, boolean showGUI)
  {
      super(parser);
    initFields();
    this.showGUI = showGUI;
    // The combo box and editor exist only in GUI mode. getEditor and setlaws check showGUI before
    // touching them.
    if (showGUI)
    {
        column3ComboBox = new JComboBox();
        column3Editor = new RatelawListEditor(this.column3ComboBox);
    }
  }
}
