// Host stand-in: reparsing of parts of trees.
package com.intellij.psi.text;

import com.intellij.openapi.util.Key;

public class BlockSupport {
  public static final Key<Boolean> TREE_TO_BE_REPARSED = Key.create("TREE_TO_BE_REPARSED");
}
