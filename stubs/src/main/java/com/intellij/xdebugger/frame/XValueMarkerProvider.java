// Host stand-in: marks values (objects) so that the user can label them.
package com.intellij.xdebugger.frame;

import org.jetbrains.annotations.NotNull;

public abstract class XValueMarkerProvider<V extends XValue, M> {
  private final Class<V> myValueClass;

  protected XValueMarkerProvider(@NotNull Class<V> valueClass) {
    myValueClass = valueClass;
  }

  @NotNull
  public Class<V> getValueClass() {
    return myValueClass;
  }

  public abstract boolean canMark(@NotNull V value);

  @NotNull
  public abstract M getMarker(@NotNull V value);
}
