package bellario.modelbuilder;

import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bellario.modelbuilder.jep.function.PostfixMathCommand;
import bellario.modelbuilder.jep.function.PostfixMathCommandI;

/**
 * Models a user-defined function whose body is an expression over arguments named A1, A2, and so
 * on, and registers it with a shared ModelParser so other equations can call it. setEquation does
 * the work. It drops the old registration under the function's name and scans the new expression
 * for names. It then adds each distinct Ai to the parser for a while so the expression validates,
 * checks the numbering has no gaps, and re-registers the function with an argument list built as
 * A1..An. Each failed check and the success path remove those added variables again. run does no
 * evaluation.
 */
public class Function extends PostfixMathCommand implements PostfixMathCommandI
{
    private ModelParser parser; //for checking variable names, etc.
    
    private String name;
    
    private Vector arguments; //must be from A1, A2, etc (with no gaps) with no repetition
    private String equation;
    private boolean variableNumArguments;
    /**
     * Matches "A" followed by a number with no leading zero, such as A1 or A12 but not A0 or A01.
     */
    private Pattern argumentPattern;
    private Pattern namePattern;
  
    /**
     * With distinct names, this is true only when the stored names are exactly A1..An in any
     * order. For example, {A2,A1} passes, but {A1,A3} fails because no name carries 2.
     */
    private boolean allArgumentsDeclared()
    {
        for (int i=1; i <= arguments.size(); ++i)
        {
            boolean found = false;
            for (int j=0; j<arguments.size() && found==false; ++j)
            {
                String cmp = ((String)arguments.get(j)).substring(1);
                // The substring drops the leading 'A'; only names that passed argumentPattern and
                // Integer.parseInt in setEquation are stored, so the parse succeeds.
                int cmpTo = (new Integer(cmp)).intValue();
                if (cmpTo==i)
                    found = true;
            }
            if (found==false)
                return false;
        }
        return true;
    }
    
    public String getArguments()
    {
        // The list is built from the count alone, not from the stored names, so three arguments
        // give "A1,A2,A3" and none gives "". This is only right because allArgumentsDeclared has
        // ruled out gaps.
        StringBuffer b = new StringBuffer();
        for (int i=0; i< arguments.size(); ++i)
        {
            b.append("A"+(i+1));
            if (i!=(arguments.size()-1))
            {
                b.append(",");
            }
        }
        return b.toString();
    }
    
    public String getEquation()
    {
        return equation;
    }
    
    public String getName()
    {
        return name;
    }
    
    /**
     * The number of parameters that this PostfixMathCommand needs.
     * If this is a function, for instance, it should be equal to the number
     * of arguments of the function.
     */
    @Override
    public int getNumberOfParameters() 
    {
        if (!variableNumArguments) 
        {
            return arguments.size();
        }
        // -1 marks a variable argument count; otherwise the count of distinct Ai names found by
        // the last scan is returned.
        return -1;
    }
    
    /**
     * Does not evaluate anything; the stack is left unchanged.
     *
     * @param inStack the execution stack.
     */
    @Override
    public void run(Stack inStack) throws Exception
    {
    
    }
    
    public void setEquation(String newEquation, boolean addToParser) throws InvalidFunctionEquation
    {
        // Removal comes first, so if any check below throws, the function stays unregistered in
        // the parser.
        parser.removeFunction(this.getName());
        equation = new String(newEquation);
        // An empty equation skips the scan and keeps the previous argument list. With addToParser
        // false, the call only removes the function from the parser.
        if (equation.length() == 0)
        {
            if (addToParser)
            {
                parser.addFunction(this.getName(), getArguments(), this);
            }
            return;
        }
        
        // A fresh Vector is used instead of clearing the old one, so a copy made by the copy
        // constructor, which shares the old Vector, is not changed.
        arguments = new Vector();
        Enumeration e = parser.getVariablesInExpression(equation);
        while (e.hasMoreElements())
        {
            //check it has correct format
            String temp = new String(e.nextElement().toString());
            
            Matcher m = argumentPattern.matcher(temp);
            boolean match = m.matches();
            // Any other name rejects the whole equation. For example, "k*A1" throws "Only Ai's
            // allowed: k found.", after removing the arguments already added in this scan.
            if (match == false)
            {
                for (int i=0; i<arguments.size(); ++i)
                {
                    parser.removeVariable(arguments.get(i).toString());
                }
                InvalidFunctionEquation r = new InvalidFunctionEquation("Only Ai's allowed: "+temp+" found.");
                throw r;
            }
            
            if (temp.length()>=2)
            {
                //check its a number
                boolean argument = true;
                try
                {
                    // A name such as A99999999999 matches the pattern but overflows int; it is
                    // skipped here and never becomes an argument.
                    Integer.parseInt(temp.substring(1));
                }
                catch (Exception ex)
                {
                    argument = false;
                }
                if (temp.charAt(0)!='A' || argument== false)
                {
                    //not a valid argument name
                }
                else
                {
                    //check its not in the vector already
                    boolean found = false;
                    // Duplicates are dropped, so "A1*A1+A2" gives the two arguments A1 and A2,
                    // each added to the parser once.
                    for (int i=0; i<arguments.size() && found==false; ++i)
                    {
                        if (temp.compareTo((String)arguments.get(i))==0)
                        {
                            found = true;
                        }
                    }
                    if (found == false)
                    {
                        // The argument must be known to the parser while isValidEquation runs, or
                        // the expression would be rejected for unknown names.
                        parser.addVariable(temp.toString());//temporarily add it to parser
                        arguments.add(temp.toString().trim());
                    }
                }
            }
        }
        //test its valid now
        if (!parser.isValidEquation(equation))
        {
            // The parser's error message is taken before the cleanup calls, which run before the
            // throw.
            InvalidFunctionEquation r = new InvalidFunctionEquation(parser.getErrorMessage());
            for (int i=0; i<arguments.size(); ++i)
            {
                parser.removeVariable(arguments.get(i).toString());
            }
            throw r;
        }
        
        //check all variables are used
        if (allArgumentsDeclared()==false)
        {
            InvalidFunctionEquation r = new InvalidFunctionEquation("There are unused arguments");
            for (int i=0; i<arguments.size(); ++i)
            {
                parser.removeVariable(arguments.get(i).toString());
            }
            throw r;
        }
        // The function is registered with the argument string first, and then the temporary
        // argument variables are withdrawn.
        parser.addFunction(this.getName(), getArguments(), this);
        for (int i=0; i<arguments.size(); ++i)
        {
            parser.removeVariable(arguments.get(i).toString());
        }
    }
    
    public void setName(String newName)
    {
        Matcher m = namePattern.matcher(newName);
        boolean match = m.matches();
        // A name outside letters, digits and underscore, such as "my fn", is ignored silently and
        // the old name stays.
        if (match)
        {
            name = new String(newName);
        }
    }
    
    /**
     * Sets whether the expected number of the arguments of the function
     * will vary.  If this is set to true, then getNumberOfParameters will
     * return -1.
     */
    public void setVariableNumArguments(boolean variableNumArguments) 
    {
        this.variableNumArguments = variableNumArguments;
    }
    
    private void initFields()
    {
        parser = null;
        name = new String("");
        arguments = new Vector();
        equation = new String("");
        variableNumArguments = false;
        argumentPattern = null;
        namePattern = null;
    }
    
    public Function()
    {
        // Leaves parser null.
        super(0);
        initFields();
        argumentPattern = Pattern.compile("A[1-9]{1}[0-9]*");
        namePattern = Pattern.compile("[a-zA-Z0-9_]+");
    }
    
    public Function(ModelParser parser)
    {
        super(0);
        initFields();
        this.parser = parser;
        argumentPattern = Pattern.compile("A[1-9]{1}[0-9]*");
        namePattern = Pattern.compile("[a-zA-Z0-9_]+");
    }
    /** copy constructor */
    public Function(Function f, ModelParser parser)
    {
        // The parameter count comes from the source's argument list. That Vector is shared rather
        // than copied, which is why setEquation replaces the field instead of changing it.
        // variableNumArguments is not copied and stays false from initFields.
        super(f.arguments.size());
        initFields();
        this.name = new String(f.getName());
        this.arguments = f.arguments;
        this.equation = new String(f.getEquation());
        this.parser = parser;
        // Annotations, notes and RDF metadata are copied one by one through the inherited
        // accessors.
        for (int j=0; j< f.getNumberAnnotations(); ++j)
        {
            addAnnotation(f.getAnnotationString(j));
        }
        for (int j=0; j< f.getNumberNotes(); ++j)
        {
            addNote(f.getNoteString(j));
        }
        if (f.getRDFString()!= null)
        {
            setRDF(f.getRDFString(),f.getMetaid());
        }
        argumentPattern = Pattern.compile("A[1-9]{1}[0-9]*");
        namePattern = Pattern.compile("[a-zA-Z0-9_]+");
    }  
}
