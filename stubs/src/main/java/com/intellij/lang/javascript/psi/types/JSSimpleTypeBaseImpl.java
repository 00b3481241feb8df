// Host stand-in: base of the types without nested types.
package com.intellij.lang.javascript.psi.types;

import org.jetbrains.annotations.NotNull;

public abstract class JSSimpleTypeBaseImpl extends JSTypeBaseImpl {
  protected JSSimpleTypeBaseImpl(@NotNull JSTypeSource source) {
    super(source);
  }
}
