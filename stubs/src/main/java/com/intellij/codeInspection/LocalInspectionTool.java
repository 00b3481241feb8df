// Host stand-in: an inspection that visits the elements of a file and reports problems.
package com.intellij.codeInspection;

import com.intellij.psi.PsiElementVisitor;
import org.jetbrains.annotations.NotNull;

public abstract class LocalInspectionTool {
  @NotNull
  public abstract PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly);

  /** The visitor for one run over a file; by default the one of buildVisitor(holder, isOnTheFly). */
  @NotNull
  public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
    return buildVisitor(holder, isOnTheFly);
  }

  /** The name shown for the inspection; null when plugin.xml gives it. */
  @org.jetbrains.annotations.Nullable
  public String getDisplayName() {
    return null;
  }

  /** The component that edits the inspection's options; null when it has none. */
  @org.jetbrains.annotations.Nullable
  public javax.swing.JComponent createOptionsPanel() {
    return null;
  }

  @NotNull
  public com.intellij.codeHighlighting.HighlightDisplayLevel getDefaultLevel() {
    return com.intellij.codeHighlighting.HighlightDisplayLevel.WARNING;
  }
}
