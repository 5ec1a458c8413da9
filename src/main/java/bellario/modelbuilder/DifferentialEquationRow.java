/*
 * Holds one differential-equation row of a model table: a variable name in column 1 and its
 * equation text in column 2, exposed through the RowEditor interface. The ModelParser passed to
 * the constructor is shared state. Renaming the variable moves its species registration in the
 * parser. Removing a non-stoichiometric row drops that species, unless the name is a compartment
 * or parameter. Equations are checked against the parser when a cell is tested for errors, and
 * also when a value is set while showGUI is on; in that case failures become message dialogs.
 */
package bellario.modelbuilder;

import java.util.Enumeration;

import javax.swing.JOptionPane;

public class DifferentialEquationRow implements RowEditor 
{
    /**
     * When false, setValue stores equations with no checks at all and never opens a dialog.
     */
    private boolean showGUI;
    private ModelParser parser;
    private String variable;
    private String equation;
    /**
     * When true, columns 1 and 2 are read-only, and removing the row leaves the variable's species
     * registered in the parser.
     */
    private boolean isStoichiometricDiffEq;
    
    @Override
    public boolean fireDataChange(String changeType)
    {
        // A removed row of the user's takes its variable's species out, as a rename does.
        if (changeType.compareTo("Removed this row")==0 && !isStoichiometricDiffEq
            && !parser.isCompartment(variable) && !parser.isVariable(variable))
        {
            parser.removeSpecies(variable);
        }
        // Returns false for every change type, including the removal handled above.
        return false;
    }
    
    @Override
    public String getDataChangeMessage()
    {
        return "";
    }
    
    @Override
    public Object getEditor(int column)
    {
        return null;
    }
    
    @Override
    public String getType()
    {
        return "DifferentialEquationRow";
    }
    
    @Override
    public String getValue(int column)
    {
        // Column 0 is always blank, and so is any column other than 1 or 2, including negative
        // ones.
        if (column==0)
        {
            return "";
        }
        else if (column==1)
        {
            return variable;
        }
        else if (column==2)
        {
            return equation;
        }
        return "";
    }
    
    @Override
    public boolean hasEditor(int column)
    {
        return false;
    }
    
    @Override
    public boolean isEditable(int column)
    {
      if (column ==0)
      {
        return false;
      }
      else if (column == 1)
      {
        // The variable and equation cells lock together for stoichiometric rows; column 0 and
        // every other column are never editable.
        return !isStoichiometricDiffEq;
      }
      else if (column == 2)
      {
        return !isStoichiometricDiffEq;
      }
      return false;
    }
    
    @Override
    public boolean isInError(Object value, int column)
    {
      if (column == 1)
      {
        if (value.toString().trim().length() ==0)
        {
          return false;
        }
        return false;
      }
      else if (column == 2)
      {
        // An empty equation is not an error. Otherwise the text must parse, and every name in it
        // must be a parameter or a species. For example, with k a parameter and S a species, "k*S"
        // passes, but "k*Q" with Q unknown is an error.
        if (value.toString().length()==0)
        {
          return false;
        }
        else
        {
          if (!parser.isValidEquation(value.toString()))
          {
            return true;
          }
          Enumeration e = parser.getVariablesInExpression(value.toString());
          boolean usedVariables=true;
          while (e.hasMoreElements())
          {
            Object s = e.nextElement();
            // Each name is tested on its own, and the loop stops at the first name that is neither
            // a parameter nor a species.
            usedVariables = parser.isVariable(s.toString());
            usedVariables|=parser.isSpecies(s.toString());
            if (!usedVariables)
            {
              return true;
            }
          }
        }
        return false;
      }
      return false;
    }
    
    @Override
    public boolean isValid()
    {
        return true;
    }
    
    @Override
    public void setValue(Object value, int column)
    {
        if (column == 1)
        {
            final String oldVariable = variable;
            // The new name is stored before the parser is consulted, so the row is renamed even
            // when its species registration is left alone.
            variable = new String(value.toString());
            if (parser.isCompartment(variable) || parser.isVariable(variable))
            {
              //compartment and variable names are not registered as species
            }
            else
            {
              // The old species is removed before the new one is added, so renaming X to Y leaves
              // only Y registered for this row.
              parser.removeSpecies(oldVariable);
              parser.addSpecies(variable);
            }
        }
        else if (column == 2)
        {
            // The equation is stored before it is checked, so text that fails validation still
            // stays in the row. The checks below only tell the user through dialogs and then
            // return early.
            equation = new String(value.toString());
            //test if it is a valid equation.
            if (showGUI)
            {
              if (!parser.isValidEquation(value.toString()))
              {
                if (showGUI)
                {
                    JOptionPane.showMessageDialog(null,parser.getErrorMessage());
                }
                return;
              }
              Enumeration e = parser.getVariablesInExpression(value.toString());
              boolean usedVariables=true;
              while (e.hasMoreElements())
              {
                Object s = e.nextElement();
                usedVariables = parser.isVariable(s.toString());
                usedVariables|=parser.isSpecies(s.toString());
                if (!usedVariables)
                {
                  if (showGUI)
                  {
                    JOptionPane.showMessageDialog(null,s.toString()+" is not a species or parameter in the model");
                  }
                  return;
                }
              }
            }
        }
    }
     
    @Override    
    public String toString()
    {
        return variable;
    }
    
    public String getEquation()
    {
        return equation;
    }
    
    public void setEquation(String equation)
    {
        this.equation = equation;
    }
    public String getVariable() 
    {
      return variable;
    }
    
    public void setVariable(String variable) 
    {
      this.variable = variable;
    }
    
    private void initFields()
    {
        showGUI = false;
        parser = null;
        variable = "";
        equation = "";
        isStoichiometricDiffEq = false;
    }
    
    public DifferentialEquationRow(ModelParser parser, boolean showGUI, boolean isStoichiometricDiffEq)
    {
        super();
        // initFields runs first so that variable and equation start as empty strings rather than
        // null; the constructor arguments then override the defaults.
        initFields();
        this.parser = parser;
        this.showGUI = showGUI;
        this.isStoichiometricDiffEq = isStoichiometricDiffEq;
    }
}
