package bellario.modelbuilder.sbml2;

/**
 * A rule of a model, holding its formula in infix text.
 */
public class Rule extends SBase
{
    private String formula;

  private void initFields()
  {
    formula = "";
  }

  public Rule(String formula)
  {
    initFields();
    this.formula = formula;
  }

  public String getFormula()
  {
    return formula;
  }
}
