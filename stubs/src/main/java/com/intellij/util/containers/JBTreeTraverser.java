// Host stand-in: walks a tree given by a children function, from roots, with expand and filter conditions.
package com.intellij.util.containers;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;

import java.util.*;

public class JBTreeTraverser<T> implements Iterable<T> {
  private final Function<? super T, ? extends Iterable<? extends T>> myChildren;
  private final Iterable<? extends T> myRoots;
  private final Condition<? super T> myExpand;
  private final Condition<? super T> myFilter;

  public JBTreeTraverser(@NotNull Function<? super T, ? extends Iterable<? extends T>> children) {
    this(children, Collections.emptyList(), t -> true, t -> true);
  }

  private JBTreeTraverser(Function<? super T, ? extends Iterable<? extends T>> children,
                          Iterable<? extends T> roots,
                          Condition<? super T> expand,
                          Condition<? super T> filter) {
    myChildren = children;
    myRoots = roots;
    myExpand = expand;
    myFilter = filter;
  }

  @NotNull
  public JBTreeTraverser<T> withRoot(T root) {
    return withRoots(root == null ? Collections.emptyList() : Collections.singletonList(root));
  }

  @NotNull
  public JBTreeTraverser<T> withRoots(@NotNull Iterable<? extends T> roots) {
    return new JBTreeTraverser<>(myChildren, roots, myExpand, myFilter);
  }

  /** Only nodes meeting the condition (and all of them before) have their children walked. */
  @NotNull
  public JBTreeTraverser<T> expand(@NotNull Condition<? super T> condition) {
    Condition<? super T> old = myExpand;
    return new JBTreeTraverser<>(myChildren, myRoots, t -> old.value(t) && condition.value(t), myFilter);
  }

  /** Only nodes meeting the condition are given out; the walk still goes through the others. */
  @NotNull
  public JBTreeTraverser<T> filter(@NotNull Condition<? super T> condition) {
    Condition<? super T> old = myFilter;
    return new JBTreeTraverser<>(myChildren, myRoots, myExpand, t -> old.value(t) && condition.value(t));
  }

  @NotNull
  public <C> JBIterable<C> filter(@NotNull Class<C> type) {
    return traverse().filter(type);
  }

  @NotNull
  public JBIterable<T> traverse() {
    return preOrderDfsTraversal();
  }

  @NotNull
  public JBIterable<T> preOrderDfsTraversal() {
    // Unlike the platform's traverser, which walks lazily as items are taken, this stub walks the
    // whole tree into a list each time an iterator is asked for. So an endless tree never returns,
    // and stopping early saves no work.
    return JBIterable.<T>from(() -> {
      List<T> result = new ArrayList<>();
      Deque<Iterator<? extends T>> stack = new ArrayDeque<>();
      stack.push(myRoots.iterator());
      while (!stack.isEmpty()) {
        Iterator<? extends T> it = stack.peek();
        if (!it.hasNext()) {
          stack.pop();
          continue;
        }
        T node = it.next();
        if (myFilter.value(node)) result.add(node);
        if (myExpand.value(node)) stack.push(children(node).iterator());
      }
      return result.iterator();
    });
  }

  @NotNull
  public JBIterable<T> bfsTraversal() {
    // This one also gathers every node up front instead of walking as items are taken.
    return JBIterable.<T>from(() -> {
      List<T> result = new ArrayList<>();
      Deque<T> queue = new ArrayDeque<>();
      for (T root : myRoots) queue.add(root);
      while (!queue.isEmpty()) {
        T node = queue.poll();
        if (myFilter.value(node)) result.add(node);
        if (myExpand.value(node)) {
          for (T child : children(node)) queue.add(child);
        }
      }
      return result.iterator();
    });
  }

  @NotNull
  public JBIterable<T> children(@NotNull T node) {
    return JBIterable.from(myChildren.fun(node));
  }

  @NotNull
  @Override
  public Iterator<T> iterator() {
    return traverse().iterator();
  }
}
