package bellario.modelbuilder;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

import org.nfunk.jep.JEP;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParseException;

import bellario.modelbuilder.jep.function.PostfixMathCommandI;
import bellario.modelbuilder.sbml2.UnitManager;

/**
 * The symbol table of one model: its species, variables, compartment, functions, rate laws and
 * units. Equations are checked with JEP, with its standard functions and constants plus the
 * registered functions. Species, variables and species with their own equation are counted: each
 * add must be matched by a remove before the name is gone.
 */
public class ModelParser
{
    private Vector species; //one entry per addSpecies, so a name may appear several times
    private Vector variables; //counted the same way
    private Vector speciesEquations; //counted the same way
    private Vector compartments;
    private FunctionList functions;
    private Vector ratelaws; //the parser's own copies
    private Ratelaw massAction;
    private UnitManager unitManager;
    private String errorMessage;
    
    /**
     * A JEP over this model's functions. With declaredOnly, the species, variables, compartments
     * and t are its only variables; otherwise any name is taken as a variable.
     */
    private class Checker extends JEP
    {
        public boolean isFunction(String name)
        {
            return funTab.containsKey(name);
        }
        
        public Checker(boolean declaredOnly)
        {
            super();
            addStandardFunctions();
            addStandardConstants();
            for (int i=0; i<functions.getSize(); ++i)
            {
                Function f = functions.getFunction(i);
                addFunction(f.getName(), new Command(f));
            }
            setAllowUndeclared(!declaredOnly);
            if (declaredOnly)
            {
                Vector all = new Vector(species);
                all.addAll(variables);
                all.addAll(compartments);
                all.add("t");
                for (int i=0; i<all.size(); ++i)
                {
                    addVariable(all.get(i).toString(), 0);
                }
            }
        }
    }
    
    /**
     * Registers a PostfixMathCommandI with JEP, with its number of parameters.
     */
    private static class Command extends org.nfunk.jep.function.PostfixMathCommand
    {
        private PostfixMathCommandI command;
        
        public void run(Stack inStack) throws ParseException
        {
            try
            {
                command.run(inStack);
            }
            catch (Exception e)
            {
                throw new ParseException(e.getMessage());
            }
        }
        
        public Command(PostfixMathCommandI command)
        {
            this.command = command;
            numberOfParameters = command.getNumberOfParameters();
        }
    }
    
    public void addSpecies(String name)
    {
        species.add(name);
    }
    
    /**
     * Takes one count away; a name not counted is ignored.
     */
    public void removeSpecies(String name)
    {
        removeOne(species, name);
    }
    
    public boolean isSpecies(String name)
    {
        return species.contains(name);
    }
    
    /**
     * The species names, each once, in the order they were first added.
     */
    public Vector getSpeciesList()
    {
        Vector v = new Vector();
        for (int i=0; i<species.size(); ++i)
        {
            if (!v.contains(species.get(i)))
            {
                v.add(species.get(i));
            }
        }
        return v;
    }
    
    public void addVariable(String name)
    {
        variables.add(name);
    }
    
    public void removeVariable(String name)
    {
        removeOne(variables, name);
    }
    
    public boolean isVariable(String name)
    {
        return variables.contains(name);
    }
    
    /**
     * Marks a species as defined by its own equation, so reactions refuse it.
     */
    public void addSpeciesEquation(String name)
    {
        speciesEquations.add(name);
    }
    
    public void removeSpeciesEquation(String name)
    {
        removeOne(speciesEquations, name);
    }
    
    public boolean isSpeciesEquation(String name)
    {
        return speciesEquations.contains(name);
    }
    
    public boolean isCompartment(String name)
    {
        return compartments.contains(name);
    }
    
    /**
     * Removes the last count of name, so the first-added order of the others stays.
     */
    private void removeOne(Vector v, String name)
    {
        int i = v.lastIndexOf(name);
        if (i >= 0)
        {
            v.remove(i);
        }
    }
    
    /**
     * True when eq parses and every name in it is a species, a variable, a compartment, t or a
     * constant of JEP; otherwise getErrorMessage gives JEP's error text (the parse error alone
     * when eq does not parse).
     */
    public boolean isValidEquation(String eq)
    {
        Checker jep = new Checker(true);
        jep.parseExpression(eq);
        if (jep.hasError())
        {
            Checker syntax = new Checker(false);
            syntax.parseExpression(eq);
            errorMessage = (syntax.hasError() ? syntax : jep).getErrorInfo();
            return false;
        }
        return true;
    }
    
    public String getErrorMessage()
    {
        return errorMessage;
    }
    
    /**
     * The distinct variable names of eq, declared or not, in order of appearance. Numbers,
     * function names, JEP's constants and t (time, a name no row may take) are left out; an eq
     * that does not parse has none.
     */
    public Enumeration getVariablesInExpression(String eq)
    {
        Vector v = new Vector();
        Checker jep = new Checker(false);
        Vector builtIn = new Vector(jep.getSymbolTable().keySet());
        builtIn.add("t");
        jep.parseExpression(eq);
        if (!jep.hasError())
        {
            collectVariables(jep.getTopNode(), v, builtIn);
        }
        return v.elements();
    }
    
    private void collectVariables(Node node, Vector v, Vector builtIn)
    {
        if (node instanceof ASTVarNode)
        {
            String name = ((ASTVarNode) node).getName();
            if (!v.contains(name) && !builtIn.contains(name))
            {
                v.add(name);
            }
        }
        for (int i=0; i<node.jjtGetNumChildren(); ++i)
        {
            collectVariables(node.jjtGetChild(i), v, builtIn);
        }
    }
    
    /**
     * Registers a copy of the Function f under its name, replacing one of that name. arguments
     * is f's argument list, e.g. "A1,A2"; f gives the number of parameters.
     */
    public void addFunction(String name, String arguments, PostfixMathCommandI f)
    {
        removeFunction(name);
        functions.addFunction((Function) f);
    }
    
    public void removeFunction(String name)
    {
        Function f = functions.getFunctionByName(name);
        if (f != null)
        {
            functions.removeFunction(f);
        }
    }
    
    /**
     * True for JEP's standard functions and the registered ones.
     */
    public boolean isFunction(String name)
    {
        return new Checker(false).isFunction(name);
    }
    
    /**
     * Mass Action, or the stored rate law of that name; null for any other name (Local too).
     */
    public Ratelaw getRatelawByName(String name)
    {
        if (name.compareTo("Mass Action") == 0)
        {
            return massAction;
        }
        for (int i=0; i<ratelaws.size(); ++i)
        {
            if (((Ratelaw) ratelaws.get(i)).getName().compareTo(name) == 0)
            {
                return (Ratelaw) ratelaws.get(i);
            }
        }
        return null;
    }
    
    public boolean isRatelawName(String name)
    {
        return name.compareTo("Local") == 0 || getRatelawByName(name) != null;
    }
    
    /**
     * Stores a copy of r under its name, replacing the copy of that name. Reactions holding the
     * old copy see the change through updateRatelaw.
     */
    public void addRatelaw(Ratelaw r)
    {
        removeRatelaw(r.getName());
        ratelaws.add(new Ratelaw(r, this));
    }
    
    public void removeRatelaw(String name)
    {
        Ratelaw r = getRatelawByName(name);
        if (r != massAction)
        {
            ratelaws.remove(r);
        }
    }
    
    /**
     * The stored rate laws whose highest S and P placeholders do not exceed r reactants and p
     * products. Mass Action and Local are not among them.
     */
    public RatelawList getRatelawListBySubProd(int r, int p)
    {
        RatelawList l = new RatelawList();
        for (int i=0; i<ratelaws.size(); ++i)
        {
            Ratelaw law = (Ratelaw) ratelaws.get(i);
            if (law.getNumReactants() <= r && law.getNumProducts() <= p)
            {
                l.addRatelaw(law);
            }
        }
        return l;
    }
    
    public UnitManager getUnitManager()
    {
        return unitManager;
    }
    
    private void initFields()
    {
        species = new Vector();
        variables = new Vector();
        speciesEquations = new Vector();
        compartments = new Vector();
        functions = null;
        ratelaws = new Vector();
        massAction = null;
        unitManager = new UnitManager();
        errorMessage = new String("");
    }
    
    public ModelParser()
    {
        initFields();
        compartments.add("cell");
        functions = new FunctionList(this);
        massAction = new Ratelaw(this);
        massAction.setName("Mass Action");
        try
        {
            massAction.setEquation("Kf");
        }
        catch (InvalidRatelawEquation e)
        {
            //Kf alone always parses
        }
    }
}
