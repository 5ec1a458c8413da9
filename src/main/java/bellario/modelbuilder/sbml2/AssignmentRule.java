package bellario.modelbuilder.sbml2;

/**
 * A rule setting its variable to the value of its formula at every time.
 */
public class AssignmentRule extends Rule
{
    private String variable;

  private void initFields()
  {
    variable = "";
  }

  public AssignmentRule(String variable, String formula)
  {
    super(formula);
    initFields();
    this.variable = variable;
  }

  public String getVariable()
  {
    return variable;
  }
}
