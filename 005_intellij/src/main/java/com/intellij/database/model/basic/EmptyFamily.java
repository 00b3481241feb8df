/*
 * A family that holds no elements. It keeps only its owner and takes its model from that owner.
 * Positional access, first and last throw exceptions, while indexOf, find, hasChildren and
 * iteration report nothing.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.families.Family;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.Iterator;
import java.util.function.Predicate;

/**
 * A family of an owner that has no children of its kind.
 */
final class EmptyFamily<E extends BasicElement> implements Family<E> {
  @NotNull private final BasicElement myOwner;

  private EmptyFamily(@NotNull BasicElement owner) {
    myOwner = owner;
  }

  /**
   * Each call makes a new instance for the given owner.
   */
  @NotNull
  static <E extends BasicElement> EmptyFamily<E> by(@NotNull BasicElement owner) {
    return new EmptyFamily<>(owner);
  }

  @Nullable
  @Override
  public BasicModel getModel() {
    return myOwner.getModel();
  }

  @NotNull
  @Override
  public BasicElement getOwner() {
    return myOwner;
  }

  @NotNull
  @Override
  public E get(int i) {
    // Every index throws, zero included, since there is no element to return.
    throw new IndexOutOfBoundsException("The family is empty");
  }

  @NotNull
  @Override
  public E first() {
    // Callers should check hasChildren first, because asking for an element here throws rather
    // than returning null.
    throw new IllegalStateException("Family is empty");
  }

  @NotNull
  @Override
  public E last() {
    throw new IllegalStateException("Family is empty");
  }

  @Override
  public int indexOf(@Nullable BasicElement node) {
    // Gives -1 for any node, null included, like a list search that finds nothing.
    return -1;
  }

  @Override
  public boolean hasChildren() {
    return false;
  }

  @Nullable
  @Override
  public E find(@NotNull Predicate<? super E> condition) {
    return null;
  }

  @NotNull
  @Override
  public Iterator<E> iterator() {
    return Collections.emptyIterator();
  }
}
