// Host stand-in: a word looked up in the word index.
package com.intellij.psi.impl.cache.impl.id;

import org.jetbrains.annotations.NotNull;

public class IdIndexEntry {
  private final String myWord;
  private final boolean myCaseSensitive;

  public IdIndexEntry(@NotNull String word, boolean caseSensitive) {
    myWord = word;
    myCaseSensitive = caseSensitive;
  }

  @NotNull
  public String getWord() {
    return myWord;
  }

  public boolean isCaseSensitive() {
    return myCaseSensitive;
  }
}
