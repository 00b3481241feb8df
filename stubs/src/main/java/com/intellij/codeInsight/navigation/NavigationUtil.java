// Host stand-in: navigation helpers: a popup to choose among elements.
package com.intellij.codeInsight.navigation;

public class NavigationUtil {
  /** Opens the element's file in the editor. */
  public static boolean activateFileWithPsiElement(@org.jetbrains.annotations.Nullable com.intellij.psi.PsiElement element) {
    com.intellij.psi.PsiFile file = element == null ? null : element.getContainingFile();
    com.intellij.openapi.vfs.VirtualFile virtualFile = file == null ? null : file.getVirtualFile();
    if (virtualFile == null || file.getProject() == null) return false;
    com.intellij.openapi.fileEditor.FileEditorManager.getInstance(file.getProject()).openFile(virtualFile, true);
    return true;
  }

  /** A popup to choose one of the elements for the processor (without a display, the first is chosen). */
  @org.jetbrains.annotations.NotNull
  public static <T extends com.intellij.psi.PsiElement> com.intellij.openapi.ui.popup.JBPopup getPsiElementPopup(
    @org.jetbrains.annotations.NotNull T[] elements, @org.jetbrains.annotations.NotNull com.intellij.ide.util.PsiElementListCellRenderer<T> renderer,
    @org.jetbrains.annotations.Nullable String title, @org.jetbrains.annotations.NotNull com.intellij.psi.search.PsiElementProcessor<T> processor) {
    return new com.intellij.openapi.ui.popup.JBPopup() {
      @Override
      public void showInBestPositionFor(@org.jetbrains.annotations.NotNull com.intellij.openapi.editor.Editor editor) {
        if (elements.length > 0) processor.execute(elements[0]);
      }

      @Override
      public void showCenteredInCurrentWindow(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project) {
        if (elements.length > 0) processor.execute(elements[0]);
      }
    };
  }

  /** A popup to choose one of the elements; choosing opens it (without a display, the first is opened). */
  @org.jetbrains.annotations.NotNull
  public static com.intellij.openapi.ui.popup.JBPopup getPsiElementPopup(@org.jetbrains.annotations.NotNull com.intellij.psi.PsiElement[] elements,
                                                                        @org.jetbrains.annotations.NotNull javax.swing.ListCellRenderer<?> renderer,
                                                                        @org.jetbrains.annotations.Nullable String title) {
    return new com.intellij.openapi.ui.popup.JBPopup() {
      @Override
      public void showInBestPositionFor(@org.jetbrains.annotations.NotNull com.intellij.openapi.editor.Editor editor) {
        if (elements.length > 0) activateFileWithPsiElement(elements[0]);
      }

      @Override
      public void showCenteredInCurrentWindow(@org.jetbrains.annotations.NotNull com.intellij.openapi.project.Project project) {
        if (elements.length > 0) activateFileWithPsiElement(elements[0]);
      }
    };
  }
}
