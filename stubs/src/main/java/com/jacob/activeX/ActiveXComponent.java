/*
 * Stand-in for the Jacob COM bridge's com.jacob.activeX.ActiveXComponent: a stand-in application
 * for a ProgID (Excel.Application, Word.Application, InternetExplorer.Application); see Dispatch.
 */
package com.jacob.activeX;

import com.jacob.com.Dispatch;
import com.jacob.com.Variant;

public class ActiveXComponent extends Dispatch {

  public ActiveXComponent(String progId) {
    super(progId);
  }

  public Dispatch getObject() {
    return this;
  }

  public Variant getProperty(String name) {
    return Dispatch.get(this, name);
  }

  public void setProperty(String name, Variant value) {
    Dispatch.put(this, name, value);
  }

  public Variant invoke(String name, Variant[] args) {
    return Dispatch.callN(this, name, args);
  }
}
