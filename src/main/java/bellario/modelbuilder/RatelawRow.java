package bellario.modelbuilder;

import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * This class extends <code>Ratelaw</code> so that it implements the
 * <code>RowEditor</code> interface: a "New" row defining a rate law. Columns: 2 name, 3 type,
 * 4 equation (kept in the parser), 5 constant modifier names (read only).
 */
public class RatelawRow extends Ratelaw implements RowEditor
{
  private ModelParser parser;
  private boolean showGUI;
  private String changeMessage;
  private String column3;
  private boolean equationError;

  /**
   * "Removed this row" takes the rate law out of the parser.
   */
  public boolean fireDataChange(String changeType)
  {
    if (changeType.compareTo("Removed this row")==0)
    {
      parser.removeRatelaw(getName());
      changeMessage = new String("Ratelaw");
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

  public Object getEditor(int column)
  {
    return null;
  }

  public String getType()
  {
    return new String("Ratelaw");
  }

  public String getValue(int column)
  {
    if (column==2)
    {
      return getName();
    }
    else if (column==3)
    {
      return column3;
    }
    else if (column==4)
    {
      return getEquation();
    }
    else if (column==5)
    {
      // Names in order of appearance, e.g. "Vmax, Km".
      StringBuffer b = new StringBuffer();
      Vector v = getConstModNames();
      for (int i=0; i<v.size(); ++i)
      {
        b.append(v.get(i).toString());
        if (i != v.size()-1)
        {
          b.append(", ");
        }
      }
      return b.toString();
    }
    return new String("");
  }

  public boolean hasEditor(int column)
  {
    return false;
  }

  public boolean isEditable(int column)
  {
    return column==4;
  }

  public boolean isInError(Object value, int column)
  {
    if (column==4)
    {
      return equationError;
    }
    return false;
  }

  public boolean isValid()
  {
    return true;
  }

  /**
   * An accepted equation replaces the parser's rate law of this name; an empty one takes it out.
   * A refused one leaves the parser as it was.
   */
  public void setValue(Object value, int column)
  {
    if (column==2)
    {
      setName(value.toString());
    }
    else if (column==3)
    {
      column3 = new String(value.toString());
    }
    else if (column==4)
    {
      equationError = false;
      try {
        setEquation(value.toString());
        if (value.toString().trim().length()==0)
        {
          parser.removeRatelaw(getName());
        }
        else
        {
          parser.addRatelaw(this);
        }
        changeMessage = new String("Ratelaw");
      } catch (InvalidRatelawEquation e)
      {
        equationError = true;
        if (showGUI)
        {
          JOptionPane.showMessageDialog(null, e.getMessage());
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
    parser = null;
    showGUI = false;
    changeMessage = new String("");
    column3 = new String("");
    equationError = false;
  }

  /**
   * @param	parser	the parser the rate law is kept in
   * @param	showGUI	true if message dialogs are used
   */
  public RatelawRow(ModelParser parser, boolean showGUI)
  {
    super(parser);
    initFields();
    this.parser = parser;
    this.showGUI = showGUI;
  }
}
