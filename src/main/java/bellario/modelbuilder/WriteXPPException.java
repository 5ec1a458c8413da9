/*
 * Checked exception whose getMessage returns the text given to its constructor, kept in its own
 * field.
 */
package bellario.modelbuilder;

public class WriteXPPException
    extends Exception {
  private String message;

  public String getMessage() {
    return message;
  }

  private final void initFields() {
    message = new String("");
  }

  public WriteXPPException(String msg) {
    initFields();
    message = new String(msg);
  }
}
