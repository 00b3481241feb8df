/*
 * Joins the singleton and modifiable family contracts; createOrGet is declared to return a
 * non-null element.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModElement;
import org.jetbrains.annotations.NotNull;

public interface ModSingletonFamily<E extends BasicModElement> extends SingletonFamily<E>, ModFamily<E> {
  @NotNull E createOrGet();
}
