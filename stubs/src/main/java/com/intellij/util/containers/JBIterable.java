// Host stand-in: a lazy, chainable iterable over plain iterators.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.*;
import java.util.function.Supplier;

public class JBIterable<E> implements Iterable<E> {
  private static final JBIterable<?> EMPTY = new JBIterable<>(Collections::emptyIterator);

  private final Supplier<? extends Iterator<? extends E>> mySource;

  private JBIterable(@NotNull Supplier<? extends Iterator<? extends E>> source) {
    mySource = source;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <E> JBIterable<E> empty() {
    return (JBIterable<E>)EMPTY;
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public static <E> JBIterable<E> from(@Nullable Iterable<? extends E> iterable) {
    if (iterable == null) return empty();
    if (iterable instanceof JBIterable) return (JBIterable<E>)iterable;
    return new JBIterable<>(iterable::iterator);
  }

  @SafeVarargs
  @NotNull
  public static <E> JBIterable<E> of(@Nullable E... elements) {
    if (elements == null || elements.length == 0) return empty();
    List<E> list = Arrays.asList(elements);
    return new JBIterable<>(list::iterator);
  }

  @NotNull
  public static <E> JBIterable<E> once(@NotNull Iterator<? extends E> iterator) {
    boolean[] used = {false};
    return new JBIterable<>(() -> {
      if (used[0]) throw new IllegalStateException("The iterator can be walked only once");
      used[0] = true;
      return iterator;
    });
  }

  @NotNull
  public static <E> JBIterable<E> generate(@Nullable E first, @NotNull Function<? super E, ? extends E> generator) {
    return new JBIterable<>(() -> new Iterator<E>() {
      E next = first;

      @Override
      public boolean hasNext() {
        return next != null;
      }

      @Override
      public E next() {
        if (next == null) throw new NoSuchElementException();
        E result = next;
        next = generator.fun(result);
        return result;
      }
    });
  }

  @SuppressWarnings("unchecked")
  @NotNull
  @Override
  public Iterator<E> iterator() {
    return (Iterator<E>)mySource.get();
  }

  @NotNull
  public JBIterable<E> append(@Nullable Iterable<? extends E> other) {
    if (other == null) return this;
    JBIterable<E> self = this;
    return new JBIterable<>(() -> new ConcatIterator<E>(Arrays.asList(self, other).iterator()));
  }

  @NotNull
  public JBIterable<E> append(@Nullable E element) {
    return element == null ? this : append(Collections.singletonList(element));
  }

  @SafeVarargs
  @NotNull
  public final JBIterable<E> append(@NotNull E... elements) {
    return elements.length == 0 ? this : append(Arrays.asList(elements));
  }

  @NotNull
  public JBIterable<E> filter(@NotNull Condition<? super E> condition) {
    JBIterable<E> self = this;
    return new JBIterable<>(() -> new FilterIterator<>(self.iterator(), condition));
  }

  @SuppressWarnings("unchecked")
  @NotNull
  public <T> JBIterable<T> filter(@NotNull Class<T> type) {
    return (JBIterable<T>)filter((Condition<E>)type::isInstance);
  }

  @NotNull
  public <T> JBIterable<T> transform(@NotNull Function<? super E, ? extends T> function) {
    JBIterable<E> self = this;
    return new JBIterable<>(() -> {
      Iterator<E> it = self.iterator();
      return new Iterator<T>() {
        @Override
        public boolean hasNext() {
          return it.hasNext();
        }

        @Override
        public T next() {
          return function.fun(it.next());
        }
      };
    });
  }

  @NotNull
  public <T> JBIterable<T> map(@NotNull Function<? super E, ? extends T> function) {
    return transform(function);
  }

  @NotNull
  public <T> JBIterable<T> filterMap(@NotNull Function<? super E, ? extends T> function) {
    return this.<T>transform(function).filter(o -> o != null);
  }

  @NotNull
  public <T> JBIterable<T> flatten(@NotNull Function<? super E, ? extends Iterable<? extends T>> function) {
    JBIterable<E> self = this;
    return new JBIterable<>(() -> new ConcatIterator<T>(self.<Iterable<? extends T>>transform(function).iterator()));
  }

  @NotNull
  public <T> JBIterable<T> flatMap(@NotNull Function<? super E, ? extends Iterable<? extends T>> function) {
    return flatten(function);
  }

  @NotNull
  public JBIterable<E> unique() {
    JBIterable<E> self = this;
    return new JBIterable<>(() -> {
      Set<E> seen = new HashSet<>();
      return new FilterIterator<E>(self.iterator(), seen::add);
    });
  }

  @NotNull
  public JBIterable<E> take(int count) {
    JBIterable<E> self = this;
    return new JBIterable<>(() -> {
      Iterator<E> it = self.iterator();
      return new Iterator<E>() {
        int taken;

        @Override
        public boolean hasNext() {
          return taken < count && it.hasNext();
        }

        @Override
        public E next() {
          if (!hasNext()) throw new NoSuchElementException();
          taken++;
          return it.next();
        }
      };
    });
  }

  @NotNull
  public JBIterable<E> skip(int count) {
    JBIterable<E> self = this;
    return new JBIterable<>(() -> {
      Iterator<E> it = self.iterator();
      for (int i = 0; i < count && it.hasNext(); i++) it.next();
      return it;
    });
  }

  @NotNull
  public JBIterable<E> sort(@NotNull Comparator<? super E> comparator) {
    JBIterable<E> self = this;
    return new JBIterable<>(() -> {
      List<E> list = self.toList();
      list.sort(comparator);
      return list.iterator();
    });
  }

  @Nullable
  public E find(@NotNull Condition<? super E> condition) {
    return ContainerUtil.find(this, condition);
  }

  @Nullable
  public E first() {
    Iterator<E> it = iterator();
    return it.hasNext() ? it.next() : null;
  }

  @Nullable
  public E last() {
    E result = null;
    for (E e : this) result = e;
    return result;
  }

  @Nullable
  public E get(int index) {
    int i = 0;
    for (E e : this) {
      if (i++ == index) return e;
    }
    return null;
  }

  public boolean isEmpty() {
    return !iterator().hasNext();
  }

  public boolean isNotEmpty() {
    return iterator().hasNext();
  }

  public int size() {
    int n = 0;
    for (Iterator<E> it = iterator(); it.hasNext(); it.next()) n++;
    return n;
  }

  public boolean contains(@Nullable Object element) {
    for (E e : this) {
      if (Objects.equals(e, element)) return true;
    }
    return false;
  }

  @NotNull
  public <C extends Collection<? super E>> C addAllTo(@NotNull C collection) {
    for (E e : this) collection.add(e);
    return collection;
  }

  @NotNull
  public <C extends Collection<? super E>> C collect(@NotNull C collection) {
    return addAllTo(collection);
  }

  /**
   * Gives a new ArrayList that the caller may change, and sort relies on that when it sorts the
   * list in place; the platform's JBIterable returns an unmodifiable list instead.
   */
  @NotNull
  public List<E> toList() {
    return addAllTo(new ArrayList<>());
  }

  /**
   * Gives a LinkedHashSet that keeps first-seen order and can be changed; the platform's
   * JBIterable returns an unmodifiable set instead.
   */
  @NotNull
  public Set<E> toSet() {
    return addAllTo(new LinkedHashSet<>());
  }

  @NotNull
  public E[] toArray(@NotNull E[] array) {
    return toList().toArray(array);
  }

  @Override
  public String toString() {
    return toList().toString();
  }

  private static final class FilterIterator<E> implements Iterator<E> {
    private final Iterator<E> myIterator;
    private final Condition<? super E> myCondition;
    private E myNext;
    private boolean myHasNext;

    FilterIterator(Iterator<E> iterator, Condition<? super E> condition) {
      myIterator = iterator;
      myCondition = condition;
    }

    @Override
    public boolean hasNext() {
      while (!myHasNext && myIterator.hasNext()) {
        E e = myIterator.next();
        if (myCondition.value(e)) {
          myNext = e;
          myHasNext = true;
        }
      }
      return myHasNext;
    }

    @Override
    public E next() {
      if (!hasNext()) throw new NoSuchElementException();
      myHasNext = false;
      E result = myNext;
      myNext = null;
      return result;
    }
  }

  private static final class ConcatIterator<E> implements Iterator<E> {
    private final Iterator<? extends Iterable<? extends E>> myParts;
    private Iterator<? extends E> myCurrent = Collections.emptyIterator();

    ConcatIterator(Iterator<? extends Iterable<? extends E>> parts) {
      myParts = parts;
    }

    @Override
    public boolean hasNext() {
      while (!myCurrent.hasNext()) {
        if (!myParts.hasNext()) return false;
        Iterable<? extends E> part = myParts.next();
        myCurrent = part == null ? Collections.emptyIterator() : part.iterator();
      }
      return true;
    }

    @Override
    public E next() {
      if (!hasNext()) throw new NoSuchElementException();
      return myCurrent.next();
    }
  }
}
