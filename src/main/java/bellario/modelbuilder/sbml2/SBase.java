/*
 * Keeps a model element's annotations and notes as strings in the order added, read back by index,
 * plus one RDF block set together with the metaid it describes.
 */
package bellario.modelbuilder.sbml2;

import java.util.Vector;

/**
 * Base of every model element: annotations and notes as lists of strings,
 * and an RDF block with the metaid it describes.
 */
public class SBase
{
    private Vector annotations;
    private Vector notes;
    private String rdf;
    private String metaid;

  private void initFields()
  {
    annotations = new Vector();
    notes = new Vector();
    // rdf stays null and metaid empty until setRDF is called, so getRDFString returns null for an
    // element that never got RDF.
    rdf = null;
    metaid = "";
  }

  public SBase()
  {
    initFields();
  }

  public void addAnnotation(String annotation)
  {
    annotations.add(annotation);
  }

  public int getNumberAnnotations()
  {
    return annotations.size();
  }

  public String getAnnotationString(int i)
  {
    // An index outside 0 to getNumberAnnotations()-1 throws ArrayIndexOutOfBoundsException; the
    // cast holds because addAnnotation is the only way in and takes Strings.
    return (String) annotations.get(i);
  }

  public void addNote(String note)
  {
    notes.add(note);
  }

  public int getNumberNotes()
  {
    return notes.size();
  }

  public String getNoteString(int i)
  {
    return (String) notes.get(i);
  }

  public void setRDF(String rdf, String metaid)
  {
    this.rdf = rdf;
    this.metaid = metaid;
  }

  public String getRDFString()
  {
    return rdf;
  }

  public String getMetaid()
  {
    return metaid;
  }
}
