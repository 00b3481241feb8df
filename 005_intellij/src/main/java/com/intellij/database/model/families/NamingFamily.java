package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A family whose elements are found by name.
 */
public interface NamingFamily<E extends BasicNamedElement> extends Family<E> {
  @Nullable E get(@NotNull String name);

  /**
   * The elements of the given names, in the order of the names; names without an element are
   * skipped.
   */
  @NotNull
  default List<E> get(@NotNull List<String> names) {
    List<E> result = new ArrayList<>(names.size());
    for (String name : names) {
      E e = get(name);
      if (e != null) result.add(e);
    }
    return result;
  }
}
