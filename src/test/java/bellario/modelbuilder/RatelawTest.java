/*
 * Checks how a Ratelaw bound to a ModelParser reads its equation: which names become constant
 * modifiers, how S and P placeholders set the reactant and product counts, and which equations it
 * refuses without leaving names behind in the parser. The second test registers rate laws with the
 * parser and checks which ones it offers for given reactant and product counts. It also checks
 * that the parser holds its own copy of each law, and that a Reaction falls back to Mass Action
 * once its chemical equation no longer fits the chosen law.
 */
package bellario.modelbuilder;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

/**
 * Rate laws: placeholders and constant modifiers, refused equations, and the parser's choice of
 * rate laws by reactant and product counts.
 */
public class RatelawTest
{
    /**
     * Builds a Ratelaw tied to p with the given name and equation; setEquation can throw, so the
     * checked exception passes to the caller.
     */
    private static Ratelaw law(ModelParser p, String name, String eq) throws Exception
    {
        Ratelaw r = new Ratelaw(p);
        r.setName(name);
        r.setEquation(eq);
        return r;
    }

    /**
     * Joins the list's names in list order with single spaces; trimming drops the trailing space,
     * so an empty list gives an empty string.
     */
    private static String names(RatelawList l)
    {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < l.getSize(); i++)
        {
            b.append(l.getRatelaw(i).getName()).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void placeholdersAndConstantModifiers() throws Exception
    {
        ModelParser p = new ModelParser();
        p.addVariable("Km");
        Ratelaw r = law(p, "R", " Vmax*S1*S3/(Km + P2 + S1) - sqrt(Ki*S10*0) ");
        // Constant modifiers come in order of first appearance, and Km counts even though it is
        // already a parser variable; S and P placeholders are not modifiers.
        assertEquals(Arrays.asList("Vmax", "Km", "Ki"), r.getConstModNames());
        // The count comes from the largest index, not from how many placeholders appear: S10 gives
        // 10 reactants although S2 to S9 never occur, and P2 gives 2 products.
        assertEquals(10, r.getNumReactants());
        assertEquals(2, r.getNumProducts());
        // The stored equation has its leading and trailing spaces trimmed.
        assertEquals("Vmax*S1*S3/(Km + P2 + S1) - sqrt(Ki*S10*0)", r.getEquation());
        // names are in the parser only while checking
        assertFalse(p.isVariable("Vmax") || p.isVariable("S1") || p.isVariable("P2"));
        assertTrue(p.isVariable("Km"));
        assertEquals(Arrays.asList("Kf"), p.getRatelawByName("Mass Action").getConstModNames());
        // an unknown function, a wrong argument count and bad syntax are refused
        Function f = new Function(p);
        f.setName("f");
        // f is declared with two arguments, A1 and A2, so the one-argument call k*f(S1) below is
        // refused for its argument count.
        f.setEquation("A1*A2", true);
        String[] bad = {"k*foo(S1)", "k*f(S1)", "k*S1 +"};
        for (int i = 0; i < bad.length; i++)
        {
            try
            {
                r.setEquation(bad[i]);
                fail(bad[i]);
            }
            catch (InvalidRatelawEquation ex)
            {
                assertTrue(ex.getMessage().length() > 0);
            }
            // Each refusal leaves neither the modifier k nor the placeholder S1 registered in the
            // parser.
            assertFalse(p.isVariable("k") || p.isVariable("S1"));
        }
        // After the refusals, r still accepts an equation; the P1 passed into f gives 1 product.
        r.setEquation("k*f(S1, P1)");
        assertEquals(Arrays.asList("k"), r.getConstModNames());
        assertEquals(1, r.getNumProducts());
    }

    @Test
    public void ratelawsChosenByReactantsAndProducts() throws Exception
    {
        ModelParser p = new ModelParser();
        Ratelaw rev = law(p, "Rev", "kf*S1 - kr*P1");
        p.addRatelaw(law(p, "Zero", "k"));
        p.addRatelaw(law(p, "One", "k*S1"));
        p.addRatelaw(rev);
        p.addRatelaw(law(p, "Two", "k*S1*S2"));
        assertEquals("Zero", names(p.getRatelawListBySubProd(0, 0)));
        assertEquals("Zero One", names(p.getRatelawListBySubProd(1, 0)));
        assertEquals("Zero One Rev Two", names(p.getRatelawListBySubProd(2, 1)));
        assertTrue(p.isRatelawName("Local") && p.isRatelawName("Mass Action") && p.isRatelawName("Rev"));
        // the parser keeps a copy: only addRatelaw changes it, under the same name
        rev.setEquation("kf*S1");
        assertEquals(1, p.getRatelawByName("Rev").getNumProducts());
        p.addRatelaw(rev);
        assertEquals("Zero One Two Rev", names(p.getRatelawListBySubProd(2, 0)));
        p.removeRatelaw("One");
        assertFalse(p.isRatelawName("One"));
        // a reaction keeps a fitting rate law and falls back to Mass Action when it no longer fits
        Reaction r = new Reaction(p);
        r.setChemicalEquation("A + B -> C");
        r.setRatelawName("Two");
        r.setConstMods("k=2");
        assertEquals("2*A*B", r.getSubstitutedRatelaw());
        r.setChemicalEquation("B + A -> D");
        assertEquals("2*B*A", r.getSubstitutedRatelaw());
        r.setChemicalEquation("A -> C");
        assertEquals("Mass Action", r.getRatelawName());
        assertEquals("Kf=", r.getConstMods());
        r.setRatelawName("Two");
        assertEquals("Mass Action", r.getRatelawName());
    }
}
