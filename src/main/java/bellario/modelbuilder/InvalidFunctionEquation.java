package bellario.modelbuilder;

/**
 * Checked exception thrown by Function.setEquation when an equation is rejected; getMessage
 * returns the stored copy of the non-null message.
 */
public class InvalidFunctionEquation extends Exception
{
    private String message;
    
    /**
     * Returns an Objects message.
     */
    @Override
    public String getMessage()
    {
        return message;
    }
    
    private void initFields()
    {
        message = new String("");
    }
    
    public InvalidFunctionEquation(String message)
    {
        initFields();
        this.message = new String(message);
    }
}
