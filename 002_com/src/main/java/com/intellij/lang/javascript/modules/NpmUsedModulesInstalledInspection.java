/*
 * Flags JavaScript imports and require() calls whose npm package is missing or not declared in the
 * project's manifests, and offers quick fixes for each case. The visitor turns each ES6 from
 * clause or require literal into a reference text and a resolver callback, then hands both to
 * check(). check() derives the package name and drops relative, malformed and core names. It then
 * tests every project package.json for a declaration and asks the resolver whether the module
 * loads from that manifest's folder. Depending on those two results, it registers one problem with
 * a matching set of fixes, or none.
 */
package com.intellij.lang.javascript.modules;

import com.intellij.codeHighlighting.HighlightDisplayLevel;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.LocalQuickFix;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.javascript.JSModuleBaseReference;
import com.intellij.javascript.nodejs.library.NodeJsCoreLibraryManager;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.inspections.JSInspection;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiReference;
import com.intellij.psi.search.FilenameIndex;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.Convertor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class NpmUsedModulesInstalledInspection extends JSInspection {
  /**
   * Shared instance, used only to skip packages whose install is already in progress.
   */
  private final PackageJsonDocumentDependencies myPackageJsonDocumentDependencies;
  /**
   * Directory name that a resolved file must have in its path to count as an installed package
   * rather than a local source file.
   */
  public final static String[] NODE_MODULES =  new String[]{"node_modules"};

  public NpmUsedModulesInstalledInspection() {
    myPackageJsonDocumentDependencies = PackageJsonDocumentDependencies.getInstance();
  }

  @NotNull
  @Override
  protected PsiElementVisitor createVisitor(final ProblemsHolder holder, final LocalInspectionToolSession session) {
    final JSElementVisitor visitor = new JSElementVisitor() {
      @Override
      public void visitES6FromClause(final ES6FromClause fromClause) {
        // Only plain JavaScript dialects are checked; other dialects of the same syntax are
        // skipped.
        if (!DialectDetector.isJavaScript(fromClause)) return;
        // This resolver ignores the manifest folder it is given and returns the file of the first
        // reference that resolves inside a file.
        check(fromClause, fromClause.getReferenceText(), holder, session, moduleRoot -> {
          for (PsiReference reference : fromClause.getReferences()) {
            PsiElement resolve = reference.resolve();
            if (resolve != null && resolve.isValid() && resolve.getContainingFile() != null)
              return resolve.getContainingFile().getVirtualFile();
          }
          return null;
        });
      }

      @Override
      public void visitJSCallExpression(JSCallExpression call) {
        if (!DialectDetector.isJavaScript(call.getContainingFile())) return;
        final Project project = session.getFile().getProject();
        if (!call.isRequireCall()) return;
        // require() is only checked in files tied to the Node.js core library, where it means Node
        // module loading.
        if (!NodeJsCoreLibraryManager.isAssociatedWithNodeCoreLibrary(session.getFile())) return;

        final JSExpression argument = call.getArguments()[0];
        if (argument instanceof JSLiteralExpression) {
          // Without a module reference there is nothing to resolve, so the call is not checked.
          final JSModuleBaseReference reference = getNodeModuleReference(argument);
          if (reference == null) return;

          // This resolver accepts a target only if it is a JavaScript file that NodeModuleUtil
          // reports as requirable from the given manifest folder.
          check(argument, StringUtil.unquoteString(argument.getText()), holder, session, moduleRoot -> {
            final PsiElement resolve = reference.resolve();
            if (resolve != null && resolve.isValid()) {
              final VirtualFile file = resolve.getContainingFile().getVirtualFile();
              if (!DialectDetector.JAVASCRIPT_FILE_TYPES.contains(file.getFileType())) return null;
              return NodeModuleUtil.canBeRequired(project, moduleRoot, resolve.getContainingFile(), true) != null ? file : null;
            }
            return null;
          });
        }
      }

      private JSModuleBaseReference getNodeModuleReference(final JSExpression argument) {
        final PsiReference[] references = argument.getReferences();
        for (PsiReference reference : references) {
          if (reference instanceof JSModuleBaseReference) {
            return (JSModuleBaseReference)reference;
          }
        }
        return null;
      }
    };
    return visitor;
  }

  @Nls
  @NotNull
  @Override
  public String getDisplayName() {
    return "Check require() reference";
  }

  @NotNull
  @Override
  public HighlightDisplayLevel getDefaultLevel() {
    return HighlightDisplayLevel.WEAK_WARNING;
  }

  private void check(@Nullable PsiElement element, @Nullable String referenceText, final ProblemsHolder holder,
                     final LocalInspectionToolSession session, @NotNull Convertor<VirtualFile, VirtualFile> resolver) {
    // Either value can be null when the import text or argument is absent; nothing is reported
    // then.
    if (referenceText == null || element == null) return;
    referenceText = referenceText.trim();
    // Relative paths point at project files, not npm packages, so they are never checked.
    if (referenceText.startsWith("./") || referenceText.startsWith("../")) return;
    String moduleName = getModuleName(referenceText);

    // Names with stray characters, for example template or path fragments, cannot be installed, so
    // no fix applies.
    if (notInstallableModuleName(moduleName)) {
      return;
    }
    // Built-in Node modules are matched by name first, then by a core library file of that name.
    if (NodeJsCoreLibraryManager.isCoreModuleName(moduleName)) return;
    VirtualFile coreModule = NodeJsCoreLibraryManager.getInstance(holder.getProject()).findCoreModuleFileByName(moduleName);
    if (coreModule != null) return;

    if (myPackageJsonDocumentDependencies.isBeingInstalled(moduleName)) return;

    Collection<VirtualFile> packageJsonFiles = FilenameIndex
      .getVirtualFilesByName(element.getProject(),
                             "package.json",
                             GlobalSearchScope.projectScope(element.getProject()));
    // Drops manifests that look like library files, so dependencies' own package.json files do not
    // count.
    packageJsonFiles = ContainerUtil.filter(packageJsonFiles, file -> !JSLibraryUtil.isProbableLibraryFile(file));
    boolean inPackageJson = false;
    boolean isInstalled = false;
    if (!packageJsonFiles.isEmpty()) {
      for (VirtualFile packageJsonFile : packageJsonFiles) {
        VirtualFile moduleRoot = packageJsonFile.getParent();
        // A manifest that has no parent folder or is no longer valid is skipped entirely.
        if (moduleRoot != null && packageJsonFile.isValid()) {
          boolean notInPackageJson = moduleNotInPackageJson(holder.getProject(), moduleName, packageJsonFile);
          if (!notInPackageJson) inPackageJson = true;
          VirtualFile resolveFile = resolver.convert(moduleRoot);
          // A module that resolves outside any node_modules folder is a local file, so the import
          // is fine and checking stops.
          if (resolveFile != null && !JSLibraryUtil.hasDirectoryInPath(resolveFile, NODE_MODULES, null)) return;
          // isInstalled stays true once the module resolves from any manifest root, and
          // inPackageJson stays true once any manifest declares the module.
          if (resolveFile != null) isInstalled = true;
          // Declared somewhere and installed somewhere means no problem, so the loop can stop
          // early.
          if (inPackageJson && isInstalled) return;
        }
      }
    }
    // With no project manifest at all, resolution is tried once from the project base directory;
    // inPackageJson stays false.
    if (!isInstalled && packageJsonFiles.isEmpty()) {
      VirtualFile resolveFile = resolver.convert(element.getProject().getBaseDir());
      if (resolveFile != null && !JSLibraryUtil.hasDirectoryInPath(resolveFile, NODE_MODULES, null)) return;
      isInstalled = resolveFile != null;
    }

    // Installed but undeclared gives a warning with fixes that record it as a regular or a dev
    // dependency; installed and declared reports nothing.
    if (isInstalled) {
      if (!inPackageJson) {
        holder.registerProblem(element, JSBundle.message("npm.modules.inspection.content.of.require.not.in.dependencies.warning"),
                               ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
                               new RecordModuleIntoDepPackageJsonQuickFix(moduleName, packageJsonFiles),
                               new RecordModuleIntoDevPackageJsonQuickFix(moduleName, packageJsonFiles)
        );
      }
    }
    else {
      List<LocalQuickFix> fixes = new ArrayList<>();
      // Install-and-record fixes are offered only when no manifest declares the module yet.
      if (!inPackageJson) {
        fixes.add(new InstallNodeModuleAddToDependenciesQuickFix(moduleName, packageJsonFiles));
        fixes.add(new InstallNodeModuleAddToDevDependenciesQuickFix(moduleName, packageJsonFiles));
      }
      fixes.add(new InstallNodeModuleQuickFix(moduleName, packageJsonFiles));
      // npm update needs a manifest to work from, so it is offered only when one exists.
      if (!packageJsonFiles.isEmpty()) {
        fixes.add(new RunNpmUpdateQuickFix(moduleName, packageJsonFiles));
      }
      holder.registerProblem(
        element, JSBundle.message("npm.modules.inspection.content.of.require.module.not.installed.warning"),
        ProblemHighlightType.GENERIC_ERROR_OR_WARNING,
        fixes.toArray(new LocalQuickFix[fixes.size()]));
    }
  }

  private static boolean resolved(@NotNull PsiReference reference) {
    final PsiElement element = reference.resolve();
    if (element != null && element.isValid()) {
      return true;
    }
    return false;
  }

  @NotNull
  public static String getModuleName(@NotNull String text) {
    text = StringUtil.unquoteString(text);
    String ss[] = text.split("/");
    if (ss.length > 1) {
      return ss[0].startsWith("@") ? ss[0] + "/" + ss[1] : ss[0];
    }
    // split() drops trailing empty strings, so a text of only slashes yields no parts and the
    // empty name.
    return ss.length == 0 ? "" : ss[0];
  }

  public static boolean notInstallableModuleName(@NotNull String moduleName) {
    if (StringUtil.isEmptyOrSpaces(moduleName)) return true;
    boolean haveNamePartInWord = false;
    for (int i = 0; i < moduleName.length(); i++) {
      final char ch = moduleName.charAt(i);
      if (ch == '@' && i > 0) return true;
      boolean namePart = Character.isLetterOrDigit(ch) || ch == '_' || ch == '-' || ch == '@';
      haveNamePartInWord |= namePart;
      if (!namePart && ch != '.' && ch !='/') return true;
    }
    return !haveNamePartInWord;
  }

  public static boolean moduleNotInPackageJson(Project project, String name, VirtualFile packageJsonFile) {
    // Looks in dependencies, devDependencies and optionalDependencies of the given manifest.
    final PackageJsonDocumentDependencies.Dependencies dependencies =
      PackageJsonDocumentDependencies.getInstance().getForFile(project, packageJsonFile);
    if (dependencies != null) {
      return !dependencies.getDependencies().containsKey(name) &&
             !dependencies.getDevDependencies().containsKey(name) &&
             !dependencies.getOptionalDependencies().containsKey(name);
    }
    // When no dependency data is available for the file, the module is treated as declared, so no
    // install-and-record fixes are offered for it.
    return false;
  }
}
