package bellario.modelbuilder;

import java.util.Enumeration;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * A rate law: an equation over the placeholders S1, S2, ... (reactants) and P1, P2, ...
 * (products) and constant modifiers, which are all its other names. A local rate law belongs to
 * one reaction; the others are kept by the parser under their name.
 */
public class Ratelaw
{
    private ModelParser parser;
    
    private String name;
    private String equation;
    private boolean local;
    private Vector constModNames;
    private int numReactants;
    private int numProducts;
    private Pattern reactantPattern;
    private Pattern productPattern;
    
    public String getName()
    {
        return name;
    }
    
    public void setName(String name)
    {
        this.name = new String(name);
    }
    
    public String getEquation()
    {
        return equation;
    }
    
    public boolean getLocal()
    {
        return local;
    }
    
    public void setLocal(boolean local)
    {
        this.local = local;
    }
    
    /**
     * The names of the equation other than placeholders, in order of appearance, as found by the
     * last setEquation.
     */
    public Vector getConstModNames()
    {
        return constModNames;
    }
    
    /**
     * The highest Si used, so the rate law needs at least that many reactants.
     */
    public int getNumReactants()
    {
        return numReactants;
    }
    
    /**
     * The highest Pi used.
     */
    public int getNumProducts()
    {
        return numProducts;
    }
    
    /**
     * Stores the trimmed equation and reads its placeholders and constant modifiers, then checks
     * it with the parser. Its names are variables of the parser only while it is checked, so an
     * unknown function, a wrong argument count or bad syntax is refused with the parser's
     * message. A refused equation stays stored, with the names that could be read from it. An
     * empty equation, as for a Function, is stored unchecked and has no names.
     */
    public void setEquation(String eq) throws InvalidRatelawEquation
    {
        equation = new String(eq.trim());
        constModNames = new Vector();
        numReactants = 0;
        numProducts = 0;
        if (equation.length() == 0)
        {
            return;
        }
        Vector names = new Vector();
        Enumeration e = parser.getVariablesInExpression(equation);
        while (e.hasMoreElements())
        {
            String temp = e.nextElement().toString();
            names.add(temp);
            if (reactantPattern.matcher(temp).matches())
            {
                numReactants = Math.max(numReactants, Integer.parseInt(temp.substring(1)));
            }
            else if (productPattern.matcher(temp).matches())
            {
                numProducts = Math.max(numProducts, Integer.parseInt(temp.substring(1)));
            }
            else
            {
                constModNames.add(temp);
            }
            parser.addVariable(temp);//temporarily add it to parser
        }
        boolean valid = parser.isValidEquation(equation);
        for (int i=0; i<names.size(); ++i)
        {
            parser.removeVariable(names.get(i).toString());
        }
        if (!valid)
        {
            throw new InvalidRatelawEquation(parser.getErrorMessage());
        }
    }
    
    private void initFields()
    {
        parser = null;
        name = new String("");
        equation = new String("");
        local = false;
        constModNames = new Vector();
        numReactants = 0;
        numProducts = 0;
        reactantPattern = Pattern.compile("S[1-9][0-9]{0,8}");
        productPattern = Pattern.compile("P[1-9][0-9]{0,8}");
    }
    
    public Ratelaw(ModelParser parser)
    {
        initFields();
        this.parser = parser;
    }
    
    /** copy constructor */
    public Ratelaw(Ratelaw r, ModelParser parser)
    {
        initFields();
        this.parser = parser;
        name = new String(r.name);
        equation = new String(r.equation);
        local = r.local;
        constModNames = new Vector(r.constModNames);
        numReactants = r.numReactants;
        numProducts = r.numProducts;
    }
}
