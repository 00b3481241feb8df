// Host stand-in: an action of an open diagram, which it finds in the data context (key "diagram.builder"); its change
// runs as a write command on the files it affects.
package com.intellij.diagram;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.ArrayList;
import java.util.List;

public abstract class DiagramAction extends AnAction {
  public static final DataKey<DiagramBuilder> BUILDER = DataKey.create("diagram.builder");

  protected DiagramAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  public abstract void perform(AnActionEvent e);

  public abstract String getActionName();

  public boolean isEnabled(AnActionEvent e, DiagramBuilder builder) {
    return true;
  }

  public PsiFile[] getAffectedFiles(AnActionEvent e) {
    return PsiFile.EMPTY_ARRAY;
  }

  @Nullable
  public static DiagramBuilder getBuilder(@NotNull AnActionEvent e) {
    return e.getData(BUILDER);
  }

  @Nullable
  public static DiagramDataModel getDataModel(@NotNull AnActionEvent e) {
    DiagramBuilder builder = getBuilder(e);
    return builder == null ? null : builder.getDataModel();
  }

  /** The selected nodes that are not notes. */
  @NotNull
  public static List<DiagramNode> getSelectedNodesExceptNotes(@NotNull AnActionEvent e) {
    List<DiagramNode> result = new ArrayList<>();
    DiagramBuilder builder = getBuilder(e);
    if (builder == null) return result;
    for (DiagramNode<?> node : builder.getSelectedNodes()) {
      if (!(node instanceof DiagramNoteNode)) result.add(node);
    }
    return result;
  }

  /** Runs the change as one command, under write access. */
  public void performCommand(@NotNull DiagramBuilder builder, @NotNull Runnable command, @NotNull String name, @Nullable String groupId,
                             @NotNull PsiElement... affected) {
    // Here the builder, name, group id and affected elements are ignored, and the change only runs
    // under write access, unlike the platform's action, which runs it as a named write command.
    ApplicationManager.getApplication().runWriteAction(command);
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    DiagramBuilder builder = getBuilder(e);
    e.getPresentation().setEnabled(builder != null && isEnabled(e, builder));
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    perform(e);
  }
}
