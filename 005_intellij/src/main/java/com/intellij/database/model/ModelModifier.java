/*
 * A one-method callback that acts on a single item of type E.
 */
package com.intellij.database.model;

public interface ModelModifier<E> {
  void perform(E item);
}
