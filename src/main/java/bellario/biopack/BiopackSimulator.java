/*
 * Runs an external simulation of a loaded model and returns its selected output columns. load
 * builds a Biopack from the model and writes generated source to test.f90. setUsedCapabilities
 * turns a capabilities text into name=value lines that each simulate method writes to model.nml
 * before running ./compile.sh and ./test.sh. getAvailableSelections fills selectionHash (name to
 * output column), and setSelectionList then picks columns from it, so the two must be called in
 * that order before simulate. setValue edits the held model in place and records originals in
 * changedValues, which reset restores.
 */
package bellario.biopack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import bellario.compare.EditableDataElement;
import bellario.compare.impl.SparseTreeDataElement;
import bellario.modelbuilder.sbml2.AlgebraicRule;
import bellario.modelbuilder.sbml2.AssignmentRule;
import bellario.modelbuilder.sbml2.Model;
import bellario.modelbuilder.sbml2.Parameter;
import bellario.modelbuilder.sbml2.Rule;
import bellario.modelbuilder.sbml2.Species;

public class BiopackSimulator {
    private Model model;
    private List selectionList;
    /**
     * Output column number for each requested selection, in request order; null where the name was
     * not in selectionHash.
     */
    private List selectionListInteger;
    /**
     * Maps an output column number to the slot that simulate gave that column while reading the
     * first line of output.dat.
     */
    private HashMap selectionOutputLocation;
    private Biopack biopack;
    /**
     * Parameter or species name mapped to its value before the first setValue; cleared by load and
     * reset.
     */
    private Hashtable changedValues;
    /**
     * Display name mapped to its 1-based output column; "Time" is always 1. Refilled on each
     * getAvailableSelections call.
     */
    private Hashtable selectionHash;
    /**
     * Column number mapped to selection name for the requested columns only; its keys decide which
     * columns simulate keeps.
     */
    private Hashtable setSelectionsHash;
    /**
     * Lines of the form name=value built by setUsedCapabilities and passed to writeNameList by
     * every simulate method.
     */
    private String usedCapabilities;
    private Pattern namePattern;
    private Pattern valuePattern;

    /**
     * Resolves each selection's toString() through selectionHash, so getAvailableSelections must
     * have run for the current model. A duplicate name maps to the same column and keeps one
     * setSelectionsHash entry.
     */
    public void setSelectionList(List selections) {
        selectionList = selections;
        setSelectionsHash.clear();
        selectionListInteger = new ArrayList();
        selectionOutputLocation = new HashMap();
        for (int i = 0; i < selections.size(); i++) {
            String s = selections.get(i).toString();
            Integer integer = (Integer) selectionHash.get(s);
            selectionListInteger.add(integer);
            // Unknown names stay in selectionListInteger as null but are never marked as columns
            // to keep.
            if (integer != null) {
                setSelectionsHash.put(integer, s);
            }
        }
    }

    /**
     * Orders the output columns as Time, then species not set by any rule in model order, then
     * rule-set species in rule order. Example: species A, B, C with an assignment rule for B gives
     * Time=1, A=2, C=3, B=4.
     */
    public List getAvailableSelections() {
        List selections = new Vector();
        Hashtable dependents = new Hashtable();
        Hashtable nameKey = new Hashtable();
        Vector depOrder = new Vector();
        selectionHash.clear();
        selections.add("Time");
        selectionHash.put("Time", new Integer(1));
        int selectionIndex = 1;
        Iterator ruleIterator = model.getRules().iterator();
        while (ruleIterator.hasNext()) {
            Object object = ruleIterator.next();
            // For an algebraic rule the dependent comes from an annotation; if no annotation
            // matches, temp keeps the text of the last annotation checked.
            if (object instanceof AlgebraicRule) {
                String temp = null;
                Rule rule = (Rule) object;
                // Takes the dependent variable from an annotation attribute
                // bellario:dependent="...". The lazy group stops at the first quote not preceded by
                // a backslash.
                Pattern dependentPattern = Pattern.compile("\\A.*bellario:dependent=\"(.*?[^\\\\])\".*\\Z", Pattern.DOTALL);
                for (int index = 0; index < rule.getNumberAnnotations(); index++) {
                    temp = rule.getAnnotationString(index);
                    Matcher matcher = dependentPattern.matcher(temp);
                    // The pattern has exactly one group, so a successful find always supplies
                    // group 1.
                    if (matcher.find() && matcher.groupCount() == 1) {
                        temp = matcher.group(1);
                        break;
                    }
                }
                // Rule-set ids are only marked here; they get their columns after all other
                // species, in rule order.
                dependents.put(temp, temp);
                depOrder.add(temp);
            } else if (object instanceof AssignmentRule) {
                dependents.put(((AssignmentRule) object).getVariable(), ((AssignmentRule) object).getVariable());
                depOrder.add(((AssignmentRule) object).getVariable());
            }
        }
        Iterator speciesIterator = model.getSpecies().iterator();
        while (speciesIterator.hasNext()) {
            Species species = (Species) speciesIterator.next();
            // The display name falls back to the id, and that display name is the key used in
            // selectionHash and by setSelectionList.
            if (species.getName() != null) {
                nameKey.put(species.getId(), species.getName());
            } else {
                nameKey.put(species.getId(), species.getId());
            }
            // A species set by a rule is skipped here so it appears once, in the rule-ordered
            // block below.
            if (!dependents.containsKey(species.getId())) {
                selectionIndex++;
                selections.add(nameKey.get(species.getId()));
                selectionHash.put(nameKey.get(species.getId()), new Integer(selectionIndex));
            }
        }
        try {
            for (int index = 0; index < depOrder.size(); index++) {
                // Rule-set entries use the species name, or the id when the species has no name. A
                // rule variable that is not a species id has no output column and is skipped.
                if (!nameKey.containsKey(depOrder.get(index))) {
                    continue;
                }
                String name = nameKey.get(depOrder.get(index).toString()).toString();
                selectionIndex++;
                selections.add(name);
                selectionHash.put(name, new Integer(selectionIndex));
            }
            return selections;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return selections;
    }


    /**
     * Reads an element-per-line text and keeps name and value attributes. Example: the token
     * Parameter name="dt" value="0.1"/ becomes the line dt=0.1.
     */
    public void setUsedCapabilities(String capabilities) {
        StringBuffer result = new StringBuffer();

        // Splitting on angle brackets and newlines leaves each element's inner text as one token,
        // such as Parameter name="dt" value="0.1"/.
        StringTokenizer lineTokenizer = new StringTokenizer(capabilities, "<>\n");
        String line;
        // The first two tokens are dropped without being checked.
        lineTokenizer.nextToken();
        lineTokenizer.nextToken();
        while (lineTokenizer.hasMoreTokens()) {
            line = lineTokenizer.nextToken();
            // The last token is dropped as well, since the loop leaves before handling it.
            if (!lineTokenizer.hasMoreTokens()) {
                break;
            }
            // Container elements and closing tags carry no name/value pair; EnumeratedValue also
            // covers EnumeratedValues by prefix.
            if (line.startsWith("SimulatorSet") || line.startsWith("EnumeratedValues") || line.startsWith("EnumeratedValue") || line.startsWith("/")) {
                continue;
            }
            Matcher nameMatcher = namePattern.matcher(line);
            int endName = 0;
            if (nameMatcher.find()) {
                endName = nameMatcher.end();
            }
            // The +2 steps over the =" after the attribute word; the next quote ends the name. If
            // "name" is absent, endName stays 0 and the slice starts at index 2.
            StringTokenizer nameTokenizer = new StringTokenizer(line.substring(endName + 2), "\"");
            String name = nameTokenizer.nextToken();
            Matcher valueMatcher = valuePattern.matcher(line);
            endName = 0;
            if (valueMatcher.find()) {
                endName = valueMatcher.end();
            }
            // Same slice as for the name, taken after the first occurrence of "value".
            StringTokenizer valueTokenizer = new StringTokenizer(line.substring(endName + 2), "\"");
            String value = valueTokenizer.nextToken();

            result.append(name).append('=').append(value).append('\n');
        }
        usedCapabilities = result.toString();
    }

    /**
     * Writes model.nml through the Biopack built by load, so load must have succeeded first.
     */
    public void writeNameList(String simulatorParameters) {
        try {
            // On a failure no model.nml is left, so the run that follows fails instead of reading
            // an old one.
            biopack.writeNameList(new File("model.nml"), simulatorParameters);
        } catch (Exception e) {
            e.printStackTrace();
            new File("model.nml").delete();
        }
    }

    /**
     * @return the error message, or null if loading succeeded
     */
    public String load(Model model) {
        // The model is held by reference, so later setValue calls change this same object.
        this.model = model;
        // Originals from the previous model are dropped without being restored.
        changedValues.clear();
        String message = null;

        try {
            biopack = new Biopack(model);
        } catch (Exception e) {
            e.printStackTrace();
            // An exception without a message returns null here, which reads the same as success.
            return e.getMessage();
        }

        try {
            // A failure here still leaves the new Biopack in place; only the message reports it.
            biopack.writeFortranCode(new File("test.f90"));
        } catch (Exception e) {
            e.printStackTrace();
            message = e.getMessage();
        }
        return message;
    }

    /**
     * Matches by id, checking parameters before species; a species yields its initial amount.
     */
    public double getValue(String id) {
        Iterator i = model.getParameters().iterator();
        while (i.hasNext()) {
            Parameter p = (Parameter) i.next();
            if (p.getId().equals(id)) {
                return p.getValue();
            }
        }
        i = model.getSpecies().iterator();
        while (i.hasNext()) {
            Species s = (Species) i.next();
            if (s.getId().equals(id)) {
                return s.getInitialAmount();
            }
        }
        // NaN marks an id found in neither list; callers can test it with Double.isNaN.
        return Double.NaN;
    }

    /**
     * The value before the first change is kept under the name so reset can restore it. An id that
     * matches no parameter or species name is ignored.
     */
    public void setValue(String id, double value) {
        // Unlike getValue, this matches on name, so changedValues keys are names as well.
        Iterator i = model.getParameters().iterator();
        while (i.hasNext()) {
            Parameter p = (Parameter) i.next();
            if (p.getName().equals(id)) {
                // putIfAbsent keeps the first recorded value, so repeated changes still restore to
                // the value before the first one.
                changedValues.putIfAbsent(id, new Double(p.getValue()));
                p.setValue(value);
                return;
            }
        }
        i = model.getSpecies().iterator();
        while (i.hasNext()) {
            Species s = (Species) i.next();
            if (s.getName().equals(id)) {
                changedValues.putIfAbsent(id, new Double(s.getInitialAmount()));
                s.setInitialAmount(value);
                return;
            }
        }
    }

    /**
     * Restores through setValue, which keeps the recorded originals, and then clears them.
     */
    public void reset() {
        Enumeration e = changedValues.keys();
        while (e.hasMoreElements()) {
            String s = e.nextElement().toString();
            setValue(s, ((Double) changedValues.get(s)).doubleValue());
        }
        changedValues.clear();
    }

    /**
     * Writes the namelist, builds, and runs the simulation with filename as its argument, echoing
     * the process output to standard output.
     */
    public void simulateText(String filename) {
        writeNameList(usedCapabilities);

        String[] cmdArray = new String[1];
        {
            // Both steps run shell scripts from the working directory, so Windows is refused
            // before any process starts.
            if (System.getProperty("os.name").startsWith("Windows")) {
                System.err.println("This application does not run on Windows");
                return;
            }
            cmdArray[0] = new String("./compile.sh");

            try {
                // The build runs with an empty environment; see exec.
                Process process = exec(cmdArray, new String[]{});
                OutputStream stdin = process.getOutputStream();
                InputStream stdout = process.getInputStream();
                InputStream stderr = process.getErrorStream();

                // The result on the subprocess's standard output:
                byte[] buffer = new byte[1];
                // Output is copied one byte at a time; stderr is merged into stdout, so the child
                // cannot block on a full stderr pipe while stdout is read.
                while (stdout.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }


                // With stderr merged into stdout, this stream ends at once and the loop reads
                // nothing.
                while (stderr.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }

                // waitFor is called only after stdout reaches end of stream, which happens when
                // the process has closed it.
                stdin.close(); stdout.close(); stderr.close();
                // A failed build would leave the previous program to run.
                if (process.waitFor() != 0) {
                    return;
                }


                cmdArray = new String[2];
                cmdArray[0] = new String("./test.sh");
                // The output file name is passed to the run script as its only argument.
                cmdArray[1] = new String(filename);

                // LD_LIBRARY_PATH is the only variable the run script receives.
                process = exec(cmdArray, new String[]{"LD_LIBRARY_PATH=/usr/local/lf9561/lib"});
                stdin = process.getOutputStream();
                stdout = process.getInputStream();
                stderr = process.getErrorStream();


                // The result on the subprocess's standard output:
                while (stdout.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }


                while (stderr.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }

                stdin.close(); stdout.close(); stderr.close();
                // The run's exit status is not checked; its output has already been echoed.
                process.waitFor();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Same build and run as simulateText, but returns the whole of output.dat gzip-compressed.
     * Returns null on Windows, on a failed build, or on any exception.
     */
    public byte[] simulateTextGZIP() {
        writeNameList(usedCapabilities);

        String[] cmdArray = new String[1];
        {
            if (System.getProperty("os.name").startsWith("Windows")) {
                System.err.println("This application does not run on Windows");
                return null;
            }
            cmdArray[0] = new String("./compile.sh");

            try {
                Process process = exec(cmdArray, new String[]{});
                OutputStream stdin = process.getOutputStream();
                InputStream stdout = process.getInputStream();
                InputStream stderr = process.getErrorStream();

                // The result on the subprocess's standard output:
                byte[] buffer = new byte[1];
                while (stdout.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }


                while (stderr.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }

                stdin.close(); stdout.close(); stderr.close();
                // A failed build would leave the previous program to run.
                if (process.waitFor() != 0) {
                    return null;
                }


                cmdArray = new String[1];
                // No file name is passed; the results are read from output.dat in the working
                // directory afterwards.
                cmdArray[0] = new String("./test.sh");

                process = exec(cmdArray, new String[]{"LD_LIBRARY_PATH=/usr/local/lf9561/lib"});
                stdin = process.getOutputStream();
                stdout = process.getInputStream();
                stderr = process.getErrorStream();


                // The result on the subprocess's standard output:
                while (stdout.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }


                while (stderr.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }

                stdin.close(); stdout.close(); stderr.close();
                process.waitFor();

                // process the data
                //       read "output.dat"
                RandomAccessFile file = new RandomAccessFile("output.dat", "r");
                // The whole file is read into memory; the length is cast to int for the array
                // size.
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                file.close();
                // Bytes are decoded and re-encoded with the platform default charset before
                // compression.
                String data = new String(bytes);

                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(data.length());
                GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
                byte[] zip = data.getBytes();
                gzip.write(zip, 0, zip.length);
                // finish writes the gzip trailer, so toByteArray must come after it.
                gzip.finish();
                gzip.close();
                zip = outputStream.toByteArray();
                return zip;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Same build and run, then keeps only the columns chosen by setSelectionList, puts them in
     * request order and returns the serialized result gzip-compressed. Returns null on Windows, on
     * a failed build, or on any exception.
     */
    public byte[] simulate() {
        writeNameList(usedCapabilities);

        String[] cmdArray = new String[1];
        {
            if (System.getProperty("os.name").startsWith("Windows")) {
                System.err.println("This application does not run on Windows");
                return null;
            }
            cmdArray[0] = new String("./compile.sh");

            try {
                Process process = exec(cmdArray, new String[]{});
                OutputStream stdin = process.getOutputStream();
                InputStream stdout = process.getInputStream();
                InputStream stderr = process.getErrorStream();

                // The result on the subprocess's standard output:
                byte[] buffer = new byte[1];
                while (stdout.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }


                while (stderr.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }

                stdin.close(); stdout.close(); stderr.close();
                // A failed build would leave the previous program to run.
                if (process.waitFor() != 0) {
                    return null;
                }


                cmdArray = new String[1];
                cmdArray[0] = new String("./test.sh");

                process = exec(cmdArray, new String[]{"LD_LIBRARY_PATH=/usr/local/lf9561/lib"});
                stdin = process.getOutputStream();
                stdout = process.getInputStream();
                stderr = process.getErrorStream();


                // The result on the subprocess's standard output:
                while (stdout.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }


                while (stderr.read(buffer) != -1) {
                    System.out.print(new String(buffer));
                }

                stdin.close(); stdout.close(); stderr.close();
                process.waitFor();

                // process the data
                //       read "output.dat"
                RandomAccessFile file = new RandomAccessFile("output.dat", "r");
                byte[] bytes = new byte[(int) file.length()];
                file.readFully(bytes);
                file.close();
                String data = new String(bytes);


                // Slot number mapped to one data element per kept column; each element maps a
                // 1-based line number to that line's token.
                EditableDataElement all = new SparseTreeDataElement();

                StringTokenizer st = new StringTokenizer(data, "\n");
                // Line numbers start at 1 and become the row keys in each column element.
                int line = 1;
                String tempString;

                while (st.hasMoreTokens()) {
                    tempString = st.nextToken();

                    StringTokenizer tokens = new StringTokenizer(tempString);
                    // i counts columns from 1, matching selectionHash numbering; slot and
                    // outputNumber count kept columns only.
                    int i = 1;
                    int slot = 1;
                    int outputNumber = 1;
                    while (tokens.hasMoreTokens()) {

                        // the first line decides which output columns are kept
                        if (line == 1) {
                            // Only the first line creates column elements and records where each
                            // kept column was placed.
                            if (setSelectionsHash.containsKey(new Integer(i))) {
                                selectionOutputLocation.put(new Integer(i), new Integer(outputNumber++));
                                EditableDataElement dataSelection = new SparseTreeDataElement();
                                all.setValue(slot, dataSelection);
                            }
                        }

                        tempString = tokens.nextToken();
                        if (setSelectionsHash.containsKey(new Integer(i))) {
                            EditableDataElement dataSelection = (EditableDataElement) all.getListValue(slot);
                            // Values are stored as the raw token text, not parsed as numbers.
                            dataSelection.setValue(line, tempString);
                            slot++;
                        }

                        i++;
                    }

                    line++;
                }


                EditableDataElement selectionData = new SparseTreeDataElement();
                for (int j = 0; j < selectionListInteger.size(); j++) {
                    Integer integer = (Integer) selectionListInteger.get(j);
                    Integer outputLocation = (Integer) selectionOutputLocation.get(integer);
                    selectionData.setValue(j + 1, all.getListValue(outputLocation));
                }
                // The result is the SparseTreeDataElement's toString text, compressed with the
                // default charset bytes.
                String list = selectionData.toString();
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream(list.length());
                GZIPOutputStream gzip = new GZIPOutputStream(outputStream);
                byte[] zip = list.getBytes();
                gzip.write(zip, 0, zip.length);
                gzip.finish();
                gzip.close();
                zip = outputStream.toByteArray();
                return zip;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Starts the command with only the given NAME=value environment, its stderr merged into its
     * stdout.
     */
    private static Process exec(String[] cmdArray, String[] environment) throws IOException {
        ProcessBuilder builder = new ProcessBuilder(cmdArray).redirectErrorStream(true);
        // Clearing drops everything inherited from this JVM's environment, so only the listed
        // variables reach the child.
        builder.environment().clear();
        for (int i = 0; i < environment.length; i++) {
            // The limit of 2 keeps any further = inside the value; each entry must contain an =,
            // or pair[1] does not exist.
            String[] pair = environment[i].split("=", 2);
            builder.environment().put(pair[0], pair[1]);
        }
        return builder.start();
    }

    /**
     * Sets every field to its starting state; the three Hashtables must exist before
     * setSelectionList, load or getAvailableSelections use them.
     */
    private final void initFields() {
        model = new Model();
        selectionList = null;
        selectionListInteger = null;
        selectionOutputLocation = null;
        biopack = null;
        changedValues = new Hashtable();
        selectionHash = new Hashtable();
        setSelectionsHash = new Hashtable();
        usedCapabilities = null;
        namePattern = null;
        valuePattern = null;

    }

    public BiopackSimulator() {
        initFields();
        // The patterns are compiled after initFields, which sets them to null.
        valuePattern = Pattern.compile("value");
        namePattern = Pattern.compile("name");
    }
}
