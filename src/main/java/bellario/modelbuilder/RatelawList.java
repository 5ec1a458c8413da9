package bellario.modelbuilder;

import java.util.Vector;

/**
 * This class encapsulates a vector of Ratelaws, as the parser hands them out.
 */
public class RatelawList
{
    private Vector ratelaws;
    
    public void addRatelaw(Ratelaw r)
    {
        ratelaws.add(r);
    }
    
    public Ratelaw getRatelaw(int i)
    {
        return (Ratelaw)ratelaws.get(i);
    }
    
    public int getSize()
    {
        return ratelaws.size();
    }
    
    private void initFields()
    {
        ratelaws = new Vector();
    }
    
    public RatelawList()
    {
        initFields();
    }
}
