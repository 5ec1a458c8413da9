package bellario.modelbuilder;

import java.util.Vector;

/**
 * This class encapsulates a vector of Functions.
 */
public class FunctionList 
{
    private Vector functions;
    private ModelParser parser;
    
    /**
     * Will add the supplied Function to its internal list.
     * Will not check the function is valid.
     * Note: a clone will be made and stored
     */
    public void addFunction(Function f)
    {
        // A copy bound to this list's parser is stored, so later changes to f do not reach the
        // list.
        functions.add(new Function(f,parser));
    }
    
    /**
     * Will remove all the functions
     */
    public void clear()
    {
        functions.clear();
    }
    
    /**
     * returns all the functions as a FunctionList, which can be changed without 
     * affecting this FunctionList;
     * Note: a clone will be made and returned.
     */
    public FunctionList getAllFunctions()
    {
        FunctionList l = new FunctionList(parser);
        for (int i=0; i< functions.size(); ++i)
        {
            l.addFunction(getFunction(i));
        }
        return l;
    }
    
    /**
     * returns the ith Function; the changing of which, will not affect this FunctionList.
     * Note: a clone will be made and returned.
     */
    public Function getFunction(int i)
    {
        return new Function((Function)functions.get(i),parser);
    }
    
    public Function getFunctionByName(String name)
    {
        for (int i=0; i< functions.size(); ++i)
        {
            // Direct access avoids copying every entry; only the match is copied. Names must match
            // exactly, the first match wins, and null means no match.
            if (this.getFunctionDirect(i).getName().compareTo(name)==0)
            {
                return this.getFunction(i);
            }
        }
        return null;
    }
    
    /**
     * returns the ith Function directly. Only for internal use
     */
    private Function getFunctionDirect(int i)
    {
        return (Function)functions.get(i);
    }
    
    /**
     * returns the number of Functions stored
     */
    public int getSize()
    {
        return functions.size();
    }
    
    
    /**
     * Will remove the supplied function from the internal list.
     * If the function is not in the list, then nothing will be done.
     */
    public void removeFunction(Function toFind)
    {
        boolean found = false;
        
        for (int i=0; i< functions.size() && found == false; ++i)
        {
            Function r = getFunction(i);
            // An entry matches only if both name and equation are equal. At most one entry, the
            // first, is removed.
            if (r.getEquation().compareTo(toFind.getEquation()) == 0 && 
                    r.getName().compareTo(toFind.getName())==0)
            {
                found = true;
                functions.remove(i);
            }
        }
    }
    
    /** this method should only be used if only the equation needs changing.
     * It should be used with caution */
    public void updateFunction(int i, String newEquation) throws InvalidFunctionEquation
    {
        // Works on the stored instance, so the change persists. If the equation fails its checks,
        // InvalidFunctionEquation is thrown and the function is left unregistered in the parser.
        getFunctionDirect(i).setEquation(new String(newEquation),true);
    }
    
    private void initFields()
    {
        functions = new Vector();
        parser = null;
    }
    
    public FunctionList(ModelParser parser)
    {
        initFields();
        this.parser = parser;
    }
}
