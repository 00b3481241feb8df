package com.intellij.sql.psi;

import com.intellij.lang.Language;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** The type of a reference node: a name, qualified by at most {@code maxParts - 1} names before it, joined by dots. */
public class SqlReferenceElementType extends IElementType {
  private final int myMaxParts;

  public SqlReferenceElementType(@NotNull String debugName, @Nullable Language language, int maxParts) {
    super(debugName, language);
    myMaxParts = maxParts;
  }

  public int getMaxParts() {
    return myMaxParts;
  }
}
