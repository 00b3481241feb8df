// Host stand-in: what indexing adds for an element: its implicit elements.
package com.intellij.lang.javascript.psi.stubs;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface JSElementIndexingData {
  void addImplicitElement(@NotNull JSImplicitElement element);

  @NotNull
  List<JSImplicitElement> getImplicitElements();
}
