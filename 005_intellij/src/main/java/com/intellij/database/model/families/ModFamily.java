/*
 * Extends families with mutation: creating a child, removing children by predicate, clearing, and
 * a sync-pending mark-and-sweep where every child is flagged first and the flagged ones are
 * removed later.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModElement;
import com.intellij.database.model.basic.BasicModModel;

import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;

public interface ModFamily<E extends BasicModElement> extends Family<E> {

  @NotNull
  BasicModModel getModel();

  @NotNull
  BasicModElement getOwner();

  /**
   * creates new child element instance in the family
   *
   * @return newly created element
   */
  @NotNull
  E createNewOne();

  @Deprecated
  default boolean isPopulatable() {
    return true;
  }

  default void markChildrenAsSyncPending() {
    for (E e : this) {
      e.setSyncPending(true);
    }
  }

  /**
   * Removes each child still flagged, so children whose flag was cleared after
   * markChildrenAsSyncPending survive; without a prior mark only already-flagged children go.
   */
  default void removeSyncPendingChildren() {
    remove(BasicModElement::isSyncPending);
  }

  void remove(@NotNull Predicate<? super E> condition);

  void clear();
}
