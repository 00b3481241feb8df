// Host stand-in: an XML file seen through a typed model.
package com.intellij.util.xml;

import org.jetbrains.annotations.NotNull;

public interface DomFileElement<T extends DomElement> extends DomElement {
  @NotNull
  T getRootElement();

  @org.jetbrains.annotations.Nullable
  @Override
  default com.intellij.openapi.module.Module getModule() {
    return getRootElement().getModule();
  }
}
