package bellario.modelbuilder;

import static org.junit.Assert.*;

import org.junit.Test;

/**
 * Reactions over the parser: chemical equation errors, constant modifiers and their carry-over,
 * and a changed rate law reaching its reactions.
 */
public class ReactionTest
{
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
        assertEquals("Missing ->", error(r, "A -> B -> C"));
        assertEquals("Spaces not allowed after stoichiometry", error(r, "2 A -> B"));
        p.addSpecies("X");
        p.addSpeciesEquation("X");
        assertTrue(error(r, "A -> X").contains("explicit equation"));
        assertNull(error(r, "2A + B -> 3*C"));
        assertEquals("-2.0 -1.0 3.0", r.getStoichList().toString().replaceAll("[\\[\\],]", ""));
        assertTrue(p.isSpecies("A") && p.isSpecies("C"));
        p.removeSpeciesEquation("X");
        assertNull(error(r, "A -> X"));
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
        assertFalse(p.isVariable("k1"));

        Reaction l = new Reaction(p);
        l.setChemicalEquation("A -> B");
        l.setRatelawName("Local");
        l.setLocalRatelawEquation("v*S1");
        assertEquals("v=", l.getConstMods());
        l.setConstMods("v=2");
        assertEquals("2*A", l.getSubstitutedRatelaw());
        l.setLocalRatelawEquation("v*S1*w");
        assertEquals("v=2; w=", l.getConstMods());
        l.setConstMods("w=k2");
        l.setLocalRatelawEquation("w*S1");
        assertEquals("w=k2", l.getConstMods());
        assertEquals("k2*A", l.getSubstitutedRatelaw());
        assertTrue(p.isVariable("k2"));
        l.setLocalRatelawEquation("z*S1");
        assertFalse(p.isVariable("k2"));
        try
        {
            l.setLocalRatelawEquation("z*S1*foo(2)");
            fail();
        }
        catch (InvalidRatelawEquation ex)
        {
            assertEquals("z=", l.getConstMods());
        }
    }

    @Test
    public void changedRatelawReachesItsReactions() throws Exception
    {
        ModelParser p = new ModelParser();
        Ratelaw mm = new Ratelaw(p);
        mm.setName("MM");
        mm.setEquation("Vmax*S1/(Km+S1)");
        p.addRatelaw(mm);
        Reaction r = new Reaction(p);
        r.setChemicalEquation("S -> P");
        r.setRatelawName("MM");
        r.setConstMods("Vmax=2; Km=0.5");
        assertEquals("2*S/(0.5+S)", r.getSubstitutedRatelaw());
        r.updateRatelaw();
        assertEquals("2*S/(0.5+S)", r.getSubstitutedRatelaw());
        mm.setEquation("Vmax*S1/(Km+S1+P1)");
        p.addRatelaw(mm);
        r.updateRatelaw();
        assertEquals("(Vmax)*S/((Km)+S+P)", r.getSubstitutedRatelaw());
        p.removeRatelaw("MM");
        r.updateRatelaw();
        assertEquals("Mass Action", r.getRatelawName());
    }
}
