package bellario.modelbuilder.jep.function;

import java.util.Stack;

/**
 * A command that the model parser can register as a function: it runs on a stack and takes a
 * fixed number of parameters, or -1 for a varying number.
 */
public interface PostfixMathCommandI
{
    public void run(Stack inStack) throws Exception;
    
    public int getNumberOfParameters();
}
