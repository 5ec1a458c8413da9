/*
 * Turns a model into a Fortran 90 program in three steps. The constructor fixes each species' slot
 * in y and translates every kinetic law and rule through a small recursive-descent parser into the
 * text of the rates and rules subroutines. writeFortranCode wraps that text in a program that
 * reads model.nml, integrates, and writes output.dat. writeNameList writes model.nml from the
 * model's current values. The parser keeps its token list and cursor in fields, so translate calls
 * are not reentrant.
 */
package bellario.biopack;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import bellario.modelbuilder.sbml2.AlgebraicRule;
import bellario.modelbuilder.sbml2.AssignmentRule;
import bellario.modelbuilder.sbml2.Model;
import bellario.modelbuilder.sbml2.Parameter;
import bellario.modelbuilder.sbml2.Reaction;
import bellario.modelbuilder.sbml2.Rule;
import bellario.modelbuilder.sbml2.Species;

/**
 * Translates a model into a Fortran 90 program integrating its ODEs with a fixed-step fourth-order
 * Runge-Kutta method, and writes the namelist the program reads before each run. The program keeps
 * species in the array y: those no rule sets in species order, then the rule-set ones in rule order,
 * which is also the order of the columns after time in output.dat. Parameters are the variables
 * p_&lt;id&gt; and initial amounts s_&lt;id&gt;, both read from the namelist.
 */
public class Biopack {
    /**
     * Matches one token after optional blanks. A token is a number (digits with an optional point
     * and fraction, or a point and digits, either with an optional exponent), a name, or any
     * single non-blank character. Only trailing blanks stop the scan.
     */
    private static final Pattern tokenPattern = Pattern.compile("\\s*(?:(?:\\d+\\.?\\d*|\\.\\d+)(?:[eE][+-]?\\d+)?|[A-Za-z_]\\w*|\\S)");
    /**
     * Padded with spaces so the lookup at 507 matches whole names only; "ex" does not match inside
     * " exp ".
     */
    private static final String functions = " exp log sqrt sin cos tan abs pow ";

    private Model model;
    /**
     * Maps each species id to its 1-based slot in y. Only species get an entry, including rule-set
     * ones.
     */
    private Hashtable index;
    /**
     * Species ids in slot order: free species first, then rule-set species.
     */
    private Vector order;
    /**
     * Fortran lines accumulated into the rates subroutine, one per free species per reaction side.
     */
    private StringBuffer rates;
    private StringBuffer rules;
    /**
     * Token list and cursor of the formula being translated, shared by the parsing methods.
     */
    private Vector tokens;
    private int position;

    private final void initFields() {
        model = null;
        index = new Hashtable();
        order = new Vector();
        rates = new StringBuffer();
        rules = new StringBuffer();
        tokens = null;
        position = 0;
    }

    /**
     * @throws Exception with a message naming the formula, when a formula cannot be translated or a
     *                   rule names no variable
     */
    public Biopack(Model model) throws Exception {
        // Both the slot order and every translation need the model, so the model is stored before
        // any step that reads it.
        initFields();
        this.model = model;
        Vector variables = new Vector();
        Iterator i = model.getRules().iterator();
        while (i.hasNext()) {
            Rule rule = (Rule) i.next();
            // Only assignment rules and algebraic rules can name a variable; any other rule kind
            // gives null and is rejected.
            String variable = rule instanceof AssignmentRule ? ((AssignmentRule) rule).getVariable() : rule instanceof AlgebraicRule ? ((AlgebraicRule) rule).getDependent() : null;
            if (variable == null) {
                throw new Exception("The rule " + rule.getFormula() + " names no variable it sets");
            }
            variables.add(variable);
        }
        i = model.getSpecies().iterator();
        while (i.hasNext()) {
            String id = ((Species) i.next()).getId();
            if (!variables.contains(id)) {
                order.add(id);
            }
        }
        // Slots 1 to free are integrated by Runge-Kutta; slots above free are recomputed by the
        // rules. For the example model, A=1, B=2, free=2, C=3 and D=4.
        int free = order.size();
        for (int k = 0; k < variables.size(); k++) {
            // A rule target that is not a species (a parameter, say) gets no slot; name() later
            // resolves it to its p_ variable.
            if (isSpecies(variables.get(k).toString())) {
                order.add(variables.get(k));
            }
        }
        for (int k = 0; k < order.size(); k++) {
            index.put(order.get(k), new Integer(k + 1));
        }

        // Each law is translated once and shared by both sides. For "k1*A" with stoichiometry text
        // 1.0, this gives dy(1) = dy(1) - 1.0d0*(p_k1*y(1)) and dy(2) = dy(2) + 1.0d0*(p_k1*y(1)).
        i = model.getReactions().iterator();
        while (i.hasNext()) {
            Reaction reaction = (Reaction) i.next();
            String law = translate(reaction.getKineticLaw(), "kinetic law of reaction " + reaction.getId());
            addRates(reaction.getReactants(), " - ", law, free, reaction);
            addRates(reaction.getProducts(), " + ", law, free, reaction);
        }

        for (int k = 0; k < variables.size(); k++) {
            // Rule k matches variables[k] because variables was filled one entry per rule in the
            // same order.
            Rule rule = (Rule) model.getRules().get(k);
            // For C = A+B this emits y(3) = y(1) + y(2). Rules run in model order, so a rule may
            // use a value set by an earlier one.
            String variable = name(variables.get(k).toString(), "rule '" + rule.getFormula() + "'");
            String formula = translate(rule.getFormula(), "rule");
            if (rule instanceof AssignmentRule) {
                rules.append("    " + variable + " = " + formula + "\n");
            } else {
                // Newton's method on 0 = formula, the slope taken from a small step of the dependent.
                rules.append("    do k = 1, 50\n");
                rules.append("      x = " + variable + "\n");
                rules.append("      f0 = " + formula + "\n");
                // The step is relative: 1e-7 for x near 0 and 1e-4 for x = 1000, so the difference
                // quotient stays meaningful at any scale.
                rules.append("      dx = 1.0d-7*max(1.0d0, abs(x))\n");
                rules.append("      " + variable + " = x + dx\n");
                rules.append("      f1 = " + formula + "\n");
                rules.append("      " + variable + " = x - f0*dx/(f1 - f0)\n");
                // Stops once the relative change is at most 1e-13, or after 50 iterations,
                // whichever comes first.
                rules.append("      if (abs(" + variable + " - x) <= 1.0d-13*max(1.0d0, abs(x))) exit\n");
                rules.append("    end do\n");
            }
        }
    }

    // Adds sign stoichiometry*(law) to the rate of each species of one side that no rule sets.
    private void addRates(Hashtable side, String sign, String law, int free, Reaction reaction) throws Exception {
        Enumeration e = side.keys();
        while (e.hasMoreElements()) {
            String species = e.nextElement().toString();
            Integer k = (Integer) index.get(species);
            if (k == null) {
                throw new Exception("Reaction " + reaction.getId() + ": unknown species " + species);
            }
            // Rule-set species get no rate line, so their dy stays 0 and the Runge-Kutta update
            // leaves them for the rules to recompute.
            if (k.intValue() <= free) {
                rates.append("    dy(" + k + ") = dy(" + k + ")" + sign + number(side.get(species).toString()) + "*(" + law + ")\n");
            }
        }
    }

    public void writeFortranCode(File file) throws IOException {
        StringBuffer declarations = new StringBuffer();
        // Namelist order: the three run settings, then p_ for each parameter, then s_ for each
        // species, matching what writeNameList writes.
        StringBuffer names = new StringBuffer("StartTime, EndTime, NumberOfPoints");
        Iterator i = model.getParameters().iterator();
        while (i.hasNext()) {
            String id = "p_" + ((Parameter) i.next()).getId();
            declarations.append("  real(8) :: " + id + "\n");
            names.append(", " + id);
        }
        StringBuffer start = new StringBuffer();
        i = model.getSpecies().iterator();
        while (i.hasNext()) {
            String id = ((Species) i.next()).getId();
            declarations.append("  real(8) :: s_" + id + "\n");
            names.append(", s_" + id);
            // Each species' initial amount goes to its slot. The first call rules(t, y) then
            // overwrites the rule-set slots before the first row is written.
            start.append("  y(" + index.get(id) + ") = s_" + id + "\n");
        }
        FileWriter out = new FileWriter(file);
        // The defaults 0, 10 and 101 apply when the namelist omits a setting. Each output interval
        // is split into 100 RK4 steps; with 0, 4 and 8 points, h = (4/7)/100. rates works on a
        // copy of x so its rules call cannot alter the stage input. step reapplies the rules after
        // each update.
        out.write("program biopack\n"
            + "  implicit none\n"
            + "  integer, parameter :: m = " + order.size() + ", steps = 100\n"
            + "  real(8) :: StartTime = 0.0d0, EndTime = 10.0d0\n"
            + "  integer :: NumberOfPoints = 101\n"
            + declarations
            + "  real(8) :: y(m), t, tout, h\n"
            + "  integer :: i, j\n"
            + "  namelist /model/ " + names + "\n"
            + "  open(11, file='model.nml', status='old')\n"
            + "  read(11, nml=model)\n"
            + "  close(11)\n"
            + start
            + "  t = StartTime\n"
            + "  call rules(t, y)\n"
            + "  open(12, file='output.dat', status='replace')\n"
            + "  write(12, '(*(ES25.16E3))') t, y\n"
            + "  do i = 1, NumberOfPoints - 1\n"
            + "    tout = StartTime + i*(EndTime - StartTime)/(NumberOfPoints - 1)\n"
            + "    h = (tout - t)/steps\n"
            + "    do j = 1, steps\n"
            + "      call step(t, y, h)\n"
            + "      t = t + h\n"
            + "    end do\n"
            + "    t = tout\n"
            + "    write(12, '(*(ES25.16E3))') t, y\n"
            + "  end do\n"
            + "  close(12)\n"
            + "contains\n"
            + "  subroutine step(t, y, h)\n"
            + "    real(8), intent(in) :: t, h\n"
            + "    real(8), intent(inout) :: y(m)\n"
            + "    real(8) :: k1(m), k2(m), k3(m), k4(m)\n"
            + "    call rates(t, y, k1)\n"
            + "    call rates(t + h/2, y + h/2*k1, k2)\n"
            + "    call rates(t + h/2, y + h/2*k2, k3)\n"
            + "    call rates(t + h, y + h*k3, k4)\n"
            + "    y = y + h/6*(k1 + 2*k2 + 2*k3 + k4)\n"
            + "    call rules(t + h, y)\n"
            + "  end subroutine step\n"
            + "  subroutine rates(t, x, dy)\n"
            + "    real(8), intent(in) :: t, x(m)\n"
            + "    real(8), intent(out) :: dy(m)\n"
            + "    real(8) :: y(m)\n"
            + "    y = x\n"
            + "    call rules(t, y)\n"
            + "    dy = 0.0d0\n"
            + rates
            + "  end subroutine rates\n"
            + "  subroutine rules(t, y)\n"
            + "    real(8), intent(in) :: t\n"
            + "    real(8), intent(inout) :: y(m)\n"
            + "    integer :: k\n"
            + "    real(8) :: x, f0, f1, dx\n"
            + rules
            + "  end subroutine rules\n"
            + "end program biopack\n");
        out.close();
    }

    /**
     * Writes the namelist: the name=value lines given (null for none), then the current parameter
     * values and initial amounts.
     */
    public void writeNameList(File file, String simulatorParameters) throws IOException {
        // The group name model must match the namelist /model/ statement in the generated program.
        StringBuffer text = new StringBuffer("&model\n");
        if (simulatorParameters != null) {
            // The given lines are copied as written, ahead of the parameter and species values, so
            // they must already be name=value text.
            text.append(simulatorParameters).append('\n');
        }
        Iterator i = model.getParameters().iterator();
        while (i.hasNext()) {
            Parameter p = (Parameter) i.next();
            // Values are taken from the model at call time, so a new parameter value is written
            // before each run.
            text.append("p_" + p.getId() + "=" + p.getValue() + "\n");
        }
        i = model.getSpecies().iterator();
        while (i.hasNext()) {
            Species s = (Species) i.next();
            text.append("s_" + s.getId() + "=" + s.getInitialAmount() + "\n");
        }
        FileWriter out = new FileWriter(file);
        out.write(text.append("/\n").toString());
        out.close();
    }

    private boolean isSpecies(String id) {
        Iterator i = model.getSpecies().iterator();
        while (i.hasNext()) {
            if (((Species) i.next()).getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    // The Fortran name of a model name: y(k) for a species, p_<id> for a parameter, t for time.
    private String name(String id, String what) throws Exception {
        // Species are checked first, then parameters, then the time names. A species or parameter
        // named t therefore hides time.
        if (index.containsKey(id)) {
            return "y(" + index.get(id) + ")";
        }
        Iterator i = model.getParameters().iterator();
        while (i.hasNext()) {
            if (((Parameter) i.next()).getId().equals(id)) {
                return "p_" + id;
            }
        }
        if (id.equals("t") || id.equals("time")) {
            return "t";
        }
        throw new Exception("Cannot translate the " + what + ": unknown name " + id);
    }

    // A number made double precision: 2 -> 2d0, 1.5e-3 -> 1.5d-3.
    private static String number(String text) {
        // 0.5 becomes 0.5d0, so every constant is double precision in the real(8) code.
        return text.indexOf('e') >= 0 || text.indexOf('E') >= 0 ? text.replaceAll("[eE]", "d") : text + "d0";
    }

    /**
     * Translates an infix formula (+ - * / ^, parentheses, numbers, names, functions) to Fortran.
     */
    private String translate(String formula, String what) throws Exception {
        // The formula is appended to the label so every error shows the text that failed.
        what += " '" + formula + "'";
        tokens = new Vector();
        Matcher matcher = tokenPattern.matcher(formula);
        while (matcher.lookingAt()) {
            tokens.add(matcher.group().trim());
            // Each match is anchored at the end of the previous one, so nothing between tokens is
            // skipped.
            matcher.region(matcher.end(), formula.length());
        }
        position = 0;
        String result = sum(what);
        // A full expression was parsed but tokens remain, as in "A B" or "A)". The first leftover
        // token is reported.
        if (position < tokens.size()) {
            throw new Exception("Cannot translate the " + what + ": unexpected " + tokens.get(position));
        }
        return result;
    }

    /**
     * Past the last token this yields "". No operator test matches "", so each parsing loop stops
     * there, and primary reports it as the end.
     */
    private String next() {
        return position < tokens.size() ? tokens.get(position).toString() : "";
    }

    /**
     * Lowest precedence, left to right. "A-B+C" becomes y(1) - y(2) + y(3), with a space on each
     * side of + and -.
     */
    private String sum(String what) throws Exception {
        String result = product(what);
        while (next().equals("+") || next().equals("-")) {
            result += " " + tokens.get(position++) + " " + product(what);
        }
        return result;
    }

    /**
     * Binds tighter than + and -, left to right, and written without spaces: "k1*A/B" becomes
     * p_k1*y(1)/y(2).
     */
    private String product(String what) throws Exception {
        String result = unary(what);
        while (next().equals("*") || next().equals("/")) {
            result += tokens.get(position++) + unary(what);
        }
        return result;
    }

    private String unary(String what) throws Exception {
        if (next().equals("-") || next().equals("+")) {
            // The sign and its operand are wrapped in parentheses: "-A" becomes (-y(1)), which
            // keeps a result such as a*(-b) valid Fortran.
            return "(" + tokens.get(position++) + unary(what) + ")";
        }
        return power(what);
    }

    // ^ binds tighter than a sign before it and groups to the right: -a^-b^c = -(a^(-(b^c))).
    private String power(String what) throws Exception {
        String result = primary(what);
        if (next().equals("^")) {
            position++;
            // The exponent is parsed by unary, so a signed or chained exponent is allowed: "A^2"
            // becomes (y(1))**(2d0).
            return "(" + result + ")**(" + unary(what) + ")";
        }
        return result;
    }

    private String primary(String what) throws Exception {
        String token = next();
        // The cursor moves even past the end, so the empty token falls through to the "unexpected
        // end" error.
        position++;
        // Tokens are kept as written: a number starts with a digit or a point (a lone point is a
        // symbol), a name with a letter or _.
        char first = token.length() == 0 ? ' ' : token.charAt(0);
        // Only ASCII letters and _ start a name, as the token pattern does.
        boolean isName = Character.isLetter(first) && first < 128 || first == '_';
        // A point followed by more characters is a number such as .5, while a lone point is left
        // for the error at the end.
        if (first >= '0' && first <= '9' || first == '.' && token.length() > 1) {
            return number(token);
        }
        if (token.equals("(")) {
            String result = sum(what);
            expect(")", what);
            return "(" + result + ")";
        }
        // A name is a function call only when "(" follows it; otherwise it is a variable.
        if (isName && next().equals("(")) {
            String function = token;
            if (functions.indexOf(" " + function + " ") < 0) {
                throw new Exception("Cannot translate the " + what + ": unknown function " + function);
            }
            position++;
            String argument = sum(what);
            // pow has no Fortran equivalent here, so its two arguments become (a)**(b). The other
            // functions keep their name and one argument.
            if (function.equals("pow")) {
                expect(",", what);
                argument = "(" + argument + ")**(" + sum(what) + ")";
            } else {
                argument = function + "(" + argument + ")";
            }
            expect(")", what);
            return argument;
        }
        if (isName) {
            return name(token, what);
        }
        throw new Exception("Cannot translate the " + what + ": " + (token.length() == 0 ? "unexpected end" : "unexpected " + token));
    }

    /**
     * Consumes one required token, as in the closing parenthesis or the comma of pow, or reports
     * which token was missing.
     */
    private void expect(String token, String what) throws Exception {
        if (!next().equals(token)) {
            throw new Exception("Cannot translate the " + what + ": " + token + " expected");
        }
        position++;
    }
}
