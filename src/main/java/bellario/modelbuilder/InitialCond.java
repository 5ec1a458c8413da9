/*
 * Plain data holder for one species' initial condition: name, initial amount and compartment, plus
 * optional attributes kept as strings that start empty. The name is copied with new String, so a
 * null name fails in the constructor.
 */
package bellario.modelbuilder;

import bellario.modelbuilder.sbml2.SBase;

public class InitialCond extends SBase
{
    public String name;
    
    public String initialValue;
    
    public String compartment;
        
    //string, empty represents not set.
    public String substanceUnits;
    public String spatialSizeUnits;
    public String boundaryCondition;
    
    public String initialConcentration;
    
    public String charge;
    
  private void initFields()
  {
    name = new String("");
    initialValue = new String("");
    compartment = new String("");
    substanceUnits = "";
    spatialSizeUnits = "";
    boundaryCondition = "";
    
    initialConcentration = "";
    charge = "";
  }
  
  public InitialCond(String name, String initialValue, String compartment)
  {
    initFields();
    this.name = new String(name);
    this.initialValue = initialValue;
    this.compartment = compartment;
  }
}
