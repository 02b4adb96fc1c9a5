/*
 * Stand-in for the Oracle Forms runtime's oracle.forms.ui.VBean, which no registry serves.
 * Only the members the beans call: an ID the bean does not handle ends here.
 */
package oracle.forms.ui;

import java.io.Serializable;

import oracle.forms.properties.ID;

public class VBean implements Serializable {

  private static final long serialVersionUID = 1L;

  public boolean setProperty(ID id, Object value) {
    return false;
  }

  public Object getProperty(ID id) {
    return null;
  }
}
