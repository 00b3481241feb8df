package com.intellij.lang.javascript.flow;

import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;

import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The type checker checks a file only when a comment before its first code holds "@flow" (the file's annotation).
 */
public class FlowJSAnnotation {
  public static final String FLOW_ANNOTATION = "@flow";
  // "@flow" as a word: "@flowtype" is not the annotation
  private static final Pattern ANNOTATION = Pattern.compile("@flow(?![\\w$])");

  private FlowJSAnnotation() {
  }

  /**
   * Whether one of the comments that open the file (before any code) holds the annotation.
   */
  public static boolean isFlowAnnotation(@Nullable PsiFile file) {
    if (file == null) return false;
    for (PsiElement child = file.getFirstChild(); child != null; child = child.getNextSibling()) {
      if (child instanceof PsiWhiteSpace) continue;
      if (!(child instanceof PsiComment)) return false;
      if (isAnnotationText(child.getText())) return true;
    }
    return false;
  }

  public static boolean isAnnotationText(@Nullable String text) {
    return text != null && ANNOTATION.matcher(text).find();
  }
}
