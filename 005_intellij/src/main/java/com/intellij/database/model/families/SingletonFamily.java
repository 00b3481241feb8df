package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicElement;
import org.jetbrains.annotations.Nullable;

/**
 * A family of at most one element.
 */
public interface SingletonFamily<E extends BasicElement> extends Family<E> {
  @Nullable E get();
}
