package bellario.modelbuilder;

/**
 * A "Species" row: a species defined by its own equation, which reactions then refuse.
 * Columns: 1 the species name, 3 the type, 4 its equation, checked as the equation of a
 * <code>DifferentialEquationRow</code>.
 */
public class SpeciesRow implements RowEditor
{
  private ModelParser parser;
  private String name;
  private String type;
  private DifferentialEquationRow equationRow; //checks and holds the equation

  /**
   * "Removed this row" takes the species and its equation out of the parser.
   */
  public boolean fireDataChange(String changeType)
  {
    if (changeType.compareTo("Removed this row")==0)
    {
      parser.removeSpecies(name);
      parser.removeSpeciesEquation(name);
    }
    return false;
  }

  public String getDataChangeMessage()
  {
    return new String("");
  }

  public Object getEditor(int column)
  {
    return null;
  }

  public String getType()
  {
    return new String("Species");
  }

  public String getValue(int column)
  {
    if (column==1)
    {
      return name;
    }
    else if (column==3)
    {
      return type;
    }
    else if (column==4)
    {
      return equationRow.getEquation();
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
      return equationRow.isInError(value, 2);
    }
    return false;
  }

  public boolean isValid()
  {
    return true;
  }

  public void setType(String type)
  {
    this.type = new String(type);
  }

  /**
   * The name is declared once, when UnknownRow hands it over.
   */
  public void setValue(Object value, int column)
  {
    if (column==1)
    {
      name = new String(value.toString());
      parser.addSpecies(name);
      parser.addSpeciesEquation(name);
    }
    else if (column==3)
    {
      setType(value.toString());
    }
    else if (column==4)
    {
      // An empty equation is not an error; the row checks only what it is given.
      if (value.toString().length()==0)
      {
        equationRow.setEquation("");
      }
      else
      {
        equationRow.setValue(value, 2);
      }
    }
  }

  public String toString()
  {
    return name;
  }

  private void initFields()
  {
    parser = null;
    name = new String("");
    type = new String("");
    equationRow = null;
  }

  /**
   * @param	parser	the parser the species is declared in
   * @param	showGUI	true if message dialogs are used
   */
  public SpeciesRow(ModelParser parser, boolean showGUI)
  {
    initFields();
    this.parser = parser;
    equationRow = new DifferentialEquationRow(parser, showGUI, false);
  }
}
