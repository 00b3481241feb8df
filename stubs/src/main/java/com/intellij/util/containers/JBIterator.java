// Host stand-in: an iterator built from a nextImpl() that returns stop() at the end, with the current item and filters.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public abstract class JBIterator<E> implements Iterator<E> {
  private enum State { NONE, READY, STOPPED }

  private State myNextState = State.NONE;
  private E myNext;
  private E myCurrent;
  private boolean myHasCurrent;
  private boolean myStopRequested;
  private boolean mySkipRequested;
  private final List<Condition<? super E>> myFilters = new ArrayList<>();

  /** The next item, or the result of {@link #stop()} at the end. */
  protected abstract E nextImpl();

  /** Called from nextImpl to tell that there are no more items. */
  protected final E stop() {
    myStopRequested = true;
    return null;
  }

  /** Called from nextImpl to drop the item being read. */
  protected final E skip() {
    mySkipRequested = true;
    return null;
  }

  /** Called after a new item has become current. */
  protected void currentChanged() {
  }

  /** From now on, items not meeting the condition are skipped. */
  @NotNull
  public JBIterator<E> filter(@NotNull Condition<? super E> condition) {
    myFilters.add(condition);
    return this;
  }

  private void peekNext() {
    while (myNextState == State.NONE) {
      E next = nextImpl();
      if (myStopRequested) {
        myNextState = State.STOPPED;
      }
      else if (mySkipRequested) {
        mySkipRequested = false;
      }
      else if (accepts(next)) {
        myNext = next;
        myNextState = State.READY;
      }
    }
  }

  private boolean accepts(E item) {
    for (Condition<? super E> filter : myFilters) {
      if (!filter.value(item)) return false;
    }
    return true;
  }

  @Override
  public final boolean hasNext() {
    peekNext();
    return myNextState == State.READY;
  }

  /** Moves to the next item; false at the end. */
  public final boolean advance() {
    if (!hasNext()) return false;
    myCurrent = myNext;
    myNext = null;
    myHasCurrent = true;
    myNextState = State.NONE;
    currentChanged();
    return true;
  }

  @Override
  public final E next() {
    if (!advance()) throw new NoSuchElementException();
    return myCurrent;
  }

  /** The item the last next() or advance() moved to. */
  public final E current() {
    if (!myHasCurrent) throw new NoSuchElementException();
    return myCurrent;
  }
}
