package com.intellij.database.vfs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The namespaces unqualified names are looked up in, the current one first.
 */
public final class SearchPath {
  @NotNull private final List<ObjectPath> myElements;

  private SearchPath(@NotNull List<ObjectPath> elements) {
    myElements = elements;
  }

  /** The path of the namespaces, the current one first; the nulls are left out. */
  @NotNull
  public static SearchPath of(@Nullable ObjectPath... namespaces) {
    return new SearchPath(namespaces == null ? Collections.emptyList() :
                          Arrays.stream(namespaces).filter(o -> o != null).toList());
  }

  @NotNull
  public List<ObjectPath> getElements() {
    return myElements;
  }

  /** The current namespace; null for an empty path. */
  @Nullable
  public ObjectPath getCurrent() {
    return myElements.isEmpty() ? null : myElements.get(0);
  }

  @Override
  public String toString() {
    return myElements.toString();
  }
}
