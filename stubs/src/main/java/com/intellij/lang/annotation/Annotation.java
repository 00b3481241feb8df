// Host stand-in: a message on a range of text, with its severity and how it is shown.
package com.intellij.lang.annotation;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.openapi.util.TextRange;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Annotation {
  private final TextRange myRange;
  private final HighlightSeverity mySeverity;
  private final String myMessage;
  private ProblemHighlightType myHighlightType = ProblemHighlightType.GENERIC_ERROR_OR_WARNING;

  public Annotation(@NotNull TextRange range, @NotNull HighlightSeverity severity, @Nullable String message) {
    myRange = range;
    mySeverity = severity;
    myMessage = message;
  }

  @NotNull
  public TextRange getRange() {
    return myRange;
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  @Nullable
  public String getMessage() {
    return myMessage;
  }

  @NotNull
  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  public void setHighlightType(@NotNull ProblemHighlightType highlightType) {
    myHighlightType = highlightType;
  }

  private Object myGutterMark;

  /** The gutter mark the annotation carries (see NavigationGutterIconBuilder); null for none. */
  @Nullable
  public Object getGutterMark() {
    return myGutterMark;
  }

  public void setGutterMark(@Nullable Object gutterMark) {
    myGutterMark = gutterMark;
  }
}
