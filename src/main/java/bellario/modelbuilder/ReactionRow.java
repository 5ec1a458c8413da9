package bellario.modelbuilder;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * This class extends <code>Reaction</code> so that it implements the
 * <code>RowEditor</code> interface. Columns: 1 chemical equation, 2 name, 3 rate law,
 * 4 the Local rate law's equation, 5 constant modifiers, 6 the rate (read only).
 */
public class ReactionRow extends Reaction implements RowEditor
{
  private JComboBox ratelawComboBox;
  private RatelawListEditor ratelawEditor;
  private boolean showGUI;
  private String changeMessage;

  private String localEquation;
  private boolean chemicalEquationError;
  private boolean localEquationError;
  private boolean constModsError;

  /**
   * Answers "Ratelaw" by updating its rate law and "Removed this row" by destroying itself.
   */
  public boolean fireDataChange(String changeType)
  {
    if (changeType.compareTo("Removed this row")==0)
    {
      destroy();
      changeMessage = new String("Chemical Equation");
    }
    else if (changeType.compareTo("Ratelaw")==0)
    {
      // A row without a rate law yet has nothing to update.
      if (getRatelawName().length() != 0)
      {
        updateRatelaw();
      }
      return true;
    }
    return false;
  }

  /**
   * The message is handed out once and then cleared.
   */
  public String getDataChangeMessage()
  {
    String temp = new String(changeMessage);
    changeMessage = new String("");
    return temp;
  }

  /**
   * Column 3 offers Mass Action, Local and the parser's rate laws that fit this reaction.
   */
  public Object getEditor(int column)
  {
    if (column==3 && showGUI)
    {
      Vector v = new Vector();
      v.add(new String("Mass Action"));
      v.add(new String("Local"));
      RatelawList l = parser.getRatelawListBySubProd(getNumReactants(), getNumProducts());
      for (int i=0; i<l.getSize(); ++i)
      {
        v.add(l.getRatelaw(i).getName());
      }
      ratelawComboBox.removeAllItems();
      for (int i=0; i<v.size(); ++i)
      {
        ratelawComboBox.addItem(v.get(i).toString());
      }
      return ratelawEditor;
    }
    return null;
  }

  public String getType()
  {
    return new String("Reaction");
  }

  public String getValue(int column)
  {
    if (column==1)
    {
      return getChemicalEquation();
    }
    else if (column==2)
    {
      return getName();
    }
    else if (column==3)
    {
      // A Local rate law is unnamed.
      if (hasLocalRatelaw())
      {
        return new String("Local");
      }
      return getRatelawName();
    }
    else if (column==4)
    {
      if (hasLocalRatelaw())
      {
        return localEquation;
      }
      return new String("");
    }
    else if (column==5)
    {
      return getConstMods();
    }
    else if (column==6)
    {
      if (getRatelawName().length()==0 && !hasLocalRatelaw())
      {
        return new String("");
      }
      return getSubstitutedRatelaw();
    }
    return new String("");
  }

  public boolean hasEditor(int column)
  {
    return column==3 && showGUI;
  }

  public boolean isEditable(int column)
  {
    if (column==1 || column==2 || column==3 || column==5)
    {
      return true;
    }
    else if (column==4)
    {
      return hasLocalRatelaw();
    }
    return false;
  }

  public boolean isInError(Object value, int column)
  {
    if (column==1)
    {
      return chemicalEquationError;
    }
    else if (column==4)
    {
      return localEquationError;
    }
    else if (column==5)
    {
      return constModsError;
    }
    return false;
  }

  public boolean isValid()
  {
    return true;
  }

  public void setValue(Object value, int column)
  {
    String v = value.toString();
    if (column==1)
    {
      chemicalEquationError = false;
      changeMessage = new String("Chemical Equation");
      try {
        setChemicalEquation(v);
      } catch (InvalidChemicalEquation e)
      {
        chemicalEquationError = true;
        showMessage(e.getMessage());
      }
    }
    else if (column==2)
    {
      setName(v);
    }
    else if (column==3)
    {
      // Choosing the rate law it has already would empty its modifiers.
      if (v.compareTo(getValue(3)) != 0)
      {
        setRatelawName(v);
        localEquation = new String("");
        localEquationError = false;
        constModsError = false;
      }
    }
    else if (column==4)
    {
      if (hasLocalRatelaw())
      {
        localEquation = new String(v);
        localEquationError = false;
        try {
          setLocalRatelawEquation(v);
        } catch (InvalidRatelawEquation e)
        {
          localEquationError = true;
          showMessage(e.getMessage());
        }
      }
    }
    else if (column==5)
    {
      constModsError = false;
      try {
        setConstMods(v);
      } catch (InvalidConstModEquation e)
      {
        constModsError = true;
        showMessage(e.getMessage());
      }
    }
  }

  private void showMessage(String message)
  {
    if (showGUI)
    {
      JOptionPane.showMessageDialog(null, message);
    }
  }

  public String toString()
  {
    return getName();
  }

  private void initFields()
  {
    ratelawComboBox = null;
    ratelawEditor = null;
    showGUI = false;
    changeMessage = new String("");
    localEquation = new String("");
    chemicalEquationError = false;
    localEquationError = false;
    constModsError = false;
  }

  /**
   * @param	parser	the parser of the model
   * @param	showGUI	true if editors and message dialogs are used
   */
  public ReactionRow(ModelParser parser, boolean showGUI)
  {
    super(parser);
    initFields();
    this.showGUI = showGUI;
    if (showGUI)
    {
      ratelawComboBox = new JComboBox();
      ratelawEditor = new RatelawListEditor(ratelawComboBox);
    }
  }
}
