package com.intellij.coding;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a text of lines, each indented by the current level.
 */
public class CodeTextBuilder {
  private final StringBuilder myText = new StringBuilder();
  @NotNull private String myIndentation = "  ";
  private int myLevel;

  public void setIndentation(@NotNull String indentation) {
    myIndentation = indentation;
  }

  public void indent() {
    myLevel++;
  }

  public void unindent() {
    if (myLevel > 0) myLevel--;
  }

  /** Adds the text as a new line (or lines) at the current level. */
  public void addText(@NotNull String text) {
    for (String line : text.split("\n", -1)) {
      for (int i = 0; i < myLevel; i++) myText.append(myIndentation);
      myText.append(line).append('\n');
    }
  }

  @NotNull
  public String getText() {
    return myText.toString();
  }

  @Override
  public String toString() {
    return getText();
  }
}
