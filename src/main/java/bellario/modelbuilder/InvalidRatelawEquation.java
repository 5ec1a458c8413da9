package bellario.modelbuilder;

/**
 * Checked exception for a rejected rate-law equation; getMessage returns the stored copy of the
 * constructor's message, which must not be null.
 */
public class InvalidRatelawEquation extends Exception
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
    
    public InvalidRatelawEquation(String message)
    {
        initFields();
        this.message = new String(message);
    }
}
