// Host stand-in: the level an inspection's problems are shown at by default.
package com.intellij.codeHighlighting;

import org.jetbrains.annotations.NotNull;

/**
 * Levels hold only a name here; the platform's also carry a severity and an icon.
 */
public final class HighlightDisplayLevel {
  public static final HighlightDisplayLevel ERROR = new HighlightDisplayLevel("ERROR");
  public static final HighlightDisplayLevel WARNING = new HighlightDisplayLevel("WARNING");
  public static final HighlightDisplayLevel WEAK_WARNING = new HighlightDisplayLevel("WEAK WARNING");
  public static final HighlightDisplayLevel DO_NOT_SHOW = new HighlightDisplayLevel("INFORMATION");

  private final String myName;

  private HighlightDisplayLevel(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return myName;
  }
}
