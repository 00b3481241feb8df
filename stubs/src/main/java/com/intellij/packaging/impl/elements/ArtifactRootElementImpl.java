// Host stand-in: the root of an exploded artifact's layout: the output folder itself.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.CompositePackagingElement;
import org.jetbrains.annotations.NotNull;

public class ArtifactRootElementImpl extends CompositePackagingElement<Object> {
  @NotNull
  @Override
  protected String getKey() {
    return "";
  }
}
