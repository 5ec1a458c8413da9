/*
 * Collects a model's species, parameters, rules and reactions in four lists that the add methods
 * append to. Each getter hands out the list itself, not a copy, so callers see later additions and
 * anything they change lands in the model.
 */
package bellario.modelbuilder.sbml2;

import java.util.Vector;

/**
 * A model: its species, parameters, rules and reactions, each kept in the order added.
 */
public class Model extends SBase
{
    private Vector species;
    private Vector parameters;
    private Vector rules;
    private Vector reactions;

  private void initFields()
  {
    // Every list starts empty rather than null, so the getters can be looped over on a fresh
    // model.
    species = new Vector();
    parameters = new Vector();
    rules = new Vector();
    reactions = new Vector();
  }

  public Model()
  {
    initFields();
  }

  public void addSpecies(Species s)
  {
    species.add(s);
  }

  public Vector getSpecies()
  {
    return species;
  }

  public void addParameter(Parameter p)
  {
    parameters.add(p);
  }

  public Vector getParameters()
  {
    return parameters;
  }

  public void addRule(Rule r)
  {
    rules.add(r);
  }

  public Vector getRules()
  {
    return rules;
  }

  public void addReaction(Reaction r)
  {
    reactions.add(r);
  }

  public Vector getReactions()
  {
    return reactions;
  }
}
