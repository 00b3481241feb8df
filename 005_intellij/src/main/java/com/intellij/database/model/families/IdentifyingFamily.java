/*
 * Adds lookup of a child by object id: a linear scan in iteration order that returns the first
 * match, or null when none matches.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicIdentifiedElement;

import org.jetbrains.annotations.Nullable;

public interface IdentifyingFamily<E extends BasicIdentifiedElement> extends Family<E> {
  @Nullable
  default E getByObjectId(long id) {
    for (E e : this) {
      if (e.getObjectId() == id) {
        return e;
      }
    }
    return null;
  }
}
