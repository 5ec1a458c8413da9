package bellario.modelbuilder.jep.function;

import java.util.Stack;

import bellario.modelbuilder.sbml2.SBase;

/**
 * Base of the commands registered with the model parser. It carries the number of parameters
 * and, being a model element, annotations and notes.
 */
public class PostfixMathCommand extends SBase implements PostfixMathCommandI
{
    protected int numberOfParameters;
    
    public int getNumberOfParameters()
    {
        return numberOfParameters;
    }
    
    /**
     * Does nothing; subclasses compute their result here.
     */
    public void run(Stack inStack) throws Exception
    {
    
    }
    
    private void initFields()
    {
        numberOfParameters = 0;
    }
    
    public PostfixMathCommand(int numberOfParameters)
    {
        super();
        initFields();
        this.numberOfParameters = numberOfParameters;
    }
}
