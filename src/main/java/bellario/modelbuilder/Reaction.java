package bellario.modelbuilder;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import bellario.modelbuilder.sbml2.SBase;

public class Reaction extends SBase 
{
    /**
     * The following method cleans up constant modifiers that
     * are necessary. This method should be called everytime a setLocalRatelaw
     * is done, and everytime the Ratelaw type is changed.
     */
    public void cleanConstMods()
    {
        // The previous modifiers are kept so that values for names the ratelaw still declares
        // carry over after the list is rebuilt from the ratelaw.
        Vector v = new Vector();	// later holds the previous constant modifiers
        // With no ratelaw, only the variables used in the current values are withdrawn from
        // parser; constMods itself is left unchanged.
        if(ratelaw == null) 
        {
            for(int i= 0; i < constMods.size(); i++) 
            {
                ConstMod temp = (ConstMod) constMods.get(i);
                Enumeration e = parser.getVariablesInExpression(temp.value);
                while(e.hasMoreElements())
                {
                    String token = e.nextElement().toString();
                    // A token is withdrawn unless it is a function, or unless the modifier's own
                    // name is a species, a compartment or a species with an equation. The loop
                    // below uses the same filter.
                    if(!parser.isSpecies(temp.name) && !parser.isCompartment(temp.name) 
                        && !(parser.isFunction(token) || parser.isSpeciesEquation(temp.name)) )
                    {
                        parser.removeVariable(token);
                    }
                }
            }
            return;
        } 
        //check signs. if not mass action or local, set equationality
        try 
        {
            // A non-Mass-Action ratelaw gets its own equation set again before getConstModNames()
            // is read below. An InvalidRatelawEquation is ignored so the rebuild still runs.
            if(ratelaw.getName().compareTo("Mass Action") != 0) ratelaw.setEquation(ratelaw.getEquation());
        } 
        catch (InvalidRatelawEquation equation) { } //no throw
        // The old values' variables are withdrawn before the list is replaced, because setConstMod
        // below adds the variables of every value it stores.
        for(int i= 0; i < constMods.size(); i++) 
        {
            ConstMod temp = (ConstMod) constMods.get(i);
            Enumeration e = parser.getVariablesInExpression(temp.value);
            while(e.hasMoreElements())
            {
                String token = e.nextElement().toString();
                if(!parser.isSpecies(temp.name) && !parser.isCompartment(temp.name)  
                    && !(parser.isFunction(token) || parser.isSpeciesEquation(temp.name)) )
                {
                    parser.removeVariable(token);
                }
            }
        }
        v = constMods;
        // The new list holds one empty entry per name the ratelaw now declares, in the ratelaw's
        // order.
        constMods = new Vector();
        Vector c = ratelaw.getConstModNames();
        if(c != null) 
        {
            for(int i= 0; i < c.size(); i++) 
            {
                constMods.add(new ConstMod(c.get(i).toString(), ""));
            }
        }
        for(int i = 0; i < v.size(); i++)
        {
            try 
            {
                // Only names in the new list take an old value. For example, old {Km=0.5, Vmax=2}
                // and new names {Vmax, Ki} give Vmax=2 and Ki empty, and Km is dropped. A rejected
                // value is ignored and the loop goes on.
                setConstMod(((ConstMod) v.get(i)).name, ((ConstMod) v.get(i)).value);
            } catch (InvalidConstModEquation equation) { } //nothing happens
        }
    }
    /**
     * The following field is the parser that keeps track of the
     * species, variables and ratelaws of the model.
     */
    protected ModelParser parser;
    /**
     * The following inner class is used only in the reaction
     * class. It simply stores a reactant.
     */
    public class Reactant 
    {
        /**
         * The following field is the stoichiometry of this
         * Reactant.
         */
        public int stoich;
        /**
         * The following field is the name of this
         * Reactant.
         */
        public String name;
        /**
         * The following method initializes the call. It is 
         * called by the constructor. It allocates memory for 
         * internal fields.
         */
        private final void initFields()
        {
            name = new String("");
            stoich = 0;
        }
        /**
         * The following constructor creates a new Reactant object.
         * It takes a string n, which is the name, and an
         * int s, which is the stoich.
         */
        public Reactant(String n, int s)
        {
            initFields();
            name = new String(n);
            stoich = s;
        }
        /**
         * The following constructor creates a new Reactant object.
         * It takes a string n, which is the name, and a 
         * string s, which is the stoich. The string 
         * is converted into an integer.
         */
        public Reactant(String n, String s)
        {
            initFields();
            name = new String(n);
            // Integer parsing throws NumberFormatException for text that is not a number or lies
            // outside int range, e.g. "99999999999".
            stoich = new Integer(s).intValue();
        }
    };
    /**
     * The following inner class is used only in the reaction
     * class. It simply stores a product.
     */
    public class Product 
    {
        /**
         * The following field is the stoichiometry of this
         * Product.
         */
        public int stoich;
        /**
         * The following field is the name of this
         * Product.
         */
        public String name;
        /**
         * The following method initializes the call. It is 
         * called by the constructor. It allocates memory for 
         * internal fields.
         */
        private final void initFields()
        {
            name = new String("");
            stoich = 0;
        }
        /**
         * The following constructor creates a new Product object.
         * It takes a string n, which is the name, and an
         * int s, which is the stoich.
         */
        public Product(String n, int s)
        {
            initFields();
            name = new String(n);
            stoich = s;
        }
        /**
         * The following constructor creates a new Product object.
         * It takes a string n, which is the name, and a 
         * string s, which is the stoich. The string 
         * is converted into an integer.
         */
        public Product(String n, String s)
        {
            initFields();
            name = new String(n);
            stoich = new Integer(s).intValue();
        }
    };
    /**
     * The following class stores the necessary information
     * for the number of constant modifiers needed.
     */
    protected class ConstMod
    {
        /**
         * The following field is the value used by the modifier.
         */
        public String value;
        /**
         * The following field is the name of the modifier (used in
         * local ratelaws).
         */
        public String name;
        /**
         * The following method initializes the call. It is 
         * called by the constructor. It allocates memory for 
         * internal fields.
         */
        private final void initFields()
        {
            value = new String("");
            name = new String("");
        }
        /**
         * The following constructor creates a new ConstMod object.
         * It takes name, and value. Note that it may be necessary
         * to check whether the constant modifier value is well formed,
         * we leave this to the programmer, since checking for 
         * well formedness may also mean setting additional local parameters.
         */
        public ConstMod(String n, String v)
        {
            initFields();
            name = new String(n);
            value = v;	
        }
    };
    /**
     * The following field is a vector of all the constant modifier
     * variables.
     */
    private Vector constMods;
    /**
     * The following field is the name of the reaction.
     */
    private String name;
    /**
     * The following field is the chemical equation for the reaction.
     */
    private String chemicalEquation;
    /**
     * The following field is the vector of reactants for this
     * reaction.
     */
    private Vector reactants;
    /**
     * The following field is the vector of products for this
     * reaction.
     */
    private Vector products;
    /**
     * The following field stores the ratelaw object associated with
     * this reaction.
     */
    private Ratelaw ratelaw;
    /**
     * The following field stores whether or not this reaction
     * is equivalent to a rule.
     */
    private boolean singleSpecies;
    /**
     * The following method destroys a reaction. It takes
     * the reaction's reactants and products and removes 
     * them from the species list.
     */
    public void destroy()
    {
        // Every reactant and product is withdrawn from parser, one call per term, before the lists
        // are emptied.
        for(int i=0; i<reactants.size(); i++) parser.removeSpecies(((Reactant) reactants.get(i)).name);
        for(int j=0; j<products.size(); j++) parser.removeSpecies(((Product) products.get(j)).name);
        reactants.clear();
        products.clear();
        
        for(int i= 0; i < constMods.size(); i++) 
        {
            ConstMod temp = (ConstMod) constMods.get(i);
            Enumeration e = parser.getVariablesInExpression(temp.value);
            while(e.hasMoreElements())
            {
                String token = e.nextElement().toString();
                // A token is withdrawn only if parser knows it as a variable and it is not a
                // function, compartment, species or species with an equation. A token starting
                // with a digit is a number and stays.
                if(parser.isVariable(token) && !parser.isFunction(token) 
                    && !(parser.isCompartment(token) || parser.isSpecies(token)) 
                    && !(parser.isFunction(token) || parser.isSpeciesEquation(token)) )
                {
                    if(!Character.isDigit(token.trim().charAt(0))) parser.removeVariable(token);
                }
            }
        }		
        // After this the reaction has no species, no modifiers and an empty equation, but it keeps
        // its name and its ratelaw.
        constMods.clear();
        chemicalEquation = new String("");
    }
    /**
     * The following method returns the chemical equation
     * for this reaction.
     */
    public String getChemicalEquation()
    {
        return chemicalEquation;
    }
    /**
     * The following method returns the currently set
     * constant modifier at i. Note that it returns in
     * a name = value format.
     */
    public String getConstMod(int i)
    {
        // Example: a modifier Kf with value 0.1 gives "Kf=0.1". An empty value gives "Kf=".
        return new String(((ConstMod) constMods.get(i)).name + '=' + ((ConstMod) constMods.get(i)).value);
    }
    /**
     * The following method returns the constant modifier's
     * name as stored in the Vector at position i.
     */
    public String getConstModName(int i)
    {
        return new String(((ConstMod) constMods.get(i)).name);
    }
    /**
     * The following method returns a String that shows all the const mods in
     * a readable format: name=value; name=value; ...
     */
    public String getConstMods()
    {
        StringBuffer b = new StringBuffer();
        // Entries are joined with "; " and there is no trailing separator, e.g. "Kf=0.1; Kr=".
        // This is the same format setConstMods reads.
        for(int i = 0; i < getNumConstMods(); i++) 
        {
            b.append(getConstMod(i));
            if(i != getNumConstMods() - 1) b.append("; ");
        }
        return b.toString();
    }
    /**
     * The following method returns the currently set
     * constant modifier value at i.
     */
    public String getConstModValue(int i)
    {
        return new String(((ConstMod) constMods.get(i)).value);
    }
    /**
     * The following method returns the name of this reaction.
     */
    public String getName()
    {
        return name;
    }
    /**
     * The following method returns the number constant modifiers
     * in the Ratelaw.
     */
    public int getNumConstMods()
    {
        return constMods.size();
    }
    /**
     * The following method returns the number of products
     * in this reaction.
     */
    public int getNumProducts()
    {
        return products.size();
    }
    /**
     * The following method returns the number of reactants
     * in this reaction.
     */
    public int getNumReactants()
    {
        return reactants.size();
    }
    /**
     * The following method returns the product at position i.
     */
    public String getProduct(int i)
    {
        return new String(((Product) products.get(i)).name);
    }
    /**
     * The following method returns a Product object 
     * specified at position i. There is no setProductAt().
     */
    public Product getProductAt(int i)
    {
        return (Product) products.get(i);
    }
    /**
     * The following method returns the stoichiometry
     * of the specified product (by name). If the product does not exist,
     * an emptystring is returned.
     */
    public String getProductStoichByName(String s)
    {
        // The first product with an equal name wins, and its stoichiometry is returned as decimal
        // text.
        for(int i = 0; i < products.size(); i++) 
        {
            String name = ((Product) products.get(i)).name;
            if(name.compareTo(s) == 0) 
            {
                return new String(new Integer(((Product) products.get(i)).stoich).toString());
            }
        }//end for
        return new String("");
    }
    /**
     * The following method returns the name of the ratelaw
     * attached to this reaction
     */
    public String getRatelawName()
    {
        if(ratelaw != null) return ratelaw.getName();
        else 	return new String("");
    }
    /**
     * The following method returns the reactant at position i.
     */
    public String getReactant(int i)
    {
        return new String(((Reactant) reactants.get(i)).name);
    }
    /**
     * The following method returns a Reactant object 
     * specified at position i. There is no setReactantAt().
     */
    public Reactant getReactantAt(int i)
    {
        return (Reactant) reactants.get(i);
    }
    /**
     * The following method returns the stoichiometry
     * of the specified reactant (by name). If the reactant does not exist,
     * an emptystring is returned.
     */
    public String getReactantStoichByName(String s)
    {
        for(int i = 0; i < reactants.size(); i++) 
        {
            String name = ((Reactant) reactants.get(i)).name;
            if(name.compareTo(s) == 0) 
            {
                return new String(new Integer(((Reactant) reactants.get(i)).stoich).toString());
            }
        }//end for
        return new String("");
    }
    /**
     * The following method returns the list of species
     * attached to this reaction as a vector.
     */
    public Vector getSpeciesList()
    {
        Vector toReturn = new Vector();
        for(int i = 0; i < reactants.size(); i++) 
        {
            String s = ((Reactant) reactants.get(i)).name;
            toReturn.add(s);
        }
        for(int i = 0; i < products.size(); i++) 
        {
            String s = ((Product) products.get(i)).name;
            // A product that is also a reactant is listed once, at the reactant's position.
            // getStoichList relies on this order.
            if(!isReactant(s)) toReturn.add(s);
        }
        return toReturn;
    }
    /**
     * The following method returns the stoich
     * list of species attached to this reaction as a vector.
     * NOTE - Reactants are negative, products are positive.
     */
    public Vector getStoichList()
    {
        // Entries line up one to one with getSpeciesList(). Reactants count negative and products
        // positive.
        Vector toReturn = new Vector();
        for(int i = 0; i < reactants.size(); i++ )
        {
            String s = new String(new Integer(((Reactant) reactants.get(i)).stoich).toString());
            if(s.length() == 0) s = new String("1");
            Double d = new Double("-" + s);
            toReturn.add(d);
        }
        for(int i = 0; i < products.size(); i++) 
        {
            String s = new String(new Integer(((Product) products.get(i)).stoich).toString());
            if(s.length() == 0) s = new String("1");
            Double d = new Double("+" + s);
            if(!isReactant(((Product) products.get(i)).name))
            {
                toReturn.add(d);
            }
            else 
            {
                // A species on both sides gets a single net entry: "A -> 2A" yields -1.0 + 2.0 =
                // 1.0 at A's reactant index.
                Double temp = (Double) toReturn.get(whereIsReactant(((Product) products.get(i)).name));
                Double newd = new Double(temp.doubleValue() + d.doubleValue());
                toReturn.set(whereIsReactant(((Product) products.get(i)).name),newd);
            }
        }
        return toReturn;
    }
    /**
     * The following method returns a substituted version
     * of the LOCAL ratelaw stored at ratelaw. Basically,
     * substituted refers to replacing each constant modifier
     * name by a corresponding calue, and each Sn by its
     * corresponding species. The stoichiometrics are preserved.
     */
    public String getSubstitutedLocalRatelaw()
    {
        StringBuffer b = new StringBuffer();
        // Mass action is written as the rate constant times each reactant repeated by its
        // stoichiometry. With Kf = "k1+k2" and reactants 2A and B, the result is "(k1+k2)*A*A*B".
        if(ratelaw.getName().equals("Mass Action") || ratelaw.getName().startsWith("Mass_Action"))
        {
            if(constMods.size() != 0) 
            {
                if(((ConstMod) constMods.get(0)).value.length() != 0) 
                {
                    boolean isEq = false;
                    String v = ((ConstMod) constMods.get(0)).value;
                    for(int k = 0; k<v.length(); k++) 
                    {
                        // Parentheses are added only when the value holds '+' or '-', so the
                        // following '*' binds to the whole value. A '-' inside "1e-3" also
                        // triggers them, which leaves the value unchanged.
                        if(v.charAt(k) == '+' || v.charAt(k) == '-') 
                        {
                            isEq = true;
                            break;
                        }
                    }
                    if(isEq) 
                    {
                        b.append("(");
                        b.append((((ConstMod) constMods.get(0)).value));
                        b.append(")");
                    } 
                    else 
                    {	
                        b.append((((ConstMod) constMods.get(0)).value));
                    }
                }
                else 
                {
                    // An empty value leaves the symbol Kf in the expression.
                    b.append("Kf");
                }
            } 
            else 
            {
                // With no modifiers at all, a Kf entry is added to constMods, so this getter can
                // change getNumConstMods().
                constMods.add(new ConstMod("Kf", ""));
                b.append("Kf");
            }
            for (int i = 0; i < reactants.size(); i++) 
            {
                Reactant r = (Reactant) reactants.get(i);
                // A stoichiometry of 0 adds no factor for that reactant.
                for(int j=0; j<r.stoich; j++) 
                {
                    b.append("*"+r.name);
                }
            }
            return b.toString();
        } 
        else
        {
            //parse the equation, replacing const mod names, and S and P names
            // with their corresponding values. don't change anything else.
            int si = 1, pi = 1;
            boolean found = false;
            // Delimiters are returned as tokens, so all text between names is copied back
            // unchanged. Since '.' is a delimiter, "1.5" passes through as "1", "." and "5".
            StringTokenizer t = new StringTokenizer(ratelaw.getEquation(),".,*-+/()^ ", true);
            while(t.hasMoreTokens())
            {
                String temp = t.nextToken();
                found = false;
                // Placeholders are tested before modifier names, so a modifier called S1 is
                // replaced by the first reactant whenever there is one. "S3" with only two
                // reactants is copied as it stands.
                for(si = 1; si-1 < reactants.size() && !found; si++) 
                {
                    String u = new String("S"+si);
                    if(temp.compareTo(u) == 0)
                    {
                        b.append(((Reactant) reactants.get(si-1)).name);
                        found = true;
                    }
                }
                for(pi = 1; pi-1 < products.size() && !found; pi++) 
                {
                    if(temp.compareTo("P"+pi) == 0)
                    {
                        b.append(((Product) products.get(pi-1)).name);
                        found = true;
                    }
                }
                for(int i = 0; i < constMods.size() && !found; i++)
                {
                    if(temp.compareTo(((ConstMod) constMods.get(i)).name) == 0)
                    {
                        // In this form every modifier is parenthesised. Take "k*S1/(Km+S1)" with
                        // reactant Glc, k = "2" and Km empty: it becomes "(2)*Glc/((Km)+Glc)".
                        if(((ConstMod) constMods.get(i)).value.length() != 0) 
                        {
                            b.append("(");
                            b.append((((ConstMod) constMods.get(i)).value));
                            b.append(")");
                        }
                        else
                        {
                            b.append("(");
                            b.append(temp);
                            b.append(")");
                        }
                        found = true;
                    }
                }
                if(!found) 
                {
                    b.append(temp);
                }
            }
            return b.toString(); 
        }
    }
    /**
     * The following method returns a substituted version
     * of the Functional ratelaw stored at ratelaw. Basically,
     * substituted refers to replacing each constant modifier
     * name by a corresponding calue, and each Sn by its
     * corresponding species. The stoichiometrics are preserved.
     * This method should return a call to a functional ratelaw.
     */
    public String getSubstitutedFunctionalRatelaw()
    {
        StringBuffer b = new StringBuffer();
        // Only the exact name "Mass Action" is handled here, while the other two substitution
        // methods also accept names starting with "Mass_Action".
        if(ratelaw.getName().compareTo("Mass Action") == 0) 
        {
            // With Kf = "0.1" and reactants 2A and B this produces "Mass_Action_2(0.1,A*A,B)". The
            // suffix is the reactant count. At least one modifier must exist, or get(0) throws.
            b.append("Mass_Action_"+reactants.size()+'('+((ConstMod) constMods.get(0)).value);
            b.append(",");
            
            for (int i = 0; i < reactants.size(); i++) 
            {
                boolean firstTime = true;
                Reactant r = (Reactant) reactants.get(i);
                for(int j=0; j<r.stoich; j++) 
                {
                    if(!firstTime) b.append("*" + r.name);
                    else
                    {
                        firstTime = false;
                        b.append(r.name);
                    }
                }
                if(i+1  != reactants.size()) 
                {
                    b.append(",");
                }
            }
            b.append(")");
            return b.toString();
        } 
        else if (ratelaw.getName().compareTo("Local") == 0)
        {
            return ratelaw.getEquation();
        }
        else 
        {
            if(ratelaw.getName().equals("Michaelis-Menten"))
            {
                b.append("Michaelis-Menten(");
            }
            else
            {
                b.append(ratelaw.getName()+'(');
            }
            int si = 1, pi = 1;
            boolean previousWritten = false;
            // Arguments go in a fixed order: all modifier values, then reactant names, then
            // product names. For example, "MM(1.2,0.5,S,P)".
            for(int i = 0; i < constMods.size(); i++) 
            {
                if( i == 0) 
                {
                    b.append(((ConstMod) constMods.get(i)).value);
                    previousWritten = true;
                }
                else 
                {
                    b.append(","+((ConstMod) constMods.get(i)).value);
                }
            }
            // The counts come from the ratelaw, not from this reaction, so the reaction must have
            // at least that many reactants and products.
            for(si = 1; si-1 < ratelaw.getNumReactants(); si++) 
            {
                if(si == 1) 
                {
                    // previousWritten keeps a comma from being written before the first argument
                    // when nothing comes before it.
                    if(previousWritten) b.append(",");
                    b.append(((Reactant) reactants.get(si-1)).name);
                    previousWritten = true;
                } 
                else
                {
                    b.append(","+((Reactant) reactants.get(si-1)).name);
                }
            }
            for(pi = 1; pi-1 < ratelaw.getNumProducts(); pi++) 
            {
                if(pi == 1) 
                {
                    if(previousWritten) b.append(",");
                    b.append(((Product) products.get(pi-1)).name);
                } 
                else
                {
                    b.append(","+((Product) products.get(pi-1)).name);
                }
            }
            b.append(")");
            return b.toString();
        }	
    }
    /**
     * The following method returns a substituted version
     * of the ratelaw stored at ratelaw. Basically,
     * substituted refers to replacing each constant modifier
     * name by a corresponding calue, and each Sn by its
     * corresponding species. The stoichiometrics are preserved.
     */
    public String getSubstitutedRatelaw()
    {
        StringBuffer b = new StringBuffer();
        // This matches getSubstitutedLocalRatelaw except in two ways. A Local ratelaw returns its
        // equation unsubstituted. Modifier values in the general branch are parenthesised only
        // when they contain '+' or '-'.
        if(ratelaw.getName().compareTo("Mass Action") == 0 || ratelaw.getName().startsWith("Mass_Action")) 
        {
            if(constMods.size() != 0) 
            {
                if(((ConstMod) constMods.get(0)).value.length() != 0) 
                {
                    boolean isEq = false;
                    String v = ((ConstMod) constMods.get(0)).value;
                    for(int k = 0; k<v.length(); k++) 
                    {
                        if(v.charAt(k) == '+' || v.charAt(k) == '-') 
                        {
                            isEq = true;
                            break;
                        }
                    }
                    if(isEq) 
                    {
                        b.append("(");
                        b.append((((ConstMod) constMods.get(0)).value));
                        b.append(")");
                    } 
                    else 
                    {	
                        b.append((((ConstMod) constMods.get(0)).value));
                    }
                }
                else 
                {
                    b.append("Kf");
                }
            } 
            else 
            {
                constMods.add(new ConstMod("Kf", ""));
                b.append("Kf");
            }
            for (int i = 0; i < reactants.size(); i++) 
            {
                Reactant r = (Reactant) reactants.get(i);
                for(int j=0; j<r.stoich; j++) 
                {
                    b.append("*"+r.name);
                }
            }
            return b.toString();
        } 
        else if (ratelaw.getName().compareTo("Local") == 0)
        {
            return ratelaw.getEquation();
        }
        else
        {
            //parse the equation, replacing const mod names, and S and P names
            // with their corresponding values. don't change anything else.
            int si = 1, pi = 1;
            boolean found = false;
            StringTokenizer t = new StringTokenizer(ratelaw.getEquation(),".,*-+/()^ ", true);
            while(t.hasMoreTokens())
            {
                String temp = t.nextToken();
                found = false;
                for(si = 1; si-1 < reactants.size() && !found; si++) 
                {
                    String u = new String("S"+si);
                    if(temp.compareTo(u) == 0)
                    {
                        b.append(((Reactant) reactants.get(si-1)).name);
                        found = true;
                    }
                }
                for(pi = 1; pi-1 < products.size() && !found; pi++) 
                {
                    if(temp.compareTo("P"+pi) == 0)
                    {
                        b.append(((Product) products.get(pi-1)).name);
                        found = true;
                    }
                }
                for(int i = 0; i < constMods.size() && !found; i++)
                {
                    if(temp.compareTo(((ConstMod) constMods.get(i)).name) == 0)
                    {
                        // With equation "k*S1" and reactant Glc, k = "2" gives "2*Glc" and k =
                        // "a-b" gives "(a-b)*Glc". An empty value gives "(k)*Glc".
                        if(((ConstMod) constMods.get(i)).value.length() != 0) 
                        {
                            boolean isEq = false;
                            String v = ((ConstMod) constMods.get(i)).value;
                            for(int k = 0; k<v.length(); k++) 
                            {
                                if(v.charAt(k) == '+' || v.charAt(k) == '-') 
                                {
                                    isEq = true;
                                    break;
                                }
                            }
                            if(isEq) 
                            {
                                b.append("(");
                                b.append((((ConstMod) constMods.get(i)).value));
                                b.append(")");
                            } 
                            else 
                            {	
                                b.append((((ConstMod) constMods.get(i)).value));
                            }
                        }
                        else
                        {
                            b.append("(");
                            b.append(temp);
                            b.append(")");
                        }
                        found = true;
                    }
                }
                if(!found) 
                {
                    b.append(temp);
                }
            }
            return b.toString(); 
        }
    }
    /**
     * The following method returns true if and only if a reaction
     * has a local ratelaw attached to it.
     */
    public boolean hasLocalRatelaw()
    {
        // A reaction with no ratelaw counts as not local.
        if(ratelaw != null) 
        {
            return ratelaw.getLocal();
        }
        else 	
        {
            return false;
        }
    }
    /**
     * The following method returns true if the given name is
     * a product in the reaction.
     */
    public boolean isProduct(String p)
    {
        for (int i = 0; i < products.size(); i++) 
        {
            if(p.compareTo(((Product) products.get(i)).name) == 0) return true;
        }
        return false;
    }
    /**
     * The following method returns true if the given name is
     * a reactant in the reaction.
     */
    public boolean isReactant(String r)
    {
        for (int i = 0; i < reactants.size(); i++) 
        {
            if(r.compareTo(((Reactant) reactants.get(i)).name) == 0) return true;
        }
        return false;
    } 
    /**
     * The following method returns the information about
     * singleSpeciesness of the reaction. If true, this
     * is equivalent to a rule.
     */
    public boolean isSingleSpecies()
    {
        return singleSpecies;
    }
    /**
     * The following method sets the chemical equation
     * for this reaction. It requires a <code>String</code> object
     * with the appropriate chemical equation.
     * 
     * @param eq The chemical equation.
     * 
     */
    public void setChemicalEquation(String eq) throws InvalidChemicalEquation
    {
        // The raw text is stored before parsing. If a later step throws, chemicalEquation holds
        // the new text while the lists hold only the terms parsed so far. The old species are
        // withdrawn from parser first, so species kept from the old equation are added back below.
        chemicalEquation = new String(eq);

        //clean up
        for(int i=0; i<reactants.size(); i++) parser.removeSpecies(((Reactant) reactants.get(i)).name);
        for(int j=0; j<products.size(); j++) parser.removeSpecies(((Product) products.get(j)).name);
        reactants.clear();
        products.clear();
        // The delimiters are the characters '-' and '>' separately, not the string "->". Any '-'
        // or '>' splits the text, including one inside a species name.
        StringTokenizer tokenizer = new StringTokenizer(eq,"->");
        StringTokenizer lefttokens = null;	// left tokenizer for reactants
        StringTokenizer righttokens = null;	// right tokenizer for products
        boolean haveProducts = true;
        boolean haveReactants = true;
        // An empty equation leaves both lists empty and replaces the ratelaw with a new Ratelaw,
        // skipping the ratelaw checks below.
        if(eq.length() == 0) 
        {
            ratelaw = new Ratelaw(parser);
            return;
        }

        else if(eq.charAt(0) == '-') 
        {
            // A leading '-' means there are no reactants, e.g. "-> B". Only the first token is
            // read, as the product side.
            haveReactants = false;
            String rightSide = new String(tokenizer.nextToken());
            righttokens = new StringTokenizer(rightSide,"+ ");
        }
        else if(eq.charAt(eq.length()-1) == '>') 
        {
            // A trailing '>' means there are no products, e.g. "A ->".
            haveProducts = false;
            String leftSide = new String(tokenizer.nextToken());
            lefttokens = new StringTokenizer(leftSide,"+ ");
        }
        else
        {
            // Otherwise there must be exactly two sides. "A + B" (one token) and "A -> B -> C"
            // (three tokens) are both rejected.
            if(tokenizer.countTokens() != 2) throw new InvalidChemicalEquation("Missing ->");
            String leftSide = new String(tokenizer.nextToken());
            String rightSide = new String(tokenizer.nextToken());
            // Sides split on '+' and space, so "2A + B" gives the terms "2A" and "B".
            lefttokens = new StringTokenizer(leftSide,"+ ");
            righttokens = new StringTokenizer(rightSide,"+ ");
        }
        if(haveReactants) 
        {
            while(lefttokens.hasMoreTokens())
            {
                StringBuffer stoich = new StringBuffer();
                StringBuffer react = new StringBuffer();
                // Leading digits form the stoichiometry and an optional '*' ends it. Every later
                // character, digits included, belongs to the name: "2*A" gives A with 2, and "3B2"
                // gives B2 with 3.
                String term = lefttokens.nextToken();
                boolean doneWithStoich = false;
                for(int i = 0; i < term.length(); i++) 
                {
                    Character c = new Character(term.charAt(i));
                    if(Character.isDigit(c.charValue()) && !doneWithStoich) 
                    {
                        stoich.append(c);
                        // A term made only of digits is rejected. This happens for "2 A", where
                        // the space splits "2" from "A".
                        if(term.length() == i+1)
                        {
                            throw new InvalidChemicalEquation("Spaces not allowed after stoichiometry");
                        }
                    }
                    else if (c.charValue() == '*') 
                    {
                        doneWithStoich = true;
                    }
                    else if (c.charValue() == ' ') 
                    {
                    }
                    else 
                    {
                        doneWithStoich = true;
                        react.append(c);
                    }	
                }
                // Both branches refuse a species registered as having its own equation. Terms read
                // before it stay in the list and stay registered with parser.
                if(stoich.length() != 0) 
                {
                    // check for species equationity
                    if(parser.isSpeciesEquation(react.toString())) 
                    {
                        throw new InvalidChemicalEquation("Species "+react.toString() + "  is declared to have an explicit equation");
                    }
                    reactants.add(new Reactant(react.toString(),stoich.toString()));
                }
                else
                {
                    // check for species equationity
                    if(parser.isSpeciesEquation(react.toString())) 
                    {
                        throw new InvalidChemicalEquation("Species "+react.toString() + "  is declared to have an explicit equation");
                    }
                    // A term without leading digits gets stoichiometry 1.
                    reactants.add(new Reactant(react.toString(),"1"));
                }
                // parser.addSpecies runs once per term, so "A + A -> B" registers A twice.
                parser.addSpecies(react.toString());
            }
        }
        if(haveProducts) 
        {
            while(righttokens.hasMoreTokens())
            {
                StringBuffer stoich = new StringBuffer();
                StringBuffer prod = new StringBuffer();
                String term = righttokens.nextToken();
                boolean doneWithStoich = false;
                for(int i = 0; i < term.length(); i++) 
                {
                    Character c = new Character(term.charAt(i));
                    if(Character.isDigit(c.charValue()) && !doneWithStoich) 
                    {
                        stoich.append(c);
                        if(term.length() == i+1)
                        {
                            throw new InvalidChemicalEquation("Spaces not allowed after stoichiometry");
                        }
                    }
                    else if (c.charValue() == '*') 
                    {
                        doneWithStoich = true;
                    }
                    else if (c.charValue() == ' ') 
                    {
                        ;
                    }
                    else 
                    {
                        doneWithStoich = true;
                        prod.append(c);
                    }	
                }
                if(stoich.length() != 0) 
                {
                    // check for species equationity
                    if(parser.isSpeciesEquation(prod.toString())) 
                    {
                        throw new InvalidChemicalEquation("Species "+prod.toString() + " is declared to have an explicit equation");
                    }
                    products.add(new Product(prod.toString(), stoich.toString()));
                }
                else
                {
                    // check for species equationity
                    if(parser.isSpeciesEquation(prod.toString())) 
                    {
                        throw new InvalidChemicalEquation("Species "+prod.toString() + "  is declared to have an explicit equation");
                    }
                    products.add(new Product(prod.toString(), "1"));
                }
                parser.addSpecies(prod.toString());				
            }
        }
        //rule 1.  Clean up system
        RatelawList l = parser.getRatelawListBySubProd(getNumReactants(),getNumProducts());
        // see if current ratelaw is still in list. if not, default to mass action.
        boolean found = false;
        //get the ratelaw list by subbing/prod, check to see if ratelaw is in the list
        if(l != null && ratelaw != null){
            // The current ratelaw is kept only if parser lists one with the same name for the new
            // reactant and product counts. Mass Action and Local are always kept.
            for(int k = 0; k < l.getSize() && !found; k++) 
            {
                if(l.getRatelaw(k).getName().compareTo(ratelaw.getName()) == 0)
                {
                found = true;
                }
            }
        }
        if(ratelaw != null && (ratelaw.getName().compareTo("Mass Action")==0 || ratelaw.getName().compareTo("Local") == 0))
        {
            found = true;
        }
        //if we still haven't found, group 2
        if(ratelaw != null && !found && ratelaw.getName().length() != 0)
        {
            // Any other named ratelaw falls back to Mass Action. cleanConstMods runs after the
            // switch, and clear() then leaves a single empty Kf. A ratelaw with an empty name is
            // left as it is.
            ratelaw = parser.getRatelawByName("Mass Action");	
            cleanConstMods();
            constMods.clear();
            constMods.add(new ConstMod("Kf",""));
        }	
    }
    /**
     * The folloowing method sets a particular constant modifier
     * name to value. The method allows constant modifiers to
     * be set externally to the reaction class.
     */
    public void setConstMod(String name, String value) throws InvalidConstModEquation
    {
        // Only an entry whose name matches is updated. An unknown name stores nothing, but the
        // value is still validated below.
        for(int i = 0; i < constMods.size(); i++) 
        {
            ConstMod temp = (ConstMod) constMods.get(i);
            if(temp.name.compareTo(name) == 0) 
            {
                Enumeration e = parser.getVariablesInExpression(temp.value);
                while(e.hasMoreElements())
                {
                    String token = e.nextElement().toString();
                    // The old value's variables are withdrawn before the new value's are added.
                    // Species, compartments, species with equations, functions and tokens starting
                    // with a digit are never touched.
                    if(!(parser.isSpeciesEquation(token) || parser.isCompartment(token) 
                        || parser.isSpecies(token) || parser.isFunction(token)))
                    {
                        if(!Character.isDigit(token.trim().charAt(0))) 
                        parser.removeVariable(token);
                    }
                }
                temp.value = new String(value);
                e = parser.getVariablesInExpression(value);
                while(e.hasMoreElements())
                {
                    String token = e.nextElement().toString();
                    if(!(parser.isSpecies(token) || parser.isCompartment(token)
                        || parser.isSpeciesEquation(token) || parser.isFunction(token)))
                    {
                        if(!Character.isDigit(token.trim().charAt(0))) 
                        parser.addVariable(token);
                    }
                }
            }
        }
        // Validation happens after the value has been stored, so an invalid value stays in its
        // entry. Its variables are withdrawn from parser and the exception is thrown.
        if(!parser.isValidEquation(value)) 
        {
            InvalidConstModEquation r = new InvalidConstModEquation(parser.getErrorMessage());
            Enumeration e = parser.getVariablesInExpression(value);
            while(e.hasMoreElements())
            {
                String token = e.nextElement().toString();
                if(!(parser.isSpecies(name) || parser.isCompartment(name)
                    || parser.isFunction(token) || parser.isSpeciesEquation(name)))
                {
                    parser.removeVariable(token); //remove local variables, constants etc
                }
            }
            throw r;
        }
    }
    /**
     * The folloowing method sets all the constant modifiers for this
     * reaction by passing a string of the format name=value; name=value; ...
     * This method makes use of the setConstMod() method.
     */
    public void setConstMods(String consts) throws InvalidConstModEquation
    {
        // Input looks like "Kf=0.1; Kr=k1+k2", which sets Kf to "0.1" and Kr to "k1+k2". Each
        // piece is trimmed before it is split on '='.
        StringTokenizer tokenizer = new StringTokenizer(consts,";");
        while(tokenizer.hasMoreTokens())
        {
            String piece = tokenizer.nextToken(";").trim();
            StringTokenizer tokenizer2 = new StringTokenizer(piece,"=");
            // A piece without '=' sets an empty value. With several '=' only the text after the
            // first is used, up to the next: "k=a=b" sets k to "a".
            String name = tokenizer2.nextToken();
            String value = new String("");
            if(tokenizer2.hasMoreTokens()) value = new String(tokenizer2.nextToken());
            try
            {
                // The first invalid value stops the loop, and the pieces before it stay applied.
                setConstMod(name,value);
            }
            catch (InvalidConstModEquation e)
            {
                //for the moment, just pass this up the wire
                throw e;
            }
        }
    }
    /**
     * The following method sets the name of this reaction.
     */
    public void setName(String name)
    {
        this.name = new String(name);
    }
    /**
     * The following method sets a local ratelaw's equation. If
     * the equation contains a new name, the constant modifier vector 
     * is updated. If a constant modifier is deleted, the new name list
     * is stored, and names that correspond with the old name list are
     * transferred.
     */
    public void setLocalRatelawEquation(String eq) throws InvalidRatelawEquation
    {
        // The equation is set first so that cleanConstMods reads the modifier names from it. If
        // setEquation throws, cleanConstMods does not run.
        ratelaw.setEquation(eq);
        cleanConstMods();
    }
    /**
     * The following method should set a ratelaw from a string
     * of ratelaw names stored in parser.
     */
    public void setRatelawName(String n)
    {
        // Each ratelaw name is checked against parser's list for the current reactant and product
        // counts. An empty name, "Mass Action" and "Local" are accepted without the list.
        RatelawList l = parser.getRatelawListBySubProd(getNumReactants(),getNumProducts());
        boolean found = false;
        for(int k = 0; k < l.getSize() && !found; k++) {
            if(l.getRatelaw(k).getName().compareTo(n) == 0)found = true;
        }
        if ((n.length() == 0) || (n.compareTo("Mass Action")==0) 
            || (n.compareTo("Local")==0) ) found = true;
        if(!found)
        {		
            // An unknown name falls back to Mass Action with one empty Kf.
            ratelaw = parser.getRatelawByName("Mass Action");
            if(n.length() != 0) cleanConstMods();
            constMods.clear();
            constMods.add(new ConstMod("Kf",""));
        }
        else 
        {
            ratelaw = parser.getRatelawByName(n);
            // cleanConstMods runs before clear(), while the old modifiers are still listed. It is
            // skipped for an empty name. Whatever it rebuilds is then discarded by clear().
            if(n.length() != 0) cleanConstMods();
            constMods.clear();
            if(n.compareTo("Mass Action")==0) 
            {
                constMods.add(new ConstMod("Kf",""));
            }
            else if(n.compareTo("Local")==0) 
            {
                // Local replaces the ratelaw with a new local Ratelaw that has no modifiers. Its
                // equation is set later through setLocalRatelawEquation.
                ratelaw = new Ratelaw(parser);
                ratelaw.setLocal(true);
            }
            else if(ratelaw != null)
            {
                Vector v = ratelaw.getConstModNames();
                if(v != null)
                {
                    for(int i = 0; i < v.size(); i++) 
                    {
                        // Modifiers start with empty values, so earlier values for this reaction
                        // are not kept.
                        constMods.add(new ConstMod(v.get(i).toString(), ""));
                    }
                }
            }
        }
    }
    /**
     * The following methods marks a reaction as single species, so that
     * it is treated as a rule. Note, this also uses
     * parser to reflect that the species has an explicit equation, so it is 
     * illegal for it to show up anywhere else.
     */
    public void setSingleSpecies(boolean s)
    {
        // While single species, the reaction's name is registered as a species with an equation, so
        // setChemicalEquation rejects that name as a reactant or product.
        if(s && !singleSpecies) parser.addSpeciesEquation(name);
        if(!s && singleSpecies) parser.removeSpeciesEquation(name);
        singleSpecies = s;
        return;
    }
    /**
     * The following method updates a reaction's
     * ratelaw to reflect changes that may have happened to
     * either the ratelaw, or the ratelaw list. If it has changes, 
     * then set grouping 2 is called.
     */
    public void updateRatelaw()
    {
        if(hasLocalRatelaw()) return; //no update if local
        
        // ratelaw must be non-null here. The trimmed equation of this reaction's ratelaw is
        // compared with parser's current one. Any difference resets the ratelaw through
        // setRatelawName, which empties the modifier values. A name parser no longer knows falls
        // back to Mass Action.
        Ratelaw temp = parser.getRatelawByName(ratelaw.getName());
        if (temp != null)
        {
            if((ratelaw.getEquation().trim().compareTo(temp.getEquation())) != 0) setRatelawName(ratelaw.getName());
        }
        else setRatelawName("Mass Action");
    }
    /**
     * The following method returns a reactant's index from
     * a string, or -1 if the reactant doesn't exist.
     */
    private final int whereIsReactant(String r)
    {
        // The first match wins. The result is -1 when r is not a reactant, so callers check
        // isReactant first.
        for(int i = 0; i < reactants.size(); i++) 
        {
            if(r.compareTo(((Reactant) reactants.get(i)).name) == 0) return i;
        }
        return -1;
    }
    /**
     * The following method initializes the call. It is 
     * called by the constructor. It allocates memory for 
     * internal fields.
     */
    private final void initFields()
    {
        parser = null;
        name = new String("");
        chemicalEquation = new String("");
        reactants = new Vector();
        products = new Vector();
        constMods = new Vector();
        ratelaw = null;
        singleSpecies = false;
    }
    /**
     * The following constructor is informal and allows
     * the user to instantiate a reaction and set 
     * it later.
     */
    public Reaction(ModelParser p)
    {
        initFields();
        parser = p;
        // A new reaction has an empty non-local ratelaw and no modifiers.
        ratelaw = new Ratelaw(parser);
        ratelaw.setLocal(false);
    }
    /**
     * The following constructor is the copy constructor of
     * a reaction.
     */
    public Reaction(Reaction r, ModelParser p)
    {
        initFields();
        parser = p;
        name = r.name;
        chemicalEquation = r.chemicalEquation;
        // The lists, the constant modifiers and the ratelaw are copied, so changes made through
        // either reaction do not show in the other. The parser may differ from r's.
        reactants = new Vector(r.reactants);
        products = new Vector(r.products);
        for(int i = 0; i < r.constMods.size(); i++)
        {
            ConstMod temp = (ConstMod) r.constMods.get(i);
            constMods.add(new ConstMod(temp.name, temp.value));
        }
        if(r.ratelaw != null) ratelaw = new Ratelaw(r.ratelaw, p);
        singleSpecies = r.singleSpecies;
        for(int j=0; j < r.getNumberAnnotations(); j++) addAnnotation(r.getAnnotationString(j));
        for(int j=0; j < r.getNumberNotes(); j++) addNote(r.getNoteString(j));
        if(r.getRDFString() != null) setRDF(r.getRDFString(), r.getMetaid());
    }
}
