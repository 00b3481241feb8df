// Host stand-in: decides where a tree node's edge lies among the white space and comments next to it.
package com.intellij.lang;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface WhitespacesAndCommentsBinder {
  /** How many of the tokens next to the edge the node takes. */
  int getEdgePosition(@NotNull List<IElementType> tokens, boolean atStreamEdge, @NotNull TokenTextGetter getter);

  interface TokenTextGetter {
    @NotNull
    CharSequence get(int i);
  }
}
