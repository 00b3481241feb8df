/*
 * Provides lazy iterators that can be closed to release what they read from. It includes
 * combinators that chain a second iterator after the first, either always or only when the first
 * yields nothing, and mapping wrappers. It also includes iterators over JDBC result sets and a
 * grouping iterator that splits a delegate into runs of related elements. Wrappers pass close on
 * to what they wrap, and chained iterators close each source as soon as it is used up. Result-set
 * iterators report SQLExceptions to an ErrorHandler and end instead of throwing.
 */
package com.intellij.dbm.generic.meta;

import com.intellij.database.util.ErrorHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Factory;
import com.intellij.util.containers.JBIterator;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ClosableIt<T> extends JBIterator<T> implements AutoCloseable {
  @SuppressWarnings("unchecked")
  private static final ClosableIt<Object> EMPTY = new ClosableIt<Object>() {
    @Override
    public void close() {
    }

    @Override
    protected Object nextImpl() {
      return stop();
    }
  };

  @SuppressWarnings("unchecked")
  public static <T> ClosableIt<T> empty() {
    return (ClosableIt<T>)EMPTY;
  }

  @NotNull
  static <T> ClosableIt<T> lazyAppend(@NotNull ClosableIt<T> it1, @NotNull final Factory<ClosableIt<T>> next) {
    return new LazyAppendableClosableIt<T>(it1) {
      boolean myFirst = true;

      @Nullable
      @Override
      protected ClosableIt<? extends T> nextIt() {
        if (!myFirst) return null;
        myFirst = false;
        return next.create();
      }
    };
  }

  @NotNull
  static <T> ClosableIt<T> lazyAppendIfEmpty(@NotNull ClosableIt<T> it1, @NotNull final Factory<ClosableIt<T>> next) {
    // A one-element array holds the flag so that both the anonymous wrapper and the lambda can
    // change and read it. The lambda runs only once it1 is used up, so the flag then covers all of
    // it1. If it1 yields x, the result is x alone and the factory is never called; if it1 is
    // empty, the result is exactly the factory's iterator.
    final boolean[] empty = new boolean[]{true};
    return lazyAppend(new DelegateIt<T, T>(it1) {
      @Override
      protected T calcValue(T cur) {
        empty[0] = false;
        return cur;
      }

    }, () -> empty[0] ? next.create() : null);
  }

  @Override
  public abstract void close();

  /**
   * Walks a sequence of iterators that nextIt supplies one at a time until it returns null, and
   * holds only the one in use.
   */
  abstract static class LazyAppendableClosableIt<T> extends ClosableIt<T> {
    private ClosableIt<? extends T> myIt;

    public LazyAppendableClosableIt(@Nullable ClosableIt<? extends T> init) {myIt = init;}

    @Override
    public void close() {
      if (myIt != null) myIt.close();
    }

    @Nullable
    protected abstract ClosableIt<? extends T> nextIt();

    @Override
    protected T nextImpl() {
      // An exhausted iterator is closed before the next one is requested, and empty ones are
      // closed and skipped, so close only has to handle the one still in use.
      if (myIt == null || !myIt.hasNext()) {
        // Nulling after close keeps the loop below from closing the same iterator a second time.
        if (myIt != null) {
          myIt.close();
          myIt = null;
        }
        do {
          if (myIt != null) myIt.close();
          myIt = nextIt();
        }
        while (myIt != null && !myIt.hasNext());
        if (myIt == null) return stop();
      }
      return myIt.next();
    }
  }

  /**
   * current returns the back slot and flip swaps the two slots, so after each flip the object to
   * fill is the one not filled most recently. With objects a and b, current gives b, then a after
   * one flip, then b after another.
   */
  static class MutableStorage<T> {
    private T myCurStorage = null;
    private T myBackStorage = null;

    public MutableStorage(T curStorage, T backStorage) {
      myCurStorage = curStorage;
      myBackStorage = backStorage;
    }

    @NotNull
    protected T current() {
      return myBackStorage;
    }

    protected void flip() {
      T tmp = myCurStorage;
      myCurStorage = myBackStorage;
      myBackStorage = tmp;
    }
  }


  /**
   * calcValue can fill one of two reusable objects taken from getStorageToFill. Both are made
   * lazily by createStorage on first use, and each currentChanged call switches to the other.
   */
  abstract static class DelegateMutableIt<E, T> extends DelegateIt<E, T> {
    private MutableStorage<T> myStorage = null;

    public DelegateMutableIt(Iterator<? extends E> it) {
      super(it);
    }

    private MutableStorage<T> getStorage() {
      if (myStorage == null) myStorage = new MutableStorage<T>(createStorage(), createStorage());
      return myStorage;
    }

    @NotNull
    protected T getStorageToFill() {
      return getStorage().current();
    }

    @NotNull
    protected abstract T createStorage();

    protected void currentChanged() {
      getStorage().flip();
    }
  }


  /**
   * Maps each element of the wrapped iterator through calcValue. close is passed on only when the
   * wrapped iterator is itself a ClosableIt.
   */
  abstract static class DelegateIt<E, T> extends ClosableIt<T> {
    private final Iterator<? extends E> myIt;

    public DelegateIt(Iterator<? extends E> it) {
      myIt = it;
    }

    @Override
    public void close() {
      if (myIt instanceof ClosableIt) ((ClosableIt)myIt).close();
    }

    @Override
    protected T nextImpl() {
      if (!myIt.hasNext()) return stop();
      return calcValue(myIt.next());
    }

    protected abstract T calcValue(E value);
  }

  abstract static class ResultSetClosableIt<T> extends ResultSetDelegateIt<T> {
    private MutableStorage<T> myStorage = null;

    public ResultSetClosableIt(@NotNull ResultSet rs, @NotNull ErrorHandler handler) throws SQLException {
      super(rs, handler, null);
    }

    public ResultSetClosableIt(@NotNull MetaDataUtil.ResultSetWrapper rs,
                               @NotNull ErrorHandler handler,
                               @Nullable Boolean initialHasNext) throws SQLException {
      super(rs, handler, null, initialHasNext);
    }

    private MutableStorage<T> getStorage() {
      if (myStorage == null) myStorage = new MutableStorage<T>(createStorage(), createStorage());
      return myStorage;
    }

    @NotNull
    protected T getStorageToFill() {
      return getStorage().current();
    }

    @NotNull
    protected abstract T createStorage();

    protected void currentChanged() {
      getStorage().flip();
    }
  }

  /**
   * Owns an AutoCloseable until release hands it back, after which close does nothing, so the
   * object is closed only if it was never released. Failures while closing are logged, not thrown.
   */
  static class AutoCloseableGuard<T extends AutoCloseable> implements AutoCloseable {
    private final Logger LOG = Logger.getInstance(AutoCloseableGuard.class);
    private T myStored;

    public AutoCloseableGuard(@Nullable T stored) {myStored = stored;}

    @Override
    public void close() {
      if (myStored == null) return;
      try {
        myStored.close();
      }
      catch (Exception e) {
        LOG.warn(e);
      }
    }

    public T get() {
      return myStored;
    }

    public T release() {
      T stored = myStored;
      myStored = null;
      return stored;
    }
  }

  /**
   * Produces one value per result-set row through calcValue, which reads the row the cursor is on.
   */
  abstract static class ResultSetDelegateIt<T> extends ClosableIt<T> {
    protected final MetaDataUtil.ResultSetWrapper myRs;
    protected final ErrorHandler myErrorHandler;
    private final AutoCloseable myHook;
    /**
     * When non-null, this answers the first advance in place of calling next on the result set. It
     * is cleared after that single use.
     */
    private Boolean myInitialHasNext;

    public ResultSetDelegateIt(@NotNull ResultSet rs, @NotNull ErrorHandler handler, @Nullable AutoCloseable hook) throws SQLException {
      this(MetaDataUtil.ResultSetWrapper.wrap(rs), handler, hook, null);
    }

    public ResultSetDelegateIt(@NotNull MetaDataUtil.ResultSetWrapper rs,
                               @NotNull ErrorHandler handler,
                               @Nullable AutoCloseable hook,
                               @Nullable Boolean initialHasNext) throws SQLException {
      myRs = rs;
      myErrorHandler = handler;
      myHook = hook;
      myInitialHasNext = initialHasNext;
    }

    @Override
    public void close() {
      // The finally block closes the hook even when closing the result set throws. An exception
      // from the hook goes to the error handler, not to the caller.
      try {
        MetaDataUtil.ResultSetWrapper.close(myRs);
      }
      finally {
        if (myHook != null) {
          try {
            myHook.close();
          }
          catch (Exception e) {
            myErrorHandler.addError(null, e);
          }
        }
      }
    }

    @Override
    protected T nextImpl() {
      try {
        if (myInitialHasNext != null) {
          boolean hasNext = myInitialHasNext;
          myInitialHasNext = null;
          if (hasNext) {
            return calcValue();
          }
          else {
            return stop();
          }
        }
        // An SQLException from next or calcValue goes to onError and iteration ends, so callers
        // see a shorter sequence rather than an exception.
        if (myRs.next()) return calcValue();
      }
      catch (SQLException e) {
        onError(null, e);
      }
      return stop();
    }

    protected abstract T calcValue() throws SQLException;

    public void onError(T cur, SQLException e) {
      myErrorHandler.addError(null, e);
    }
  }

  public static abstract class GroupingIt<Item, SubItem> extends ClosableIt<Item> {
    @NotNull
    public abstract JBIterator<SubItem> groupIt();
  }

  /**
   * Yields one item per run of consecutive delegate elements that belong together. The outer
   * iterator and the group iterator share the delegate's current element, so the previous group is
   * drained before the next item is built.
   */
  abstract static class GroupingItImpl<Item, SubItem, Delegate> extends GroupingIt<Item, SubItem> {
    protected final ClosableIt<Delegate> myDelegate;
    private GroupIt<SubItem> mySubIt = null;

    protected GroupingItImpl(@NotNull ClosableIt<Delegate> delegate) {
      myDelegate = delegate;
    }

    @NotNull
    protected abstract GroupIt<SubItem> createGroupIt(ClosableIt<Delegate> delegate);

    protected abstract Item getItem(ClosableIt<Delegate> delegate);

    @Override
    public void close() {
      myDelegate.close();
    }

    @Override
    protected Item nextImpl() {
      // Only on the first call is the delegate advanced here, so that its current element heads
      // the first group. Later calls rely on the previous group iterator having stopped on the
      // head of the next group.
      if (mySubIt == null) {
        if (!myDelegate.hasNext()) return stop();
        myDelegate.next();
      }
      // skip the rest of the previous group
      while (mySubIt != null && mySubIt.hasNext()) mySubIt.next();
      // With rows A1, A2, B1 grouped by letter, the first call moves to A1 and builds group A. The
      // second drains A1 and A2, then stops on B1, which is outside the group; the delegate has no
      // more elements but the group iterator is not at eof, so group B is built from B1. The third
      // call drains B1, hits eof and stops.
      if (!myDelegate.hasNext() && mySubIt != null && mySubIt.isEof()) return stop();
      mySubIt = createGroupIt(myDelegate);
      return getItem(myDelegate);
    }

    @Override
    public @NotNull JBIterator<SubItem> groupIt() {
      return mySubIt;
    }

    protected static abstract class GroupIt<T> extends JBIterator<T> {
      private final JBIterator<T> myIt;
      private boolean myFirst = true;
      private boolean myEof = false;

      public GroupIt(JBIterator<T> it) {
        myIt = it;
      }

      /**
       * Returns first the element the delegate is already on, then advances the delegate itself.
       * It stops at the first element outside the group, leaving the delegate there, and records
       * eof only when the delegate runs out.
       */
      @Override
      protected T nextImpl() {
        if (myFirst) {
          myFirst = false;
          return myIt.current();
        }
        if (!myIt.advance()) {
          myEof = true;
          return stop();
        }
        return isInGroup(myIt.current()) ? myIt.current() : stop();
      }

      protected abstract boolean isInGroup(T item);

      public boolean isEof() {
        return myEof;
      }
    }
  }
}
