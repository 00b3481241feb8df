// Host stand-in: the root element type of a file of a dialect.
package com.intellij.lang.javascript.types;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IFileElementType;
import org.jetbrains.annotations.NotNull;

public class JSFileElementType extends IFileElementType {
  private JSFileElementType(@NotNull Language language) {
    super("FILE", language);
  }

  @NotNull
  public static JSFileElementType create(@NotNull Language language) {
    return new JSFileElementType(language);
  }
}
