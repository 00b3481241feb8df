// Host stand-in: the root node of a file's tree, with its char table.
package com.intellij.psi.impl.source.tree;

import com.intellij.psi.tree.IElementType;
import com.intellij.util.text.CharTable;
import org.jetbrains.annotations.NotNull;

public class FileElement extends CompositeElement {
  private final CharTable myCharTable;

  public FileElement(@NotNull IElementType type, @NotNull CharTable charTable) {
    super(type);
    myCharTable = charTable;
  }

  @NotNull
  @Override
  public CharTable getCharTable() {
    return myCharTable;
  }
}
