// Host stand-in: interns the texts of tree leaves.
package com.intellij.util.text;

import org.jetbrains.annotations.NotNull;

public interface CharTable {
  @NotNull
  CharSequence intern(@NotNull CharSequence text);
}
