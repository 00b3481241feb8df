// Host stand-in: finds the parts of XML nodes; the stand-in's tags are not syntax trees, so nothing is found there.
package com.intellij.psi.xml;

import com.intellij.lang.ASTNode;
import org.jetbrains.annotations.Nullable;

public class XmlChildRole {
  /** Finds the end of a tag's start tag, '>'. */
  public static final Finder START_TAG_END_FINDER = node -> {
    if (node == null) return null;
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) {
      if (child.getText().equals(">")) return child;
    }
    return null;
  };

  public interface Finder {
    @Nullable
    ASTNode findChild(@Nullable ASTNode node);
  }
}
