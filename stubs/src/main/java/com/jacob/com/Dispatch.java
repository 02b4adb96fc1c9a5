/*
 * Stand-in for the Jacob COM bridge's com.jacob.com.Dispatch. Jacob needs Windows, and the
 * programs it drives (Excel, Word, Internet Explorer) are host programs that can't run here, so
 * every COM object is a node of a stand-in application: it keeps the values put on it and gives
 * them back on get, records each call, and prints one line per call or put. A get of something
 * never put, and every call, gives a child node, the same one for the same name and arguments.
 * SaveAs writes a node's record (its values and calls, and those of its children) to the named
 * file as text, and Open gives a node loaded from such a file. Only the members FileUtil calls,
 * with Jacob 1.14.3's signatures.
 */
package com.jacob.com;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Dispatch {

  public static final int Get = 2;

  private static final String SAVED = " = ";

  private final Dispatch application;
  private final String path;
  private final Map<String, Dispatch> children = new LinkedHashMap<String, Dispatch>();
  private final Map<String, Object> values = new LinkedHashMap<String, Object>();
  /** Application only: set by Quit and safeRelease. */
  private boolean closed;
  /** Application only: the workbook or document added or opened last. */
  private Dispatch active;

  public Dispatch(String progId) {
    application = this;
    path = progId;
  }

  private Dispatch(Dispatch parent, String key) {
    application = parent.application;
    path = parent.path + "." + key;
  }

  public void safeRelease() {
    if (this == application) {
      closed = true;
    }
  }

  public static Variant get(Dispatch dispatch, String name) {
    return dispatch.access(name, new Object[0], false);
  }

  public static void put(Dispatch dispatch, String name, Object value) {
    dispatch.checkOpen();
    dispatch.values.put(name, value);
    System.out.println(dispatch.path + "." + name + SAVED + value);
  }

  public static Variant invoke(Dispatch dispatch, String name, int wFlags, Object[] args, int[] uArgErr) {
    return dispatch.access(name, args, wFlags != Get);
  }

  public static Variant callN(Dispatch dispatch, String name, Object[] args) {
    return dispatch.access(name, args, true);
  }

  public static Variant call(Dispatch dispatch, String name) {
    return callN(dispatch, name, new Object[0]);
  }

  public static Variant call(Dispatch dispatch, String name, Object a1) {
    return callN(dispatch, name, new Object[] {a1});
  }

  public static Variant call(Dispatch dispatch, String name, Object a1, Object a2) {
    return callN(dispatch, name, new Object[] {a1, a2});
  }

  public static Variant call(Dispatch dispatch, String name, Object a1, Object a2, Object a3,
      Object a4) {
    return callN(dispatch, name, new Object[] {a1, a2, a3, a4});
  }

  private void checkOpen() {
    if (application.closed) {
      throw new ComFailException(application.path + " has quit or been released");
    }
  }

  private Dispatch child(String key) {
    Dispatch child = children.get(key);
    if (child == null) {
      child = new Dispatch(this, key);
      children.put(key, child);
    }
    return child;
  }

  private Variant access(String name, Object[] args, boolean call) {
    checkOpen();
    StringBuilder key = new StringBuilder(name);
    if (call || args.length > 0) {
      key.append('(');
      for (int i = 0; i < args.length; i++) {
        key.append(i > 0 ? ", " : "").append(args[i]);
      }
      key.append(')');
    }
    if (call) {
      System.out.println(path + "." + key);
    }
    if (!call && args.length == 0 && values.containsKey(name)) {
      return new Variant(values.get(name));
    }
    if ("ReadyState".equals(name)) {
      return new Variant(4);
    } else if ("BackGroundPrintingStatus".equals(name)) {
      return new Variant(0);
    } else if ("ProtectionType".equals(name)) {
      return new Variant(-1);
    } else if ("Protect".equals(name)) {
      values.put("ProtectionType", args[0]);
    } else if ("Unprotect".equals(name)) {
      values.remove("ProtectionType");
    } else if ("Quit".equals(name)) {
      application.closed = true;
    } else if ("ActiveSheet".equals(name)) {
      return new Variant(child("Sheets").child("Item(Sheet1)"));
    } else if ("Selection".equals(name) && this == application && active != null) {
      return new Variant(active.child("Selection"));
    } else if ("Item".equals(name) && !children.containsKey(key.toString())) {
      throw new ComFailException(path + "." + key + ": no such item");
    } else if ("Open".equals(name)) {
      Dispatch opened = new Dispatch(this, key.toString());
      opened.load(new File(String.valueOf(args[0])));
      children.put(key.toString(), opened);
      application.active = opened;
      return new Variant(opened);
    }
    Dispatch child = child(key.toString());
    if ("Add".equals(name)) {
      application.active = child;
    } else if ("SaveAs".equals(name)) {
      save(new File(String.valueOf(args[0])));
    }
    return new Variant(child);
  }

  private void save(File file) {
    List<String> lines = new ArrayList<String>();
    record("", lines);
    try {
      Files.write(file.toPath(), lines, StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new ComFailException("SaveAs " + file + ": " + e);
    }
  }

  private void record(String prefix, List<String> lines) {
    for (Map.Entry<String, Object> value : values.entrySet()) {
      lines.add(prefix + value.getKey() + SAVED
          + String.valueOf(value.getValue()).replace("\\", "\\\\").replace("\n", "\\n").replace("\r", "\\r"));
    }
    for (Map.Entry<String, Dispatch> child : children.entrySet()) {
      lines.add(prefix + child.getKey());
      child.getValue().record(prefix + child.getKey() + ".", lines);
    }
  }

  private void load(File file) {
    List<String> lines;
    try {
      lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    } catch (IOException e) {
      throw new ComFailException("Open " + file + ": " + e);
    }
    for (String line : lines) {
      int saved = line.indexOf(SAVED);
      List<String> keys = splitPath(saved < 0 ? line : line.substring(0, saved));
      Dispatch node = this;
      for (int i = 0; i < keys.size() - 1; i++) {
        node = node.child(keys.get(i));
      }
      String last = keys.get(keys.size() - 1);
      if (saved < 0) {
        node.child(last);
      } else {
        node.values.put(last, unescape(line.substring(saved + SAVED.length())));
      }
    }
  }

  private static String unescape(String text) {
    StringBuilder value = new StringBuilder();
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (c == '\\' && i + 1 < text.length()) {
        c = text.charAt(++i);
        c = c == 'n' ? '\n' : c == 'r' ? '\r' : c;
      }
      value.append(c);
    }
    return value.toString();
  }

  /** Splits a recorded path on the dots that stand outside the arguments' parentheses. */
  private static List<String> splitPath(String path) {
    List<String> keys = new ArrayList<String>();
    int depth = 0;
    int start = 0;
    for (int i = 0; i < path.length(); i++) {
      char c = path.charAt(i);
      if (c == '(') {
        depth++;
      } else if (c == ')') {
        depth--;
      } else if (c == '.' && depth == 0) {
        keys.add(path.substring(start, i));
        start = i + 1;
      }
    }
    keys.add(path.substring(start));
    return keys;
  }
}
