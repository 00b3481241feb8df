// Host stand-in: a char table that keeps texts as they are.
package com.intellij.psi.impl.source;

import com.intellij.util.text.CharTable;
import org.jetbrains.annotations.NotNull;

public class IdentityCharTable implements CharTable {
  public static final IdentityCharTable INSTANCE = new IdentityCharTable();

  @NotNull
  @Override
  public CharSequence intern(@NotNull CharSequence text) {
    return text;
  }
}
