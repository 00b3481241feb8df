// Host stand-in: tree edits; the stand-in formats nothing.
package com.intellij.psi.impl.source.codeStyle;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Key;
import com.intellij.psi.impl.source.tree.CompositeElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CodeEditUtil {
  /** Marks a leaf of another language that may stay where an edit puts it. */
  public static final Key<Boolean> OUTER_OK = Key.create("OUTER_OK");

  public static void addChild(@NotNull CompositeElement parent, @NotNull ASTNode child, @Nullable ASTNode anchorBefore) {
    parent.addChild(child, anchorBefore);
  }

  public static void markToReformatBefore(@Nullable ASTNode node, boolean value) {
  }
}
