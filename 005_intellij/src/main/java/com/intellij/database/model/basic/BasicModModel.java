package com.intellij.database.model.basic;

import com.intellij.database.model.ModelModifier;
import org.jetbrains.annotations.NotNull;

/**
 * A model that is changed by modifiers, one at a time.
 */
public interface BasicModModel extends BasicModel {
  <R extends BasicModRoot> void modify(@NotNull Class<R> rootClass, @NotNull ModelModifier<? super R> modifier);

  <E extends BasicElement, M extends E> void modify(@NotNull E element, @NotNull Class<M> clazz, @NotNull ModelModifier<? super M> modifier);

  void clearModel();
}
