package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;

/**
 * Holds references of its owner to other objects and is told when one of them is dropped.
 */
public interface ReferenceHolder<R extends DbmObject> {
  @NotNull
  R getOwner();

  void referenceDropped(@NotNull DbmRef.ResolvedRef<? extends DbmObject, ? extends DbmObject> ref);
}
