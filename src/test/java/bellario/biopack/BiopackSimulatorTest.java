/*
 * Checks BiopackSimulator by running each job in its own JVM: host copies compile.sh and test.sh
 * from the current folder into a fresh temporary folder, starts main of this class there with the
 * job words, and returns what it printed split into lines. main loads a model, prints the load
 * result and the available selections, sets the capabilities, then does the job and prints its
 * result. The tests parse those lines with lists for the brace-nested output of simulate and rows
 * for the whitespace table of simulateText.
 */
package bellario.biopack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import org.junit.Test;

import bellario.modelbuilder.sbml2.AlgebraicRule;
import bellario.modelbuilder.sbml2.AssignmentRule;
import bellario.modelbuilder.sbml2.Model;
import bellario.modelbuilder.sbml2.Parameter;
import bellario.modelbuilder.sbml2.Reaction;
import bellario.modelbuilder.sbml2.Species;

/**
 * The simulator's jobs as a host runs them. The simulator writes and runs its files in the current
 * folder, so each job runs in a child JVM (main below) in a temporary folder holding copies of
 * compile.sh and test.sh, and prints what the test checks.
 */
public class BiopackSimulatorTest {
    /**
     * Five points from time 0 to 4, so results hold times 0, 1, 2, 3 and 4.
     */
    static final String CAPABILITIES = "<?xml version=\"1.0\"?>\n<SimulatorSet name=\"biopack\">\n"
        + "<Parameter name=\"StartTime\" value=\"0\"/>\n<Parameter name=\"EndTime\" value=\"4\"/>\n"
        + "<Parameter name=\"NumberOfPoints\" value=\"5\"/>\n</SimulatorSet>\n";

    // A (1) -> B (0) at k1*A, C = A+B by an assignment rule, D solving D-2*A = 0.
    static Model model(String law) {
        Model model = new Model();
        String[] ids = {"A", "B", "C", "D"};
        for (int i = 0; i < ids.length; i++) {
            // Only A starts at 1. With k1 0.5, A follows exp(-0.5 t), B is 1 - A, C stays 1 and D
            // is 2*A; the tests compare against these values.
            model.addSpecies(new Species(ids[i], ids[i], i == 0 ? 1.0 : 0.0));
        }
        model.addParameter(new Parameter("k1", "k1", 0.5));
        model.addRule(new AssignmentRule("C", "A+B"));
        AlgebraicRule rule = new AlgebraicRule("D-2*A");
        rule.addAnnotation("<annotation><bellario:rule bellario:dependent=\"D\"/></annotation>");
        model.addRule(rule);
        Reaction reaction = new Reaction("R1", law);
        reaction.addReactant("A", 1.0);
        reaction.addProduct("B", 1.0);
        model.addReaction(reaction);
        return model;
    }

    static String gunzip(byte[] data) throws Exception {
        return new String(new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes());
    }

    public static void main(String[] args) throws Exception {
        BiopackSimulator simulator = new BiopackSimulator();
        String job = args[0];
        if (job.equals("order")) {
            // Rule-set X and Y come first among the species, and Y's rule comes before X's; B has
            // no name.
            Model model = new Model();
            model.addSpecies(new Species("X", "X", 0.0));
            model.addSpecies(new Species("A", "A", 1.0));
            model.addSpecies(new Species("Y", "Y", 0.0));
            model.addSpecies(new Species("B", null, 0.0));
            model.addRule(new AssignmentRule("Y", "A+1"));
            model.addRule(new AssignmentRule("X", "3*A"));
            Reaction reaction = new Reaction("R1", "A");
            reaction.addReactant("A", 1.0);
            reaction.addProduct("B", 1.0);
            model.addReaction(reaction);
            simulator.load(model);
            System.out.println(simulator.getAvailableSelections());
        } else {
            System.out.println(simulator.load(model("k1*A")));
            System.out.println(simulator.getAvailableSelections());
            simulator.setSelectionList(Arrays.asList(new String[]{"C", "Time", "A"}));
        }
        // The capabilities job passes its own XML as the second argument; every other job uses
        // CAPABILITIES. This is set after loading and before any simulate call.
        simulator.setUsedCapabilities(job.equals("capabilities") ? args[1] : CAPABILITIES);
        if (job.equals("load")) {
            // A formula ending in an operator must be refused both by a simulator that already
            // holds a model and by a new one; the test checks that both messages quote 'k1*'.
            System.out.println(simulator.load(model("k1*")));
            System.out.println(new BiopackSimulator().load(model("k1*")));
        } else if (job.equals("simulate")) {
            System.out.println(gunzip(simulator.simulate()));
        } else if (job.equals("setValue")) {
            // The later value replaces the earlier one, and reset must bring back k1 0.5 for the
            // next run.
            simulator.setValue("k1", 0.7);
            simulator.setValue("k1", 1.0);
            System.out.println(gunzip(simulator.simulate()));
            simulator.reset();
            System.out.println(gunzip(simulator.simulate()));
        } else if (job.equals("gzip")) {
            // Prints whether the gzip result matches output.dat, which the simulator leaves in the
            // current folder after running.
            System.out.println(gunzip(simulator.simulateTextGZIP()).equals(new String(Files.readAllBytes(new File("output.dat").toPath()))));
            // A program that fails to run, then one that fails to build (s_A and s_a are one name
            // in Fortran), give no result.
            simulator.setUsedCapabilities(CAPABILITIES.replace("EndTime", "Tolerance"));
            boolean failedRun = simulator.simulateTextGZIP() == null;
            Model clash = model("k1*A");
            clash.addSpecies(new Species("a", "a", 0.0));
            simulator.load(clash);
            // Capabilities are restored so that only the name clash can make the second result
            // null.
            simulator.setUsedCapabilities(CAPABILITIES);
            System.out.println(failedRun + " " + (simulator.simulateTextGZIP() == null));
        } else {
            // The text, capabilities and order jobs end here; result.txt gets every column
            // whatever the selection list, and the capabilities job prints the namelist file
            // instead.
            simulator.simulateText("result.txt");
            System.out.print(new String(Files.readAllBytes(new File(job.equals("capabilities") ? "model.nml" : "result.txt").toPath())));
        }
    }

    // Runs a job in a child JVM in a fresh temporary folder; returns its output lines.
    static String[] host(String... job) throws Exception {
        File folder = Files.createTempDirectory("biopack").toFile();
        try {
            for (String script : new String[]{"compile.sh", "test.sh"}) {
                File copy = new File(folder, script);
                Files.copy(new File(script).toPath(), copy.toPath());
                copy.setExecutable(true);
            }
            // Same java binary and class path as this JVM, with this class as the main class and
            // the job words appended as its arguments.
            String[] command = {System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), BiopackSimulatorTest.class.getName()};
            String[] all = Arrays.copyOf(command, command.length + job.length);
            System.arraycopy(job, 0, all, command.length, job.length);
            Process process = new ProcessBuilder(all).directory(folder).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            // Output is read to the end before waitFor, so a child printing more than the pipe
            // holds cannot stall.
            String out = new String(process.getInputStream().readAllBytes());
            process.waitFor();
            return out.split("\n");
        } finally {
            for (File file : folder.listFiles()) {
                file.delete();
            }
            folder.delete();
        }
    }

    // "{{1,2},{3,4}}" -> {{1,2},{3,4}}
    static double[][] lists(String text) {
        // Stripping two characters at each end and splitting on "},{" turns "{{1,2},{3,4}}" into
        // "1,2" and "3,4".
        String[] lists = text.substring(2, text.length() - 2).split("\\},\\{");
        double[][] values = new double[lists.length][];
        for (int i = 0; i < lists.length; i++) {
            values[i] = Arrays.stream(lists[i].split(",")).mapToDouble(Double::parseDouble).toArray();
        }
        return values;
    }

    static double[][] rows(String[] lines, int from) {
        double[][] rows = new double[lines.length - from][];
        for (int i = from; i < lines.length; i++) {
            // Leading blanks are trimmed first, since splitting on whitespace would otherwise give
            // an empty first field that parseDouble rejects.
            rows[i - from] = Arrays.stream(lines[i].trim().split("\\s+")).mapToDouble(Double::parseDouble).toArray();
        }
        return rows;
    }

    @Test
    public void testLoadAndSelections() throws Exception {
        String[] out = host("load");
        // "null" from load means the model was accepted; Time comes first, then the species in
        // model order.
        assertEquals("null", out[0]);
        assertEquals("[Time, A, B, C, D]", out[1]);
        assertTrue(out[2], out[2].contains("'k1*'"));
        assertTrue(out[3], out[3].contains("'k1*'"));
    }

    @Test
    public void testSimulateWithSelection() throws Exception {
        // The selection order C, Time, A sets the list order: list 0 is C, list 1 is Time, list 2
        // is A.
        double[][] lists = lists(host("simulate")[2]);
        assertEquals(3, lists.length);
        assertArrayEquals(new double[]{0, 1, 2, 3, 4}, lists[1], 1e-12);
        for (int i = 0; i < 5; i++) {
            assertEquals(Math.exp(-0.5 * i), lists[2][i], 1e-9);
            assertEquals(1.0, lists[0][i], 1e-9);
        }
    }

    @Test
    public void testSetValueAndResetReachNextRun() throws Exception {
        String[] out = host("setValue");
        assertEquals(Math.exp(-4.0), lists(out[2])[2][4], 1e-9);
        assertEquals(Math.exp(-2.0), lists(out[3])[2][4], 1e-9);
    }

    @Test
    public void testSimulateText() throws Exception {
        // Two lines printed by main precede result.txt; its columns are Time, A, B, C, D.
        double[][] rows = rows(host("text"), 2);
        assertEquals(5, rows.length);
        for (int i = 0; i < 5; i++) {
            double a = Math.exp(-0.5 * i);
            assertArrayEquals(new double[]{i, a, 1 - a, 1, 2 * a}, rows[i], 1e-9);
        }
    }

    @Test
    public void testSimulateTextGZIP() throws Exception {
        String[] out = host("gzip");
        assertEquals("true", out[2]);
        assertEquals("true true", out[out.length - 1]);
    }

    @Test
    public void testCapabilitiesParsing() throws Exception {
        // Attributes in either order; enumerations and closing tags give no pair.
        String[] out = host("capabilities", "<?xml version=\"1.0\"?>\n<SimulatorSet name=\"biopack\">\n"
            + "<Parameter value=\"1\" name=\"StartTime\"/>\n<Parameter name=\"NumberOfPoints\" value=\"3\">\n"
            + "<EnumeratedValues>\n<EnumeratedValue value=\"3\"/>\n<EnumeratedValue value=\"9\"/>\n</EnumeratedValues>\n"
            + "</Parameter>\n<Parameter name=\"EndTime\" value=\"2.5\"/>\n</SimulatorSet>\n");
        assertEquals("[&model, StartTime=1, NumberOfPoints=3, EndTime=2.5]", Arrays.asList(out).subList(2, 6).toString());
    }

    @Test
    public void testColumnOrderWithRuleSetSpecies() throws Exception {
        String[] out = host("order");
        assertEquals("[Time, A, B, Y, X]", out[0]);
        double[][] rows = rows(out, 1);
        for (int i = 0; i < 5; i++) {
            double a = Math.exp(-i);
            assertArrayEquals(new double[]{i, a, 1 - a, a + 1, 3 * a}, rows[i], 1e-9);
        }
    }
}
