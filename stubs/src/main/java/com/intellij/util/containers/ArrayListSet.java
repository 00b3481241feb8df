// Host stand-in: a set kept as a list: no repeated elements, in the order they were first added.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.AbstractSet;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArrayListSet<E> extends AbstractSet<E> {
  private final List<E> myList = new ArrayList<>();

  @Override
  public boolean add(E e) {
    return !myList.contains(e) && myList.add(e);
  }

  @NotNull
  @Override
  public Iterator<E> iterator() {
    return myList.iterator();
  }

  @Override
  public int size() {
    return myList.size();
  }
}
