// Host stand-in: the project's entry to its trees; one a project.
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class PsiManager {
  private static final Key<PsiManager> KEY = Key.create("PsiManager");
  private final Project myProject;
  private final java.util.Map<com.intellij.openapi.vfs.VirtualFile, PsiFile> myFiles = new java.util.concurrent.ConcurrentHashMap<>();
  private final com.intellij.psi.impl.PsiModificationTrackerImpl myModificationTracker = new com.intellij.psi.impl.PsiModificationTrackerImpl();

  private PsiManager(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public static PsiManager getInstance(@NotNull Project project) {
    synchronized (KEY) {
      PsiManager manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new PsiManager(project));
      return manager;
    }
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  /**
   * The tree of a file on disk: the tree built for the file (see PsiFileImpl); else, for a file whose type's language
   * has a registered parser definition, the tree parsed from the file's content, parsed again once the file changed.
   */
  @org.jetbrains.annotations.Nullable
  public PsiFile findFile(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    PsiFile psiFile = myFiles.get(file);
    if (psiFile != null || file.isDirectory() || !file.isValid()) return psiFile;
    com.intellij.openapi.fileTypes.FileType type = file.getFileType();
    com.intellij.lang.ParserDefinition definition = type instanceof com.intellij.openapi.fileTypes.LanguageFileType
      ? com.intellij.lang.LanguageParserDefinitions.INSTANCE.forLanguage(((com.intellij.openapi.fileTypes.LanguageFileType)type).getLanguage())
      : null;
    if (definition == null) return null;
    String stamp = file.getModificationStamp() + ":" + file.getLength();
    com.intellij.openapi.util.Pair<String, PsiFile> parsed = myParsedFiles.get(file);
    if (parsed == null || !parsed.first.equals(stamp)) {
      parsed = com.intellij.openapi.util.Pair.create(stamp, definition.createFile(new SingleRootFileViewProvider(this, file)));
      myParsedFiles.put(file, parsed);
    }
    return parsed.second;
  }

  private final java.util.Map<com.intellij.openapi.vfs.VirtualFile, com.intellij.openapi.util.Pair<String, PsiFile>> myParsedFiles =
    new java.util.concurrent.ConcurrentHashMap<>();

  /** The view of a file on disk: that of its tree when it has one. */
  @NotNull
  public FileViewProvider findViewProvider(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    PsiFile psiFile = findFile(file);
    return psiFile != null ? psiFile.getViewProvider() : new SingleRootFileViewProvider(this, file);
  }

  /** A folder on disk. */
  @org.jetbrains.annotations.Nullable
  public PsiDirectory findDirectory(@NotNull com.intellij.openapi.vfs.VirtualFile file) {
    return file.isDirectory() ? new com.intellij.psi.impl.file.PsiDirectoryImpl(myProject, file) : null;
  }

  /** Makes a tree built for a file on disk the file's tree. */
  public void addFile(@NotNull com.intellij.openapi.vfs.VirtualFile file, @NotNull PsiFile psiFile) {
    myFiles.put(file, psiFile);
  }

  /** Drops what was resolved against the trees (the stand-in caches no resolve results). */
  public void dropResolveCaches() {
  }

  @NotNull
  public com.intellij.psi.util.PsiModificationTracker getModificationTracker() {
    return myModificationTracker;
  }
}
