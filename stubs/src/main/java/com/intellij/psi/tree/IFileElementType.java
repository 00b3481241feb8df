// Host stand-in: the type of the root node of a file's tree.
package com.intellij.psi.tree;

import com.intellij.lang.Language;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class IFileElementType extends IElementType {
  public IFileElementType(@Nullable Language language) {
    super("FILE", language);
  }

  public IFileElementType(@NotNull String debugName, @Nullable Language language) {
    super(debugName, language);
  }

  /** The nodes parsed from the chameleon's text; the stand-in parses nothing itself, so types that parse override it. */
  @Nullable
  public com.intellij.lang.ASTNode parseContents(@NotNull com.intellij.lang.ASTNode chameleon) {
    throw new UnsupportedOperationException("No parser for " + this);
  }
}
