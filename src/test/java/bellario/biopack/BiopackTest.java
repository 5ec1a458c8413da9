/*
 * Writes a model's program with Biopack into a temporary folder as test.f90 and model.nml, runs
 * compile.sh and then test.sh there, and reads output.dat back as rows. rules() turns each formula
 * into an assignment rule for its own species Ri, with A at 2 and k at 3, so formula i lands in
 * column i+2 after time and A.
 */
package bellario.biopack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import bellario.modelbuilder.sbml2.AssignmentRule;
import bellario.modelbuilder.sbml2.Model;
import bellario.modelbuilder.sbml2.Parameter;
import bellario.modelbuilder.sbml2.Species;

/**
 * The Fortran program Biopack writes, built and run with compile.sh and test.sh in a temporary
 * folder, and the formulas it refuses.
 */
public class BiopackTest {
    // Writes, builds and runs the model's program with the given settings; returns output.dat's rows.
    static double[][] run(Model model, String settings) throws Exception {
        File folder = Files.createTempDirectory("biopack").toFile();
        try {
            Biopack biopack = new Biopack(model);
            biopack.writeFortranCode(new File(folder, "test.f90"));
            biopack.writeNameList(new File(folder, "model.nml"), settings);
            for (String script : new String[]{"compile.sh", "test.sh"}) {
                File copy = new File(folder, script);
                Files.copy(new File(script).toPath(), copy.toPath());
                copy.setExecutable(true);
                // A non-zero exit from the build or the run fails the test before output.dat is
                // read.
                assertEquals(0, new ProcessBuilder("./" + script).directory(folder).inheritIO().start().waitFor());
            }
            return BiopackSimulatorTest.rows(Files.readString(new File(folder, "output.dat").toPath()).split("\n"), 0);
        } finally {
            for (File file : folder.listFiles()) {
                file.delete();
            }
            folder.delete();
        }
    }

    static Model rules(String[] formulas) {
        Model model = new Model();
        model.addSpecies(new Species("A", "A", 2.0));
        model.addParameter(new Parameter("k", "k", 3.0));
        for (int i = 0; i < formulas.length; i++) {
            model.addSpecies(new Species("R" + i, "R" + i, 0.0));
            model.addRule(new AssignmentRule("R" + i, formulas[i]));
        }
        return model;
    }

    @Test
    public void testFormulaTranslation() throws Exception {
        String[] formulas = {"2^3^2", "-A^2", "A*-k", "1/2 + 7/2", "2.5e1 + .5E1", "(A+1)*k", "pow(A, 3) + sqrt(16) + abs(-2)",
            "exp(0) + log(1) + sin(0) + cos(0) + tan(0)", "k*t + time"};
        double[][] rows = run(rules(formulas), "EndTime=2\nNumberOfPoints=2");
        // Row 0 is time 0: 2^3^2 gives 512, so ^ groups from the right; -A^2 gives -4, so ^ binds
        // tighter than minus; 1/2 + 7/2 gives 4, so division is not on integers; the function sum
        // is 1+0+0+1+0 = 2.
        assertArrayEquals(new double[]{0, 2, 512, -4, -6, 4, 30, 9, 14, 2, 0}, rows[0], 1e-12);
        // The second row is time 2, so k*t + time is 3*2 + 2 = 8, with t and time both meaning
        // time.
        assertEquals(8, rows[1][10], 1e-12);
    }

    @Test
    public void testRefusedFormulas() {
        String[][] cases = {{"k*", "unexpected end"}, {"A*q", "unknown name q"}, {"foo(A)", "unknown function foo"},
            {"(A+k", ") expected"}, {"pow(A)", ", expected"}, {"A k", "unexpected k"}, {"A # k", "unexpected #"}, {"A*#", "unexpected #"}};
        for (int i = 0; i < cases.length; i++) {
            try {
                // Constructing Biopack must throw; the message must quote the formula and end with
                // the reason given.
                new Biopack(rules(new String[]{cases[i][0]}));
                fail(cases[i][0]);
            } catch (Exception e) {
                assertTrue(e.getMessage(), e.getMessage().contains("'" + cases[i][0] + "'") && e.getMessage().endsWith(cases[i][1]));
            }
        }
    }

}
