/*
 * Holds one species' id, name and initial amount; only the amount can change after construction,
 * through setInitialAmount.
 */
package bellario.modelbuilder.sbml2;

/**
 * A species of a model: its id, its name and its initial amount.
 */
public class Species extends SBase
{
    private String id;
    private String name;
    private double initialAmount;

  private void initFields()
  {
    id = "";
    name = null;
    initialAmount = 0.0;
  }

  public Species(String id, String name, double initialAmount)
  {
    initFields();
    this.id = id;
    // The name is stored as given, null included, so callers of getName must allow for no name.
    this.name = name;
    this.initialAmount = initialAmount;
  }

  public String getId()
  {
    return id;
  }

  public String getName()
  {
    return name;
  }

  public double getInitialAmount()
  {
    return initialAmount;
  }

  public void setInitialAmount(double initialAmount)
  {
    this.initialAmount = initialAmount;
  }
}
