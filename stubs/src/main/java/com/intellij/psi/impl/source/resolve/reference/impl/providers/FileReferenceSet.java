// Host stand-in: a path in an element's text, one reference a segment; each segment is found in the folder the ones
// before it name, starting from the contexts: the containing file's folder for a relative path, the given roots for
// a path starting with "/".
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FileReferenceSet {
  private final String myPath;
  private final PsiElement myElement;
  private final int myStartInElement;
  private final Collection<VirtualFile> myAbsoluteRoots;
  private boolean mySoft;
  private boolean myCreatesOwnReferences;
  private FileReference[] myReferences;

  public FileReferenceSet(@NotNull String path, @NotNull PsiElement element, int startInElement) {
    this(path, element, startInElement, List.of());
  }

  /** A path whose segments are made by createFileReference (the provider is not used here). */
  public FileReferenceSet(@NotNull String path, @NotNull PsiElement element, int startInElement, @Nullable Object provider, boolean caseSensitive) {
    this(path, element, startInElement);
    myCreatesOwnReferences = true;
  }

  /** A path whose absolute form ("/a/b") is found in the given roots (web roots, say). */
  public FileReferenceSet(@NotNull String path, @NotNull PsiElement element, int startInElement, @NotNull Collection<VirtualFile> absoluteRoots) {
    myPath = path;
    myElement = element;
    myStartInElement = startInElement;
    myAbsoluteRoots = absoluteRoots;
  }

  @NotNull
  public PsiElement getElement() {
    return myElement;
  }

  public boolean isSoft() {
    return mySoft;
  }

  public void setSoft(boolean soft) {
    mySoft = soft;
  }

  @NotNull
  public String getPathString() {
    return myPath;
  }

  public boolean isAbsolutePathReference() {
    return myPath.startsWith("/");
  }

  @NotNull
  public synchronized FileReference[] getAllReferences() {
    if (myReferences == null) myReferences = createReferences();
    return myReferences;
  }

  /** The reference of a segment that resolves in its contexts (see FileReference#innerResolveInContext). */
  public FileReference createFileReference(TextRange range, int index, String text) {
    return new FileReference(this, range, index, text);
  }

  /** A path may not end with "/" (its last segment must name something). */
  public boolean isEndingSlashNotAllowed() {
    return true;
  }

  @Nullable
  public FileReference getReference(int index) {
    FileReference[] references = getAllReferences();
    return index >= 0 && index < references.length ? references[index] : null;
  }

  /** Where the first segment is looked for: the roots for an absolute path, else the folder of the element's file. */
  @NotNull
  public Collection<com.intellij.psi.PsiFileSystemItem> getDefaultContexts() {
    List<com.intellij.psi.PsiFileSystemItem> contexts = new ArrayList<>();
    PsiFile file = myElement.getContainingFile();
    if (myElement.getProject() == null) return contexts;
    PsiManager manager = PsiManager.getInstance(myElement.getProject());
    if (isAbsolutePathReference()) {
      for (VirtualFile root : myAbsoluteRoots) com.intellij.util.containers.ContainerUtil.addIfNotNull(contexts, manager.findDirectory(root));
    }
    else {
      VirtualFile virtualFile = file == null ? null : file.getOriginalFile().getVirtualFile();
      if (virtualFile != null && virtualFile.getParent() != null) com.intellij.util.containers.ContainerUtil.addIfNotNull(contexts, manager.findDirectory(virtualFile.getParent()));
    }
    return contexts;
  }

  @Nullable
  public FileReference getLastReference() {
    FileReference[] references = getAllReferences();
    return references.length == 0 ? null : references[references.length - 1];
  }

  private FileReference[] createReferences() {
    List<VirtualFile> folders = new ArrayList<>();
    for (com.intellij.psi.PsiFileSystemItem context : getDefaultContexts()) folders.add(context.getVirtualFile());
    List<FileReference> references = new ArrayList<>();
    int start = isAbsolutePathReference() ? 1 : 0;
    while (start <= myPath.length()) {
      int end = myPath.indexOf('/', start);
      if (end < 0) end = myPath.length();
      String name = myPath.substring(start, end);
      List<VirtualFile> next = new ArrayList<>();
      for (VirtualFile folder : folders) {
        VirtualFile child = name.isEmpty() || name.equals(".") ? folder : name.equals("..") ? folder.getParent() : folder.findChild(name);
        if (child != null) next.add(child);
      }
      folders = next;
      PsiElement target = null;
      if (!folders.isEmpty() && myElement.getProject() != null) {
        VirtualFile found = folders.get(0);
        PsiManager manager = PsiManager.getInstance(myElement.getProject());
        target = found.isDirectory() ? manager.findDirectory(found) : manager.findFile(found);
      }
      TextRange range = new TextRange(myStartInElement + start, myStartInElement + end);
      references.add(myCreatesOwnReferences ? createFileReference(range, references.size(), name) : new FileReference(this, range, target));
      start = end + 1;
    }
    return references.toArray(new FileReference[0]);
  }
}
