// Host stand-in: a revision number that is a text.
package com.intellij.openapi.vcs.changes;

import com.intellij.openapi.vcs.history.VcsRevisionNumber;

import org.jetbrains.annotations.NotNull;

public class TextRevisionNumber implements VcsRevisionNumber {
  private final String myText;

  public TextRevisionNumber(@NotNull String text) {
    myText = text;
  }

  @NotNull
  @Override
  public String asString() {
    return myText;
  }

  @Override
  public int compareTo(@NotNull VcsRevisionNumber o) {
    return myText.compareTo(o.asString());
  }

  @Override
  public String toString() {
    return myText;
  }
}
