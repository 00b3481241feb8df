// Host stand-in: collection factories.
package com.intellij.util.containers;

import org.jetbrains.annotations.NotNull;

import java.util.LinkedList;

public class ContainerUtilRt {
  @NotNull
  public static <T> LinkedList<T> newLinkedList() {
    return new LinkedList<>();
  }
}
