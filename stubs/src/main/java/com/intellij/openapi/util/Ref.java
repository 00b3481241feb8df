// Host stand-in: a mutable holder of one value.
package com.intellij.openapi.util;

public class Ref<T> {
  private T myValue;

  public Ref() {
  }

  public Ref(T value) {
    myValue = value;
  }

  public T get() {
    return myValue;
  }

  public void set(T value) {
    myValue = value;
  }

  /** Sets the value when there is none yet. */
  public void setIfNull(T value) {
    if (isNull()) set(value);
  }

  public boolean isNull() {
    return get() == null;
  }

  public static <T> Ref<T> create() {
    return new Ref<>();
  }

  public static <T> Ref<T> create(T value) {
    return new Ref<>(value);
  }

  /** The value of the ref, or null for a null ref. */
  public static <T> T deref(Ref<T> ref) {
    return ref == null ? null : ref.get();
  }
}
