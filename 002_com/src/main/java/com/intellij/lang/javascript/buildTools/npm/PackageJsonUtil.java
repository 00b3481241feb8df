/*
 * Gathers helpers for package.json files. They recognise such a file from a PSI element, a PSI
 * file or a virtual file, and find the JSON property around a position. They also decide whether a
 * file under node_modules belongs to a package that is only indirectly depended on, and create a
 * new package.json from an internal template. Parsed contents are cached as user data on the
 * virtual file and reused until the file or its open document changes.
 */
package com.intellij.lang.javascript.buildTools.npm;

import com.intellij.ide.actions.CreateFileFromTemplateAction;
import com.intellij.ide.fileTemplates.FileTemplate;
import com.intellij.ide.fileTemplates.FileTemplateManager;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.PackageJsonData;
import com.intellij.json.JsonLanguage;
import com.intellij.json.psi.JsonObject;
import com.intellij.json.psi.JsonProperty;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ObjectUtils;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PackageJsonUtil {
  public static final String FILE_NAME = "package.json";

  private final static String NODE_MODULES = "node_modules";
  /**
   * User-data key under which getOrCreateData stores the parsed contents on each package.json
   * VirtualFile.
   */
  private final static Key<CachedPackageJsonData> CACHED_PACKAGE_JSON_DATA_KEY = Key.create("js.cached.package-json.data");

  protected PackageJsonUtil() {
  }

  public static boolean isPackageJsonFile(@NotNull PsiElement element) {
    PsiFile file = element.getContainingFile();
    return file != null && isPackageJsonFile(file);
  }

  public static boolean isPackageJsonFile(@NotNull PsiFile file) {
    // The PSI form requires both the JSON language and the exact file name.
    return JsonLanguage.INSTANCE.equals(file.getLanguage()) && FILE_NAME.equals(file.getName());
  }

  public static boolean isPackageJsonFile(@NotNull VirtualFile file) {
    // The VirtualFile form checks only the name and that it is not a directory, not the language.
    return !file.isDirectory() && StringUtil.equals(FILE_NAME, file.getNameSequence());
  }

  @Nullable
  public static JsonProperty getProperty(@NotNull PsiElement position) {
    // Searches upward starting at position itself, because strict is false. A property is returned
    // only when its direct parent is a JSON object; otherwise the result is null.
    final JsonProperty property = PsiTreeUtil.getParentOfType(position, JsonProperty.class, false);
    if (property != null) {
      final JsonObject object = ObjectUtils.tryCast(property.getParent(), JsonObject.class);
      if (object != null) {
        return property;
      }
    }
    return null;
  }

  public static boolean isInsideIndirectDependency(@NotNull VirtualFile file) {
    // Example: for /p/node_modules/@s/lib/x.js the package root is lib, the scope folder is @s,
    // nodeModulesDir is /p/node_modules and the name is "@s/lib". A file outside any dependency
    // yields false.
    VirtualFile packageRoot = NodeModuleSearchUtil.findDependencyRoot(file);
    if (packageRoot == null) return false;
    VirtualFile scopeDir = null;
    VirtualFile nodeModulesDir = packageRoot.getParent();
    if (NodeModuleSearchUtil.isScopeName(nodeModulesDir)) {
      scopeDir = nodeModulesDir;
      nodeModulesDir = scopeDir.getParent();
    }
    // The package root must sit directly in node_modules, or in a scope folder inside it; any
    // other layout throws AssertionError.
    if (nodeModulesDir == null || !StringUtil.equals(NODE_MODULES, nodeModulesDir.getNameSequence())) {
      throw new AssertionError("Parent directory is expected to be " + NODE_MODULES +
                               ", but actual is " + nodeModulesDir);
    }
    // If findAncestorNodeModulesDir finds a node_modules directory for nodeModulesDir, the package
    // counts as indirect without reading any package.json.
    if (NodeModuleSearchUtil.findAncestorNodeModulesDir(nodeModulesDir) != null) {
      return true;
    }
    // Otherwise the package is indirect exactly when the package.json beside node_modules lists it
    // under no dependency type. If there is no such file, the result is false.
    VirtualFile packageJsonDir = nodeModulesDir.getParent();
    if (packageJsonDir != null) {
      VirtualFile packageJsonFile = packageJsonDir.findChild(FILE_NAME);
      if (packageJsonFile != null && packageJsonFile.isValid() && !packageJsonFile.isDirectory()) {
        PackageJsonData packageJsonData = getOrCreateData(packageJsonFile);
        String packageName = getPackageName(scopeDir, packageRoot);
        boolean directDependency = packageJsonData.isDependencyOfAnyType(packageName);
        return !directDependency;
      }
    }
    return false;
  }

  private static String getPackageName(@Nullable VirtualFile scopeDir, @NotNull VirtualFile packageRoot) {
    if (scopeDir != null) {
      // Scoped packages are named "scope/name", for example "@types" and "node" give
      // "@types/node", matching how they appear in dependency lists.
      return scopeDir.getName() + "/" + packageRoot.getName();
    }
    else {
      return packageRoot.getName();
    }
  }

  @NotNull
  public static PackageJsonData getOrCreateData(@NotNull VirtualFile packageJsonFile) {
    final FileDocumentManager manager = FileDocumentManager.getInstance();
    final Document document = manager.getCachedDocument(packageJsonFile);
    // A stamp of -1 stands for no cached document. The file is re-parsed when nothing is cached or
    // when either the file stamp or the document stamp differs, so unsaved edits in an open editor
    // are also picked up.
    CachedPackageJsonData data = CACHED_PACKAGE_JSON_DATA_KEY.get(packageJsonFile);

    final long docStamp = document != null ? document.getModificationStamp() : -1;

    if (data == null ||
        data.getFileModificationStamp() != packageJsonFile.getModificationStamp() ||
        data.getDocumentModificationStamp() != docStamp) {
      // The parse is given the document as well, which may be null; the new snapshot replaces the
      // previous one on the file.
      final PackageJsonData packageJsonData = PackageJsonData.parse(packageJsonFile, document);
      data = new CachedPackageJsonData(packageJsonData, packageJsonFile.getModificationStamp(), docStamp);
      CACHED_PACKAGE_JSON_DATA_KEY.set(packageJsonFile, data);
    }

    return data.getData();
  }

  // --------------------------------------------------------------------------------------------
  // Creation
  // --------------------------------------------------------------------------------------------

  private static final String TEMPLATE_NAME = "package_json";

  /**
   * Creates package.json file in the specified {@code psiDir}
   * @return created file or {@code null} if operation failed
   */
  @Nullable
  public static PsiFile createPackageJson(@NotNull PsiDirectory psiDir, boolean openInEditor) {
    // Uses the internal "package_json" template with no extra properties. The result is whatever
    // the template action returns, which is null on failure.
    FileTemplateManager fileTemplateManager = FileTemplateManager.getInstance(psiDir.getProject());
    FileTemplate template = fileTemplateManager.getInternalTemplate(TEMPLATE_NAME);
    return CreateFileFromTemplateAction.createFileFromTemplate(FILE_NAME, template, psiDir, null, openInEditor);
  }

  /**
   * Parsed package.json contents, together with the file and document modification stamps they
   * were parsed at; getOrCreateData compares these stamps to decide whether to reuse them.
   */
  private static class CachedPackageJsonData {

    @NotNull
    private final PackageJsonData myData;
    private final long myFileModificationStamp;
    private final long myDocumentModificationStamp;

    public CachedPackageJsonData(@NotNull PackageJsonData data,
                                 long fileModificationStamp,
                                 long documentModificationStamp) {
      myData = data;
      myFileModificationStamp = fileModificationStamp;
      myDocumentModificationStamp = documentModificationStamp;
    }

    @NotNull
    public PackageJsonData getData() {
      return myData;
    }

    public long getFileModificationStamp() {
      return myFileModificationStamp;
    }

    public long getDocumentModificationStamp() {
      return myDocumentModificationStamp;
    }

    @Override
    public String toString() {
      return "data=" + myData +
             ", fileModificationStamp=" + myFileModificationStamp +
             ", documentModificationStamp=" + myDocumentModificationStamp;
    }
  }
}
