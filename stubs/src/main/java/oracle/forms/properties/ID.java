/*
 * Stand-in for the Oracle Forms runtime's oracle.forms.properties.ID, which no registry serves.
 * Only the members the beans call.
 */
package oracle.forms.properties;

import java.util.HashMap;
import java.util.Map;

public class ID {

  private static final Map<String, ID> IDS = new HashMap<String, ID>();

  private final String name;

  private ID(String name) {
    this.name = name;
  }

  /** The same object for the same name, so the beans can compare IDs with ==. */
  public static synchronized ID registerProperty(String name) {
    ID id = IDS.get(name);
    if (id == null) {
      id = new ID(name);
      IDS.put(name, id);
    }
    return id;
  }

  @Override
  public String toString() {
    return name;
  }
}
