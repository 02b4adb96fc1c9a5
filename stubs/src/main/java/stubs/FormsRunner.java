/*
 * Stand-in for the Oracle Forms runtime's part: creates the bean named first on the command line,
 * then applies the calls that follow, in order. NAME=value calls setProperty, NAME? calls
 * getProperty and prints "NAME? -> result".
 */
package stubs;

import oracle.forms.properties.ID;
import oracle.forms.ui.VBean;

public class FormsRunner {

  public static void main(String[] args) throws Exception {
    VBean bean = (VBean) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    for (int i = 1; i < args.length; i++) {
      String call = args[i];
      int equals = call.indexOf('=');
      try {
        if (equals > 0) {
          bean.setProperty(ID.registerProperty(call.substring(0, equals)), call.substring(equals + 1));
        } else if (call.endsWith("?")) {
          ID id = ID.registerProperty(call.substring(0, call.length() - 1));
          System.out.println(call + " -> " + bean.getProperty(id));
        } else {
          throw new IllegalArgumentException("Not NAME=value or NAME?: " + call);
        }
      } catch (RuntimeException e) {
        // The runtime reports a bean's exception and the form goes on.
        System.out.println(call + " failed: " + e);
      }
    }
    // Dialogs and printing leave AWT threads behind; the form's session ends here.
    System.exit(0);
  }
}
