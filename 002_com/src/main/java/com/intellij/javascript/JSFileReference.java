/*
 * Resolves a path segment in a JavaScript module reference, keeps its text consistent on rename
 * and decides when to rebind. For the last segment, resolution first tries the reference text with
 * each implicit extension in array order and stops at the first that yields results. Only if none
 * does is the bare text resolved, after which directory results are removed unless a subclass
 * allows folders. Renaming strips or keeps extensions depending on whether the old text had one,
 * and adds a "./" prefix for relative paths. Binding leaves non-relative specifiers untouched when
 * the target sits under a node_modules directory.
 */
package com.intellij.javascript;

import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;

import java.util.Collection;
import java.util.Iterator;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSFileReference extends FileReference implements JSModuleBaseReference {
  /**
   * Order matters in two places: resolution stops at the first extension that finds something, and
   * findExtension returns the first suffix that matches, so "a.d.ts" is reported as ".d.ts" rather
   * than ".ts".
   */
  public static final String[] IMPLICIT_EXTENSIONS = {
    ".coffee", ".d.ts", ".d.tsx", ".ts", ".tsx", ".jsx", ".es6", ".js"
  };
  public static final String PACKAGE_JSON = "package.json";

  /**
   * Used only for resolution; fixExtension always checks against IMPLICIT_EXTENSIONS, whatever was
   * passed here.
   */
  private final String[] myImplicitExtensions;

  public JSFileReference(String text, int index, TextRange textRange, @NotNull FileReferenceSet fileReferenceSet) {
    this(text, index, textRange, fileReferenceSet, JSFileReference.IMPLICIT_EXTENSIONS);
  }

  public JSFileReference(String text,
                         int index,
                         TextRange textRange,
                         @NotNull FileReferenceSet fileReferenceSet,
                         String[] implicitExtensions) {
    super(fileReferenceSet, textRange, index, text);
    myImplicitExtensions = implicitExtensions;
  }

  @Override
  protected void innerResolveInContext(@NotNull String text, // reference text
                                       @NotNull PsiFileSystemItem context,
                                       Collection<ResolveResult> result,
                                       boolean caseSensitive) {
    // Intermediate segments name directories, so only the final segment gets extension guessing.
    if (!isLast()) {
      super.innerResolveInContext(text, context, result, caseSensitive);
      return;
    }
    // An empty last segment, such as after a trailing slash, resolves as-is when ending slashes
    // are allowed.
    if (text.isEmpty() && !getFileReferenceSet().isEndingSlashNotAllowed()) {
      super.innerResolveInContext(text, context, result, caseSensitive);
      return;
    }

    // Records the starting size, so any growth shows that an earlier extension already matched and
    // later ones are skipped.
    int state = result.size();
    for (String extension : myImplicitExtensions) {
      // An extension the text already ends with is not appended again, so "foo.js" never tries
      // "foo.js.js" but can still try "foo.js.coffee".
      if (state == result.size() && !text.endsWith(extension)) {
        super.innerResolveInContext(text + extension, context, result, caseSensitive);
      }
    }

    if (state == result.size()) {
      super.innerResolveInContext(text, context, result, caseSensitive);

      // Skips the entries that were present before this call, so the directory filter below
      // touches only the results of the bare-name lookup.
      Iterator<ResolveResult> iter = result.iterator();

      while (iter.hasNext() && state > 0) {
        iter.next();
        state--;
      }

      processDirectoriesFromCurrentIterator(iter, result);
    }
  }

  /**
   * Removes through the iterator, so the collection must support iterator removal; entries before
   * the iterator's position are kept.
   */
  protected void processDirectoriesFromCurrentIterator(Iterator<ResolveResult> iter, Collection<ResolveResult> result) {
    if (!isAllowFolders()) {
      while (iter.hasNext()) {
        ResolveResult resolveResult = iter.next();
        if (resolveResult.getElement() instanceof PsiDirectory) {
          iter.remove();
        }
      }
    }
  }

  /**
   * Subclasses return true to keep directory results for a bare name.
   */
  protected boolean isAllowFolders() {
    return false;
  }

  @Override
  @NotNull
  public String getFileNameToCreate() {
    final String errorRefText = getText();

    // A last segment with no dot gets the containing file's extension, for example "utils" in
    // "main.ts" becomes "utils.ts".
    if (!StringUtil.containsChar(errorRefText, '.') && isLast()) {
      final PsiFile containingFile = getElement().getContainingFile();

      if (containingFile != null) {
        final VirtualFile vFile = containingFile.getVirtualFile();
        if (vFile != null) {
          return errorRefText + "." + vFile.getExtension();
        }
      }
    }

    final String fileNameToCreate = super.getFileNameToCreate();
    return fileNameToCreate;
  }

  @Override
  protected PsiElement rename(String newName) throws IncorrectOperationException {
    // Only the last segment carries an extension; other segments just get the relative-prefix
    // adjustment.
    if (!isLast()) {
      newName = fixRelativePath(newName);
      return super.rename(newName);
    }
    newName = fixExtension(newName);
    newName = fixRelativePath(newName);
    return super.rename(newName);
  }

  private String fixRelativePath(String newName) {
    if (!getFileReferenceSet().isAbsolutePathReference()) {
      FileReference ref = getFileReferenceSet().getReference(0);
      final String refText = ref.getText();

      // If the path begins with "." or "..", a new name not already starting with ".." gets "./",
      // for example "lib/x" becomes "./lib/x".
      if (".".equals(refText) || refText != null && refText.startsWith("..")) {
        newName = !newName.startsWith("..") ? "./" + newName : newName;
      }
    }
    return newName;
  }

  protected String fixExtension(String newName) {
    return fixExtension(newName, getText());
  }

  protected String fixExtension(String newName, final String oldRefText) {
    final String newImplicitExtension = findImplicitExtension(newName);
    final String oldImplicitExtension = findImplicitExtension(oldRefText);

    // Strips when the new name gains an implicit extension the old text lacked, or when the old
    // text has no dot at all. Old "util", new "helper.ts": index 9-3=6 gives "helper". Old "util",
    // new "helper.json": lastIndexOf('.') is 6, giving "helper". Old "util.js", new "helper.ts":
    // the name is kept.
    if ((newImplicitExtension != null && oldImplicitExtension == null) || oldRefText.indexOf('.') == -1) {
      int index = newImplicitExtension != null ? newName.length() - newImplicitExtension.length() : newName.lastIndexOf('.');
      if (index != -1) {
        newName = newName.substring(0, index);
      }
    }
    return newName;
  }

  @Override
  protected PsiElement fixRefText(String newName) {
    return super.fixRefText(fixExtension(newName));
  }

  @Override
  public PsiElement bindToElement(@NotNull PsiElement element, boolean absolute) throws IncorrectOperationException {
    // A bare specifier such as "lodash" that resolves into node_modules keeps its text, and the
    // current element is returned unchanged.
    if (!isRelativeCommonPath() && checkReferencedFileFromNodeModules(element)) {
      return getElement();
    }
    return super.bindToElement(element, absolute);
  }

  private boolean isRelativeCommonPath() {
    final String path = getFileReferenceSet().getPathString();
    // True for "./x" and "../x", and also for any path whose first character is a dot.
    return path.startsWith(".");
  }

  private static boolean checkReferencedFileFromNodeModules(@NotNull final PsiElement element) {
    final VirtualFile file = PsiUtilCore.getVirtualFile(element);
    return file != null && JSLibraryUtil.hasDirectoryInPath(file, "node_modules", null);
  }

  @Contract("null, _ -> null")
  public static String findExtension(@Nullable String path, String[] extensions) {
    if (path != null) {
      for (String extension : extensions) {
        if (StringUtil.endsWithIgnoreCase(path, extension)) {
          return extension;
        }
      }
    }
    return null;
  }

  @Contract("null -> null")
  public static String findImplicitExtension(@Nullable String path) {
    return findExtension(path, JSFileReference.IMPLICIT_EXTENSIONS);
  }
}
