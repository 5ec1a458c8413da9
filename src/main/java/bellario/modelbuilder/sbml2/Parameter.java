package bellario.modelbuilder.sbml2;

/**
 * A global parameter of a model: its id, its name and its value.
 */
public class Parameter extends SBase
{
    private String id;
    private String name;
    private double value;

  private void initFields()
  {
    id = "";
    name = null;
    value = 0.0;
  }

  public Parameter(String id, String name, double value)
  {
    initFields();
    this.id = id;
    this.name = name;
    this.value = value;
  }

  public String getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public double getValue()
  {
    return value;
  }

  public void setValue(double value)
  {
    this.value = value;
  }
}
