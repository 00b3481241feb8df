/*
 * Wraps a list of elements as a MultiRef. names() maps each element through getName into a new
 * list, resolveObjects() returns the wrapped list itself, and size() delegates to it.
 */
package com.intellij.database.model.properties;

import com.intellij.database.model.MultiRef;
import com.intellij.database.model.basic.BasicNamedElement;

import java.util.List;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

/**
 * A multi reference backed by a plain list of already resolved elements, not bound to any owner.
 */
public final class ListMultiRef<E extends BasicNamedElement> implements MultiRef<E> {
  /**
   * Stored as passed, not copied, so later changes to the caller's list show through every method.
   */
  @NotNull private final List<E> list;

  public ListMultiRef(@NotNull List<E> list) { this.list = list; }

  @Override
  @Deprecated
  public Iterable<String> names() {
    return list.stream().map(BasicNamedElement::getName).collect(Collectors.toList());
  }

  @Override
  @Deprecated
  public Iterable<? extends E> resolveObjects() {
    return list;
  }

  @Override
  @Deprecated
  public int size() { return list.size(); }

  @Override
  @Deprecated
  public It<E> iterate() { throw new RuntimeException("Method ListMultiRef.iterate() is not implemented yet."); }
}
