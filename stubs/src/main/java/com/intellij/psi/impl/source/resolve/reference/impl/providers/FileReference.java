// Host stand-in: a reference from one segment of a path to the file or directory it names.
package com.intellij.psi.impl.source.resolve.reference.impl.providers;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiPolyVariantReference;
import com.intellij.psi.PsiReferenceBase;
import com.intellij.psi.ResolveResult;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FileReference extends PsiReferenceBase<PsiElement> implements PsiFileReference, FileReferenceOwner {
  private final PsiElement myTarget;
  private final FileReferenceSet mySet;
  private int myIndex = -1;
  private String myText;

  public FileReference(@NotNull PsiElement element, @NotNull TextRange range, @Nullable PsiElement target, boolean soft) {
    super(element, range, soft);
    myTarget = target;
    mySet = null;
  }

  /** A segment of a path, resolved in the folder the segments before it name. */
  public FileReference(@NotNull FileReferenceSet set, @NotNull TextRange range, @Nullable PsiElement target) {
    super(set.getElement(), range, set.isSoft());
    myTarget = target;
    mySet = set;
  }

  /**
   * The segment of the index and text of a path: it names what the contexts hold by that name (innerResolveInContext);
   * the contexts are the path's start folders for the first segment, else what the segment before it names.
   */
  public FileReference(@NotNull FileReferenceSet set, @NotNull TextRange range, int index, @NotNull String text) {
    this(set, range, (PsiElement)null);
    myIndex = index;
    myText = text;
  }

  /** The segment's index in its path. */
  public int getIndex() {
    return Math.max(myIndex, 0);
  }

  /** The segment's text. */
  @NotNull
  public String getText() {
    return myText != null ? myText : getValue();
  }

  /** What the contexts hold by the name: the child (or, for "." and "..", the folder and its parent) of each folder. */
  protected void innerResolveInContext(@NotNull String text, @NotNull com.intellij.psi.PsiFileSystemItem context,
                                       @NotNull java.util.Collection<ResolveResult> result, boolean caseSensitive) {
    if (context instanceof FileReferenceResolver) {
      com.intellij.psi.PsiFileSystemItem item = ((FileReferenceResolver)context).resolveFileReference(this, text);
      if (item != null) result.add(new com.intellij.psi.PsiElementResolveResult(item));
      return;
    }
    com.intellij.openapi.vfs.VirtualFile folder = context.getVirtualFile();
    if (folder == null || getElement().getProject() == null) return;
    com.intellij.openapi.vfs.VirtualFile found = text.isEmpty() || text.equals(".") ? folder : text.equals("..") ? folder.getParent() : null;
    if (found == null && !text.equals("..")) {
      for (com.intellij.openapi.vfs.VirtualFile child : folder.getChildren()) {
        if (caseSensitive ? child.getName().equals(text) : child.getName().equalsIgnoreCase(text)) found = child;
      }
    }
    if (found == null) return;
    com.intellij.psi.PsiManager manager = com.intellij.psi.PsiManager.getInstance(getElement().getProject());
    PsiElement item = found.isDirectory() ? manager.findDirectory(found) : manager.findFile(found);
    if (item != null) result.add(new com.intellij.psi.PsiElementResolveResult(item));
  }

  /** Where the segment is looked for. */
  @NotNull
  protected java.util.Collection<com.intellij.psi.PsiFileSystemItem> getContexts() {
    java.util.List<com.intellij.psi.PsiFileSystemItem> contexts = new java.util.ArrayList<>();
    if (getIndex() > 0) {
      FileReference previous = getFileReferenceSet().getReference(getIndex() - 1);
      if (previous != null) {
        for (ResolveResult result : previous.multiResolve(false)) {
          if (result.getElement() instanceof com.intellij.psi.PsiFileSystemItem) contexts.add((com.intellij.psi.PsiFileSystemItem)result.getElement());
        }
      }
      return contexts;
    }
    return getFileReferenceSet().getDefaultContexts();
  }

  /** The name of the file a quick fix would create for the segment. */
  @NotNull
  public String getFileNameToCreate() {
    return getText();
  }

  /** Puts the new name in the segment's place. */
  protected PsiElement rename(String newName) throws com.intellij.util.IncorrectOperationException {
    return handleElementRename(newName);
  }

  protected PsiElement fixRefText(String newName) throws com.intellij.util.IncorrectOperationException {
    return handleElementRename(newName);
  }

  /** Makes the segment name the element (absolute: by a path from a root). */
  public PsiElement bindToElement(@NotNull PsiElement element, boolean absolute) throws com.intellij.util.IncorrectOperationException {
    return bindToElement(element);
  }

  /** The completion variant of a candidate file. */
  protected Object createLookupItem(PsiElement candidate) {
    return candidate;
  }

  /** The path this segment belongs to; a lone reference makes a path of one segment. */
  @NotNull
  public FileReferenceSet getFileReferenceSet() {
    return mySet != null ? mySet : new FileReferenceSet(getValue(), getElement(), getRangeInElement().getStartOffset());
  }

  @Nullable
  @Override
  public PsiFileReference getLastFileReference() {
    return mySet != null ? mySet.getLastReference() : this;
  }

  /** Whether this is the reference of the path's last segment; a reference made for a whole path is. */
  public boolean isLast() {
    return myIndex < 0 || myIndex == getFileReferenceSet().getAllReferences().length - 1;
  }

  @Nullable
  @Override
  public PsiElement resolve() {
    if (myText == null) return myTarget;
    ResolveResult[] results = multiResolve(false);
    return results.length == 1 ? results[0].getElement() : null;
  }

  @NotNull
  @Override
  public ResolveResult[] multiResolve(boolean incompleteCode) {
    if (myText != null) {
      java.util.List<ResolveResult> result = new java.util.ArrayList<>();
      for (com.intellij.psi.PsiFileSystemItem context : getContexts()) innerResolveInContext(myText, context, result, true);
      return result.toArray(ResolveResult.EMPTY_ARRAY);
    }
    if (myTarget == null) return ResolveResult.EMPTY_ARRAY;
    return new ResolveResult[]{new ResolveResult() {
      @Override
      public PsiElement getElement() {
        return myTarget;
      }

      @Override
      public boolean isValidResult() {
        return true;
      }
    }};
  }
}
