/*
 * Builds a four-species model, loads it into the simulator and runs a fixed sequence of calls. The
 * model has one reaction A to B, an assignment rule C = A+B and an algebraic rule 0 = D-2*A. The
 * sequence picks columns, sets the run settings, simulates, changes k1, resets, and writes all
 * columns to result.txt and to a gzip array. It ends by loading a model whose kinetic law cannot
 * be translated. Results from simulate and simulateTextGZIP arrive gzip-compressed and are
 * unpacked by gunzip before printing. Selections and settings are set before the first simulate so
 * that run uses them.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPInputStream;

import bellario.biopack.BiopackSimulator;
import bellario.modelbuilder.sbml2.AlgebraicRule;
import bellario.modelbuilder.sbml2.AssignmentRule;
import bellario.modelbuilder.sbml2.Model;
import bellario.modelbuilder.sbml2.Parameter;
import bellario.modelbuilder.sbml2.Reaction;
import bellario.modelbuilder.sbml2.Species;

/**
 * Plays the simulation host: loads a small model into the simulator, picks columns, sets the run
 * settings, simulates, changes and resets a parameter, and writes the full result to result.txt.
 * Run it in the folder holding compile.sh and test.sh (the simulator writes and runs there).
 */
public class BiopackExample {
    /**
     * The kinetic law is a parameter so the same model can be built once with a valid law and once
     * with a broken one. C and D are set by rules, so Biopack places the free species A and B at
     * y(1) and y(2), and C and D after them.
     */
    static Model model(String kineticLaw) {
        Model model = new Model();
        model.addSpecies(new Species("A", "A", 1.0));
        model.addSpecies(new Species("B", "B", 0.0));
        model.addSpecies(new Species("C", "C", 0.0));
        model.addSpecies(new Species("D", "D", 0.0));
        model.addParameter(new Parameter("k1", "k1", 0.5));
        model.addRule(new AssignmentRule("C", "A+B"));
        AlgebraicRule rule = new AlgebraicRule("D-2*A");
        // Biopack throws for any rule that names no variable it sets, and an algebraic rule needs
        // a dependent. This annotation names D.
        rule.addAnnotation("<annotation><bellario:rule bellario:dependent=\"D\"/></annotation>");
        model.addRule(rule);
        Reaction reaction = new Reaction("R1", kineticLaw);
        reaction.addReactant("A", 1.0);
        reaction.addProduct("B", 1.0);
        model.addReaction(reaction);
        return model;
    }

    /**
     * Reads the whole compressed array into memory and decodes the bytes with the platform default
     * charset.
     */
    static String gunzip(byte[] data) throws Exception {
        InputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        BiopackSimulator simulator = new BiopackSimulator();
        System.out.println("load: " + simulator.load(model("k1*A")));
        List selections = simulator.getAvailableSelections();
        System.out.println("available selections: " + selections);
        // Only these three columns are asked for from simulate. simulateText and simulateTextGZIP
        // below write every column.
        simulator.setSelectionList(Arrays.asList(new String[]{"Time", "A", "C"}));
        // With these settings, output times run from 0 to 4 in 8 rows, so rows are 4/7 apart.
        simulator.setUsedCapabilities("<?xml version=\"1.0\"?>\n"
            + "<SimulatorSet name=\"biopack\">\n"
            + "<Parameter name=\"StartTime\" value=\"0\"/>\n"
            + "<Parameter name=\"EndTime\" value=\"4\"/>\n"
            + "<Parameter name=\"NumberOfPoints\" value=\"8\"/>\n"
            + "</SimulatorSet>\n");
        System.out.println("simulate (Time, A, C): " + gunzip(simulator.simulate()));
        simulator.setValue("k1", 1.0);
        System.out.println("k1 = " + simulator.getValue("k1") + ", simulate: " + gunzip(simulator.simulate()));
        simulator.reset();
        System.out.println("after reset k1 = " + simulator.getValue("k1"));
        simulator.simulateText("result.txt");
        System.out.println("result.txt (Time, A, B, C, D):");
        System.out.print(new String(Files.readAllBytes(Paths.get("result.txt"))));
        byte[] zipped = simulator.simulateTextGZIP();
        System.out.println("simulateTextGZIP: " + zipped.length + " bytes, unzipped equals result.txt: "
            + gunzip(zipped).equals(new String(Files.readAllBytes(Paths.get("result.txt")))));
        // In "k1*" nothing follows the *, so Biopack's translation reaches the end of the tokens
        // and raises "unexpected end". The line prints whatever load returns in that case.
        System.out.println("load with kinetic law k1*: " + simulator.load(model("k1*")));
    }
}
