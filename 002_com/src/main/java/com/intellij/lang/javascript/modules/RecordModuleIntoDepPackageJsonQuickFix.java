/*
 * Defines a quick fix that writes a module into a package.json. applyFix picks the file with
 * findNearestPackageJson, computes a version range with getVersionRange from the node_modules
 * folders at and above that file's folder, and writes the entry with recordDependency. Subclasses
 * override only getDependencyKind, which names both the section written and the displayed name.
 * findNearestPackageJson is shared with InstallNodeModuleQuickFix, so both fixes choose the same
 * package.json for one element. Read, parse and write errors are logged, not thrown.
 */
package com.intellij.lang.javascript.modules;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.javascript.nodejs.NodeModuleSearchUtil;
import com.intellij.javascript.nodejs.NodePackageVersionUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.text.SemVer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Writes an installed module into the "dependencies" of the package.json nearest to the file that uses it, with
 * the installed version ("^1.2.3"; "*" when it cannot be read).
 */
public class RecordModuleIntoDepPackageJsonQuickFix implements LocalQuickFix {
  private static final Logger LOG = Logger.getInstance(RecordModuleIntoDepPackageJsonQuickFix.class);
  /**
   * Pretty printing lays out the whole rewritten file; with HTML escaping off, characters such as
   * < and = in a range like ">=1.0" stay as written instead of becoming unicode escapes.
   */
  private static final Gson GSON = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();

  protected final String myModuleName;
  protected final List<VirtualFile> myPackageJsonFiles;

  public RecordModuleIntoDepPackageJsonQuickFix(@NotNull String moduleName, @NotNull Collection<VirtualFile> packageJsonFiles) {
    myModuleName = moduleName;
    myPackageJsonFiles = new ArrayList<>(packageJsonFiles);
  }

  @NotNull
  protected String getDependencyKind() {
    return "dependencies";
  }

  @NotNull
  @Override
  public String getName() {
    // For example, module lodash in this class gives "Add 'lodash' to dependencies of
    // package.json".
    return "Add '" + myModuleName + "' to " + getDependencyKind() + " of package.json";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return "Add module to package.json";
  }

  @Override
  public void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
    VirtualFile packageJson = findNearestPackageJson(descriptor.getPsiElement(), myPackageJsonFiles);
    if (packageJson == null) return;
    // IOException from reading or writing is caught along with RuntimeException, which parsing
    // throws when the text is not JSON or not an object.
    try {
      // The range is looked up from the package.json's folder, not from the using file's folder; a
      // null parent means no search and gives "*".
      recordDependency(packageJson, myModuleName, getDependencyKind(), getVersionRange(packageJson.getParent(), myModuleName));
    }
    catch (IOException | RuntimeException e) {
      LOG.warn("Cannot add " + myModuleName + " to " + packageJson.getPath(), e);
    }
  }

  /**
   * The package.json whose folder is the nearest above the element's file; the first one when none is above it.
   */
  @Nullable
  static VirtualFile findNearestPackageJson(@Nullable PsiElement element, @NotNull List<VirtualFile> packageJsonFiles) {
    PsiFile psiFile = element == null ? null : element.getContainingFile();
    VirtualFile file = psiFile == null ? null : psiFile.getVirtualFile();
    VirtualFile nearest = null;
    if (file != null) {
      for (VirtualFile packageJson : packageJsonFiles) {
        VirtualFile dir = packageJson.getParent();
        // A candidate wins when its folder is strictly above the file and strictly below the
        // current pick's folder. For example, for /p/src/a.js with /p/package.json and
        // /p/src/package.json, /p/src/package.json is kept whichever comes first.
        if (dir != null && VfsUtilCore.isAncestor(dir, file, true) &&
            (nearest == null || VfsUtilCore.isAncestor(nearest.getParent(), dir, true))) {
          nearest = packageJson;
        }
      }
    }
    // With no package.json above the file, or no file at all, the first in the list is used; an
    // empty list gives null.
    return nearest != null ? nearest : packageJsonFiles.isEmpty() ? null : packageJsonFiles.get(0);
  }

  @NotNull
  private static String getVersionRange(@Nullable VirtualFile dir, @NotNull String moduleName) {
    VirtualFile module = null;
    // Walks up from dir and stops at the first node_modules folder that holds the module; a name
    // with a slash is followed as a relative path.
    for (VirtualFile d = dir; d != null && module == null; d = d.getParent()) {
      VirtualFile nodeModules = d.findChild(NodeModuleSearchUtil.NODE_MODULES);
      module = nodeModules == null ? null : nodeModules.findFileByRelativePath(moduleName);
    }
    SemVer version = module == null ? null : NodePackageVersionUtil.getPackageVersion(new File(module.getPath()));
    // For example, an installed 4.17.21 gives "^4.17.21"; no installed copy, or a version that
    // cannot be read, gives "*".
    return version == null ? "*" : "^" + version.getRawVersion();
  }

  /**
   * Puts "name": "range" into the section (made when missing) of the package.json, as its editor holds it, and saves
   * it; the other entries keep their order.
   */
  static void recordDependency(@NotNull VirtualFile packageJson, @NotNull String moduleName, @NotNull String kind,
                               @NotNull String versionRange) throws IOException {
    FileDocumentManager documentManager = FileDocumentManager.getInstance();
    // The open editor's text is preferred, so unsaved edits are kept and saved with the new entry
    // rather than replaced by the disk copy.
    Document document = documentManager.getCachedDocument(packageJson);
    String text = document != null ? document.getText() : new String(packageJson.contentsToByteArray(), StandardCharsets.UTF_8);
    JsonObject root = JsonParser.parseString(text).getAsJsonObject();
    JsonElement section = root.get(kind);
    // A missing section, or one that is not an object, becomes an empty object; an existing entry
    // of the same name is overwritten by addProperty.
    if (section == null || !section.isJsonObject()) {
      section = new JsonObject();
      root.add(kind, section);
    }
    section.getAsJsonObject().addProperty(moduleName, versionRange);
    // Gson's output has no final line break, so one is appended.
    String newText = GSON.toJson(root) + "\n";
    if (document != null) {
      document.setText(newText);
      documentManager.saveDocument(document);
    }
    else {
      // Without a loaded editor, the bytes are written straight to the file.
      packageJson.setBinaryContent(newText.getBytes(StandardCharsets.UTF_8));
    }
  }
}
