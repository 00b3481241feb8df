// Host stand-in: File > New of a kind of file: in the folder chosen (the folder given, or the folder of the file
// given, else the project's folder) a file of the name given with the action (name=...) or typed in a dialog; the
// host opens the new file, the stand-in prints its path.
package com.intellij.ide.actions;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class CreateFileAction extends AnAction {
  public CreateFileAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    super(text, description, icon);
  }

  /** Available where a folder is chosen in a project. */
  protected boolean isAvailable(DataContext dataContext) {
    return getDirectory(dataContext) != null;
  }

  @Nullable
  protected static PsiDirectory getDirectory(@NotNull DataContext dataContext) {
    Project project = CommonDataKeys.PROJECT.getData(dataContext);
    if (project == null) return null;
    VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(dataContext);
    VirtualFile folder = file == null ? project.getBaseDir() : file.isDirectory() ? file : file.getParent();
    return folder == null ? null : PsiManager.getInstance(project).findDirectory(folder);
  }

  @NotNull
  protected PsiElement[] create(String newName, PsiDirectory directory) throws Exception {
    throw new UnsupportedOperationException();
  }

  /** The name with the default extension when it has none. */
  protected String getFileName(String newName) {
    return getDefaultExtension() == null || newName.contains(".") ? newName : newName + "." + getDefaultExtension();
  }

  @Nullable
  protected String getDefaultExtension() {
    return null;
  }

  @Override
  public void update(@NotNull AnActionEvent e) {
    boolean available = isAvailable(e.getDataContext());
    e.getPresentation().setEnabledAndVisible(available);
  }

  @Override
  public void actionPerformed(@NotNull AnActionEvent e) {
    PsiDirectory directory = getDirectory(e.getDataContext());
    if (directory == null) return;
    Object given = e.getDataContext().getData("name");
    String name = given instanceof String ? (String)given
                                          : Messages.showInputDialog(directory.getProject(), "Enter a new file name:", getTemplatePresentation().getText(),
                                                                     Messages.getQuestionIcon(), "", null);
    if (name == null || name.isBlank()) return;
    try {
      for (PsiElement element : create(name, directory)) {
        PsiFile file = element instanceof PsiFile ? (PsiFile)element : null;
        if (file != null && file.getVirtualFile() != null) System.out.println("Created " + file.getVirtualFile().getPath());
      }
    }
    catch (Exception ex) {
      Messages.showErrorDialog(directory.getProject(), ex.getMessage(), "Cannot Create File");
    }
  }
}
