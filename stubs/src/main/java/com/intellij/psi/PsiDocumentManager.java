// Host stand-in: the documents of trees. The stand-in's trees are not re-parsed from documents: committing is
// immediate.
package com.intellij.psi;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PsiDocumentManager {
  private static final Key<PsiDocumentManager> KEY = Key.create("PsiDocumentManager");
  private final Project myProject;

  private PsiDocumentManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiDocumentManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      PsiDocumentManager manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new PsiDocumentManager(project));
      return manager;
    }
  }

  /** The document of the file's file on disk (see FileDocumentManager); null for a file without one. */
  @Nullable
  public Document getDocument(@NotNull PsiFile file) {
    VirtualFile virtualFile = file.getVirtualFile();
    return virtualFile == null ? null : FileDocumentManager.getInstance().getDocument(virtualFile);
  }

  /** The tree of the document's file, or null. */
  @Nullable
  public PsiFile getPsiFile(@NotNull Document document) {
    VirtualFile file = FileDocumentManager.getInstance().getFile(document);
    return file == null ? null : PsiManager.getInstance(myProject).findFile(file);
  }

  public void commitDocument(@NotNull Document document) {
  }

  public void commitAllDocuments() {
  }

  /** Applies the changes of the tree waiting for the document (none here: the trees are not re-parsed). */
  public void doPostponedOperationsAndUnblockDocument(@NotNull Document document) {
  }
}
