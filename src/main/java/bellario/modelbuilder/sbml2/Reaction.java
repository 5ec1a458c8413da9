package bellario.modelbuilder.sbml2;

import java.util.Hashtable;

/**
 * A reaction of a model: its reactants and products, each a species id with its stoichiometry,
 * and its kinetic law formula.
 */
public class Reaction extends SBase
{
    private String id;
    private String kineticLaw;
    private Hashtable reactants;
    private Hashtable products;

  private void initFields()
  {
    id = "";
    kineticLaw = "";
    reactants = new Hashtable();
    products = new Hashtable();
  }

  public Reaction(String id, String kineticLaw)
  {
    initFields();
    this.id = id;
    this.kineticLaw = kineticLaw;
  }

  public String getId()
  {
    return id;
  }

  public String getKineticLaw()
  {
    return kineticLaw;
  }

  public void addReactant(String species, double stoichiometry)
  {
    reactants.put(species, new Double(stoichiometry));
  }

  public void addProduct(String species, double stoichiometry)
  {
    products.put(species, new Double(stoichiometry));
  }

  /**
   * @return species id to stoichiometry (a Double)
   */
  public Hashtable getReactants()
  {
    return reactants;
  }

  /**
   * @return species id to stoichiometry (a Double)
   */
  public Hashtable getProducts()
  {
    return products;
  }
}
