/*
 * Stand-in for the Jacob COM bridge's com.jacob.com.Variant: holds one value (see Dispatch).
 */
package com.jacob.com;

/**
 * Keeps a plain Java object rather than a native COM VARIANT as Jacob's class does; toInt parses
 * any non-Number text.
 */
public class Variant {

  private final Object value;

  public Variant(boolean value) {
    this.value = Boolean.valueOf(value);
  }

  public Variant(int value) {
    this.value = Integer.valueOf(value);
  }

  public Variant(Object value) {
    this.value = value instanceof Variant ? ((Variant) value).value : value;
  }

  public Dispatch toDispatch() {
    if (!(value instanceof Dispatch)) {
      throw new IllegalStateException("Variant is not a dispatch: " + value);
    }
    return (Dispatch) value;
  }

  public int toInt() {
    return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(toString());
  }

  @Override
  public String toString() {
    return String.valueOf(value);
  }
}
