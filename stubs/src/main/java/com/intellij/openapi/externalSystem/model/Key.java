// Host stand-in: the kind of data a node of an imported project's data tree holds.
package com.intellij.openapi.externalSystem.model;

import org.jetbrains.annotations.NotNull;

public final class Key<T> {
  private final String myDataType;
  private final int myProcessingWeight;

  private Key(@NotNull String dataType, int processingWeight) {
    myDataType = dataType;
    myProcessingWeight = processingWeight;
  }

  @NotNull
  public static <T> Key<T> create(@NotNull Class<T> dataClass, int processingWeight) {
    return new Key<>(dataClass.getName(), processingWeight);
  }

  /** Data of smaller weights are imported first. */
  public int getProcessingWeight() {
    return myProcessingWeight;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Key && ((Key<?>)o).myDataType.equals(myDataType);
  }

  @Override
  public int hashCode() {
    return myDataType.hashCode();
  }

  @Override
  public String toString() {
    return myDataType;
  }
}
