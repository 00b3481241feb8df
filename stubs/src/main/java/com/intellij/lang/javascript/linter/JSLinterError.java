// Host stand-in: one problem a linter reported: its 1-based line and column, text, rule and severity.
package com.intellij.lang.javascript.linter;

import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSLinterError {
  private final int myLine;
  private final int myColumn;
  private final String myDescription;
  private final String myCode;
  private final HighlightSeverity mySeverity;

  public JSLinterError(int line, int column, @NotNull String description, @Nullable String code, @Nullable HighlightSeverity severity) {
    myLine = line;
    myColumn = column;
    myDescription = description;
    myCode = code;
    mySeverity = severity;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  @NotNull
  public String getDescription() {
    return myDescription;
  }

  /** The rule that was broken. */
  @Nullable
  public String getCode() {
    return myCode;
  }

  @Nullable
  public HighlightSeverity getHighlightSeverity() {
    return mySeverity;
  }

  @Override
  public String toString() {
    return myLine + ":" + myColumn + ": " + myDescription;
  }
}
