package bellario.modelbuilder;

/**
 * Checked exception for a rejected chemical equation; getMessage returns the stored copy of the
 * constructor's message, which must not be null.
 */
public class InvalidChemicalEquation extends Exception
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
    
    public InvalidChemicalEquation(String message)
    {
        initFields();
        this.message = new String(message);
    }
}
