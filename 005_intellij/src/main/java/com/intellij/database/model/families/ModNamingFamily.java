/*
 * A changeable naming family. createOrGet takes a name, and the two-argument get lets the caller
 * choose case sensitivity, returning null when nothing matches.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ModNamingFamily<E extends BasicModNamedElement> extends NamingFamily<E>, ModFamily<E> {
  E createOrGet(@NotNull String name);

  @Nullable E get(@NotNull String name, boolean caseSensitive);
}
