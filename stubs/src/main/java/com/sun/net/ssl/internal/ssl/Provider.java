/*
 * Stand-in for Java 8's legacy JSSE provider class, which Java 17 no longer has. It carries the
 * name SunJSSE, so Security.addProvider finds that provider installed and returns -1, as on Java 8.
 */
package com.sun.net.ssl.internal.ssl;

public final class Provider extends java.security.Provider {

  private static final long serialVersionUID = 1L;

  public Provider() {
    super("SunJSSE", "1.0", "Stand-in for the legacy JSSE provider class");
  }
}
