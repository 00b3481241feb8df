// Host stand-in: describes an attribute of an annotation in the annotation model.
package com.intellij.jam.reflect;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

public abstract class JamAttributeMeta<T> {
  private final String myAttributeName;

  protected JamAttributeMeta(@NotNull @NonNls String attributeName) {
    myAttributeName = attributeName;
  }

  @NotNull
  public String getAttributeName() {
    return myAttributeName;
  }

  @NotNull
  public static JamStringAttributeMeta.Single<String> singleString(@NotNull @NonNls String attributeName) {
    return new JamStringAttributeMeta.Single<>(attributeName);
  }
}
