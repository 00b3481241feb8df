/*
 * A mutable model element. Its children come from its families, and it carries a sync-pending flag
 * that is set by markSyncPending and cleared by resetSyncPending. It can drop its children family
 * by family, or drop itself.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.families.ModFamily;
import com.intellij.util.containers.JBIterable;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BasicModElement extends BasicElement {

  @Override
  @NotNull BasicModModel getModel();

  @Override
  @NotNull List<? extends ModFamily<? extends BasicModElement>> getFamilies();

  @Override
  default @NotNull JBIterable<? extends BasicModElement> getDbChildren() {
    //noinspection unchecked
    return JBIterable.from(getFamilies())
                     .flatten(family -> (ModFamily<? extends BasicModElement>)family);
  }

  void importProperties(@NotNull Map<String, String> properties);

  @Override
  @Nullable ModFamily<? extends BasicModElement> familyOf(@NotNull ObjectKind kind);

  void setSyncPending(boolean pending);

  boolean isSyncPending();

  default void markSyncPending() {
    setSyncPending(true);
  }

  default void resetSyncPending() {
    setSyncPending(false);
  }

  /**
   * Clears the families from last to first, the reverse of their order in getFamilies.
   */
  default void dropChildren() {
    List<? extends ModFamily<? extends BasicModElement>> families = getFamilies();
    for (int i = families.size() - 1; i >= 0; i -= 1) {
      families.get(i).clear();
    }
  }

  void drop();

  boolean isDropped();
}
