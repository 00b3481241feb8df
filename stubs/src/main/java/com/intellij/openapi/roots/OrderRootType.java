// Host stand-in: a kind of the roots of a library.
package com.intellij.openapi.roots;

import org.jetbrains.annotations.NotNull;

public final class OrderRootType {
  public static final OrderRootType CLASSES = new OrderRootType("CLASSES");

  private final String myName;

  private OrderRootType(@NotNull String name) {
    myName = name;
  }

  /** The element of a library in an .iml file that lists roots of this kind. */
  @NotNull
  public String name() {
    return myName;
  }
}
