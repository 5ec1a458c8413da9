package bellario.modelbuilder.sbml2;

import java.util.Vector;

/**
 * A named unit made of a list of Units, whose factors multiply.
 */
public class UnitDefinition extends SBase
{
    private String name;
    private String id;
    private Vector units;

  private void initFields()
  {
    name = "";
    id = "";
    units = new Vector();
  }

  public UnitDefinition()
  {
    super();
    initFields();
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public void setId(String id)
  {
    this.id = id;
  }

  /**
   * The Units themselves, not a copy: the units editor adds and removes rows here.
   */
  public Vector getUnits()
  {
    return units;
  }
}
