/*
 * Tests ModelParser's shared bookkeeping: species and variables are reference-counted,
 * isValidEquation accepts only declared or built-in names and leaves a message in getErrorMessage,
 * registered functions carry the arity of their Ai arguments, and getVariablesInExpression lists
 * the other names an expression uses.
 */
package bellario.modelbuilder;

import static org.junit.Assert.*;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import org.junit.Test;

/**
 * The parser's rules: counted species and variables, undeclared names, function arity and the
 * names found in an expression.
 */
public class ModelParserTest
{
    private static List names(Enumeration e)
    {
        // Collects the enumeration in iteration order so it can be compared with a List.
        return Collections.list(e);
    }

    @Test
    public void speciesAndVariablesAreCounted() throws Exception
    {
        ModelParser p = new ModelParser();
        Reaction r = new Reaction(p);
        r.setChemicalEquation("A + A -> B");
        p.addSpecies("B");
        // The reaction's repeated A appears once in the list.
        assertEquals(java.util.Arrays.asList("A", "B"), p.getSpeciesList());
        r.destroy();
        // destroy drops the reaction's references: A goes, while B stays held by the separate
        // addSpecies.
        assertFalse(p.isSpecies("A"));
        assertTrue(p.isSpecies("B"));
        p.removeSpecies("B");
        assertFalse(p.isSpecies("B"));
        // a remove without an add does not leave a debt behind
        p.removeVariable("k");
        p.addVariable("k");
        p.addVariable("k");
        p.removeVariable("k");
        // Two adds need two removes.
        assertTrue(p.isVariable("k"));
        p.removeVariable("k");
        assertFalse(p.isVariable("k"));
    }

    @Test
    public void isValidEquationAcceptsOnlyDeclaredNames()
    {
        ModelParser p = new ModelParser();
        assertFalse(p.isValidEquation("k1*A"));
        assertTrue(p.getErrorMessage().contains("\"k1\""));
        p.addVariable("k1");
        p.addSpecies("A");
        // cell, t, sin, pi and e pass without being declared.
        assertTrue(p.isValidEquation("k1*A*cell/t + sin(pi*e)"));
        p.removeSpecies("A");
        assertFalse(p.isValidEquation("k1*A"));
        assertTrue(p.getErrorMessage().contains("\"A\""));
        assertFalse(p.isValidEquation("kon+"));
        assertEquals("Unexpected \"<EOF>\" at column 4.", p.getErrorMessage().trim());
        // Two names with no operator between them are refused.
        assertFalse(p.isValidEquation("k1 k1"));
    }

    @Test
    public void registeredFunctionsKeepTheirArity() throws Exception
    {
        ModelParser p = new ModelParser();
        p.addSpecies("A");
        Function f = new Function(p);
        f.setName("f");
        f.setEquation("A1*A2", true);
        assertTrue(p.isFunction("f"));
        assertTrue(p.isFunction("sin"));
        // Arguments A1 and A2 set the arity to 2 and are not registered as variables.
        assertFalse(p.isVariable("A1"));
        assertTrue(p.isValidEquation("f(A, 2)"));
        assertFalse(p.isValidEquation("f(A)"));
        assertTrue(p.getErrorMessage().contains("requires 2"));
        // Too many arguments and an unregistered function name are refused as well.
        assertFalse(p.isValidEquation("f(A, A, A)"));
        assertFalse(p.isValidEquation("g(A)"));
        // the copy the parser keeps takes a name with a digit, as the original does
        Function copy = new Function(f, p);
        copy.setName("f2");
        assertEquals("f2", copy.getName());
        // a new equation changes the arity; an emptied one unregisters the name
        f.setEquation("A1", true);
        assertTrue(p.isValidEquation("f(A)"));
        assertFalse(p.isValidEquation("f(A, 2)"));
        f.setEquation("", false);
        assertFalse(p.isFunction("f"));
        assertFalse(p.isValidEquation("f(A)"));
    }

    @Test
    public void variablesInExpressionAreDistinctAndOrdered() throws Exception
    {
        ModelParser p = new ModelParser();
        Function f = new Function(p);
        f.setName("f");
        f.setEquation("A1+A2", true);
        // Names come in first-occurrence order without duplicates; function names, numbers, pi and
        // t are left out, and listing registers nothing.
        assertEquals(java.util.Arrays.asList("b", "a", "c", "d"),
            names(p.getVariablesInExpression("b*a + sin(c) - 3.5*b + f(d, a)^2 + pi*t")));
        assertFalse(p.isVariable("b"));
        // An expression that fails to parse, including a call with the wrong arity, yields no
        // names at all.
        assertTrue(names(p.getVariablesInExpression("a + ")).isEmpty());
        assertTrue(names(p.getVariablesInExpression("f(a)")).isEmpty());
        assertTrue(names(p.getVariablesInExpression("")).isEmpty());
    }
}
