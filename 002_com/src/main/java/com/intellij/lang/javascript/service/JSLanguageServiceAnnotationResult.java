/*
 * Holds one diagnostic from a service as fixed values: message, file path, category, and a start
 * and end position. Each position is moved down by one when the object is built. buildError wraps
 * a message with no file or position into a list of one. Two results are equal, and hash the same,
 * when all seven stored fields match, so a set or map treats repeated reports as one.
 */
package com.intellij.lang.javascript.service;

import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.ImmutableList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One error or warning that a service reported. The services count lines and columns from 1; they are kept here
 * counted from 0, as the readers use them with documents. A missing position (0) becomes -1.
 */
public class JSLanguageServiceAnnotationResult {
  /**
   * May be null; readers such as the error panels show it as empty text.
   */
  @Nullable private final String myErrorText;
  @Nullable private final String myFileAbsoluteSystemDependPath;
  /**
   * Compared with "error" by its readers; any other value, null included, is treated as a warning
   * there.
   */
  @Nullable private final String myCategory;
  /**
   * Counted from 0 after the shift; -1 means the service gave no position.
   */
  private final int myLine;
  private final int myColumn;
  private final int myEndLine;
  private final int myEndColumn;

  public JSLanguageServiceAnnotationResult(@Nullable String errorText,
                                           @Nullable String fileAbsoluteSystemDependPath,
                                           @Nullable String category,
                                           int line,
                                           int column,
                                           int endLine,
                                           int endColumn) {
    myErrorText = errorText;
    myFileAbsoluteSystemDependPath = fileAbsoluteSystemDependPath;
    myCategory = category;
    myLine = line - 1;
    myColumn = column - 1;
    myEndLine = endLine - 1;
    myEndColumn = endColumn - 1;
  }

  /**
   * A single error without a file or position, such as a service that cannot start.
   */
  @NotNull
  public static ImmutableList<JSLanguageServiceAnnotationResult> buildError(@NotNull String text) {
    // Passes 0 for every position, so all four getters of this result return -1.
    return ContainerUtil.immutableList(new JSLanguageServiceAnnotationResult(text, null, "error", 0, 0, 0, 0));
  }

  @Nullable
  public String getErrorText() {
    return myErrorText;
  }

  @Nullable
  public String getFileAbsoluteSystemDependPath() {
    return myFileAbsoluteSystemDependPath;
  }

  @Nullable
  public String getCategory() {
    return myCategory;
  }

  public int getLine() {
    return myLine;
  }

  public int getColumn() {
    return myColumn;
  }

  public int getEndLine() {
    return myEndLine;
  }

  public int getEndColumn() {
    return myEndColumn;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof JSLanguageServiceAnnotationResult)) return false;
    JSLanguageServiceAnnotationResult result = (JSLanguageServiceAnnotationResult)o;
    // Compares the shifted values, so two results built from the same raw numbers are equal.
    return myLine == result.myLine && myColumn == result.myColumn && myEndLine == result.myEndLine &&
           myEndColumn == result.myEndColumn && java.util.Objects.equals(myErrorText, result.myErrorText) &&
           java.util.Objects.equals(myFileAbsoluteSystemDependPath, result.myFileAbsoluteSystemDependPath) &&
           java.util.Objects.equals(myCategory, result.myCategory);
  }

  @Override
  public int hashCode() {
    // Hashes the same seven fields that equals compares, which keeps hashCode consistent with
    // equals.
    return java.util.Objects.hash(myErrorText, myFileAbsoluteSystemDependPath, myCategory, myLine, myColumn, myEndLine, myEndColumn);
  }
}
