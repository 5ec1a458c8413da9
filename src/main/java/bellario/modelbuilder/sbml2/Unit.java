package bellario.modelbuilder.sbml2;

/**
 * One factor of a unit definition: a base unit kind with its exponent, scale, multiplier and
 * offset, all kept as the text the units editor shows.
 */
public class Unit extends SBase
{
    private String kind;
    private String exponent;
    private String scale;
    private String multiplier;
    private String offset;

  private void initFields()
  {
    kind = "";
    exponent = "1";
    scale = "0";
    multiplier = "1";
    offset = "0";
  }

  public Unit()
  {
    super();
    initFields();
  }

  public String getKind()
  {
    return kind;
  }

  public void setKind(String kind)
  {
    this.kind = kind;
  }

  public String getExponent()
  {
    return exponent;
  }

  public void setExponent(String exponent)
  {
    this.exponent = exponent;
  }

  public String getScale()
  {
    return scale;
  }

  public void setScale(String scale)
  {
    this.scale = scale;
  }

  public String getMultiplier()
  {
    return multiplier;
  }

  public void setMultiplier(String multiplier)
  {
    this.multiplier = multiplier;
  }

  public String getOffset()
  {
    return offset;
  }

  public void setOffset(String offset)
  {
    this.offset = offset;
  }
}
