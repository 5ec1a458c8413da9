package bellario.modelbuilder.sbml2;

import java.util.Vector;

/**
 * The units of one model: the built-in unit kinds of SBML level 2 and the unit definitions
 * made in the units editor, in the order they were added.
 */
public class UnitManager
{
    private static final String[] KINDS = {"ampere", "becquerel", "candela", "Celsius",
        "coulomb", "dimensionless", "farad", "gram", "gray", "henry", "hertz", "item", "joule",
        "katal", "kelvin", "kilogram", "litre", "lumen", "lux", "metre", "mole", "newton", "ohm",
        "pascal", "radian", "second", "siemens", "sievert", "steradian", "tesla", "volt", "watt",
        "weber"};
    private static final String[] SUBSTANCE = {"substance", "mole", "item"};
    private static final String[] SPATIAL_SIZE = {"volume", "area", "length", "litre", "metre"};

    private Vector unitDefinitions;

  private void initFields()
  {
    unitDefinitions = new Vector();
  }

  public UnitManager()
  {
    initFields();
  }

  /**
   * Appends the definition; the units editor's list relies on it going last.
   */
  public void addUnitDefinition(UnitDefinition unitDefinition)
  {
    unitDefinitions.add(unitDefinition);
  }

  public Vector getUnitDefinitions()
  {
    return unitDefinitions;
  }

  /**
   * True for a built-in unit kind, a built-in substance, spatial size or time unit, or the name
   * of a definition.
   */
  public boolean isUnit(String name)
  {
    if (getUnits().contains(name) || getSubstanceUnits().contains(name)
        || getSpatialSizeUnits().contains(name) || name.equals("time"))
    {
      return true;
    }
    return false;
  }

  /**
   * The base unit kinds a Unit may have.
   */
  public Vector getUnits()
  {
    Vector v = new Vector();
    for (int i = 0; i < KINDS.length; i++)
    {
      v.add(KINDS[i]);
    }
    return v;
  }

  public Vector getSubstanceUnits()
  {
    return withDefinitions(SUBSTANCE);
  }

  public Vector getSpatialSizeUnits()
  {
    return withDefinitions(SPATIAL_SIZE);
  }

  /**
   * The given built-in names followed by every definition's name.
   */
  private Vector withDefinitions(String[] builtIn)
  {
    Vector v = new Vector();
    for (int i = 0; i < builtIn.length; i++)
    {
      v.add(builtIn[i]);
    }
    for (int i = 0; i < unitDefinitions.size(); i++)
    {
      v.add(((UnitDefinition) unitDefinitions.get(i)).getName());
    }
    return v;
  }
}
