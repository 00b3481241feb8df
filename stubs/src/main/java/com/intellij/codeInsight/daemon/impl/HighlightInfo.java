// Host stand-in: a highlighted range of a file with its severity and description.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.HighlightSeverity;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class HighlightInfo {
  public final int startOffset;
  public final int endOffset;
  @NotNull private final HighlightSeverity mySeverity;
  @Nullable private final String myDescription;
  @NotNull private final ProblemHighlightType myHighlightType;

  private HighlightInfo(int startOffset, int endOffset, @NotNull HighlightSeverity severity, @Nullable String description,
                        @NotNull ProblemHighlightType highlightType) {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    mySeverity = severity;
    myDescription = description;
    myHighlightType = highlightType;
  }

  @NotNull
  public static HighlightInfo fromAnnotation(@NotNull Annotation annotation) {
    // This copies only the range, severity, message and highlight type; IntelliJ's fromAnnotation
    // also carries the annotation's tooltip and quick fixes.
    return new HighlightInfo(annotation.getRange().getStartOffset(), annotation.getRange().getEndOffset(), annotation.getSeverity(),
                             annotation.getMessage(), annotation.getHighlightType());
  }

  @NotNull
  public HighlightSeverity getSeverity() {
    return mySeverity;
  }

  @Nullable
  public String getDescription() {
    return myDescription;
  }

  @NotNull
  public ProblemHighlightType getHighlightType() {
    return myHighlightType;
  }

  @Override
  public String toString() {
    return mySeverity + "(" + startOffset + "," + endOffset + "): " + myDescription;
  }
}
