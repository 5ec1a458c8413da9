package bellario.modelbuilder;

/**
 * Checked exception for a rejected constant or modifier equation; getMessage returns the stored
 * copy of the constructor's non-null message.
 */
public class InvalidConstModEquation extends Exception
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
    
    public InvalidConstModEquation(String message)
    {
        initFields();
        this.message = new String(message);
    }
}
