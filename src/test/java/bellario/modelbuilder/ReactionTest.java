/*
 * Drives a Reaction through its parser: chemical equations that are refused and the messages they
 * give, stoichiometry and species registration, and constant modifiers for both Mass Action and
 * Local rate laws. The tests check which modifier values survive an equation change, and which
 * parser variables are added or dropped as modifiers come and go. A final test shows that a copied
 * reaction is independent of its source.
 */
package bellario.modelbuilder;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Reactions over the parser: chemical equation errors, constant modifiers and their carry-over.
 */
public class ReactionTest
{
    /**
     * Returns the InvalidChemicalEquation message, or null when the equation is accepted; any
     * other exception propagates to the test.
     */
    private static String error(Reaction r, String eq)
    {
        try
        {
            r.setChemicalEquation(eq);
        }
        catch (InvalidChemicalEquation ex)
        {
            return ex.getMessage();
        }
        return null;
    }

    @Test
    public void chemicalEquationErrors() throws Exception
    {
        ModelParser p = new ModelParser();
        Reaction r = new Reaction(p);
        assertEquals("Missing ->", error(r, "A + B"));
        // A second arrow is reported with the same message as a missing one.
        assertEquals("Missing ->", error(r, "A -> B -> C"));
        assertEquals("Spaces not allowed after stoichiometry", error(r, "2 A -> B"));
        p.addSpecies("X");
        p.addSpeciesEquation("X");
        // A species that has its own explicit equation may not appear in a reaction.
        assertTrue(error(r, "A -> X").contains("explicit equation"));
        assertNull(error(r, "2A + B -> 3*C"));
        // Reactants get negative coefficients and products positive ones, in equation order A, B,
        // C; a coefficient joined by * is read like 2A.
        assertEquals("-2.0 -1.0 3.0", r.getStoichList().toString().replaceAll("[\\[\\],]", ""));
        assertTrue(p.isSpecies("A") && p.isSpecies("C"));
        p.removeSpeciesEquation("X");
        assertNull(error(r, "A -> X"));
        // Once C is no longer used, replacing the equation removes it from the parser.
        assertFalse(p.isSpecies("C"));
    }

    @Test
    public void constantModifiersAndTheirCarryOver() throws Exception
    {
        ModelParser p = new ModelParser();
        Reaction m = new Reaction(p);
        m.setChemicalEquation("A + B -> C");
        m.setRatelawName("Mass Action");
        m.setConstMods("Kf=k1");
        // Mass Action over two reactants gives Kf*A*B, with Kf replaced by its value k1.
        assertEquals("k1*A*B", m.getSubstitutedRatelaw());
        assertTrue(p.isVariable("k1"));
        try
        {
            m.setConstMods("Kf=k1+");
            fail();
        }
        catch (InvalidConstModEquation ex)
        {
            assertTrue(ex.getMessage().contains("EOF"));
        }
        // After the refused modifier equation, k1 is no longer a parser variable.
        assertFalse(p.isVariable("k1"));

        Reaction l = new Reaction(p);
        l.setChemicalEquation("A -> B");
        l.setRatelawName("Local");
        l.setLocalRatelawEquation("v*S1");
        l.setConstMods("v=2");
        // A new name keeps the value of v and adds w with an empty value; entries are separated by
        // "; ".
        l.setLocalRatelawEquation("v*S1*w");
        assertEquals("v=2; w=", l.getConstMods());
        l.setConstMods("w=k2");
        l.setLocalRatelawEquation("w*S1");
        // Dropping v from the equation drops its modifier and keeps the value of w.
        assertEquals("w=k2", l.getConstMods());
        assertEquals("k2*A", l.getSubstitutedRatelaw());
        assertTrue(p.isVariable("k2"));
        l.setLocalRatelawEquation("z*S1");
        // Removing w from the equation also removes k2 from the parser.
        assertFalse(p.isVariable("k2"));
        try
        {
            l.setLocalRatelawEquation("z*S1*foo(2)");
            fail();
        }
        catch (InvalidRatelawEquation ex)
        {
            // A refused local equation leaves the modifiers as they were after the last accepted
            // one, z*S1.
            assertEquals("z=", l.getConstMods());
        }
    }

    @Test
    public void copyStandsApartAndSingleSpeciesFollowsItsArgument() throws Exception
    {
        ModelParser p = new ModelParser();
        Reaction m = new Reaction(p);
        m.setChemicalEquation("A -> B");
        m.setRatelawName("Mass Action");
        m.setConstMods("Kf=k1");
        // Neither changing nor destroying the copy affects m's modifiers or its two stoichiometry
        // entries.
        Reaction copy = new Reaction(m, p);
        copy.setConstMods("Kf=k2");
        copy.destroy();
        assertEquals("Kf=k1", m.getConstMods());
        assertEquals(2, m.getStoichList().size());

        Reaction l = new Reaction(p);
        l.setChemicalEquation("A -> B");
        l.setRatelawName("Local");
        l.setLocalRatelawEquation("v*S1");
        l.setConstMods("v=2");
        new Reaction(l, p).setLocalRatelawEquation("w*S1");
        // Changing the copy's local equation leaves l's equation and value untouched.
        assertEquals("2*A", l.getSubstitutedRatelaw());

        m.setName("R");
        m.setSingleSpecies(false);
        assertFalse(m.isSingleSpecies() || p.isSpeciesEquation("R"));
    }

}
