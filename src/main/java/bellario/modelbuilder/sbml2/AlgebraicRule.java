package bellario.modelbuilder.sbml2;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A rule holding its formula at 0. The variable it solves for, its dependent, is named by an
 * annotation attribute bellario:dependent="...", matched as the simulator matches it.
 */
public class AlgebraicRule extends Rule
{
    private static final Pattern dependentPattern = Pattern.compile("\\A.*bellario:dependent=\"(.*?[^\\\\])\".*\\Z", Pattern.DOTALL);

  public AlgebraicRule(String formula)
  {
    super(formula);
  }

  /**
   * @return the dependent of the first annotation naming one, or null
   */
  public String getDependent()
  {
    for(int i = 0; i < getNumberAnnotations(); i++)
    {
      Matcher matcher = dependentPattern.matcher(getAnnotationString(i));
      if(matcher.find()) return matcher.group(1);
    }
    return null;
  }
}
