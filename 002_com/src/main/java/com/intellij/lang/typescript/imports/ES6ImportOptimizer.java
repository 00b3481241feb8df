/*
 * Rewrites a file's ES6 import declarations so that unused bindings and specifiers are dropped and
 * imports of the same module can be merged. processFile collects one UnusedInfo per import
 * declaration and builds the replacement import texts immediately, then returns a Runnable that
 * performs the edit: it parses those texts into a throwaway file, reformats it, inserts its
 * contents before the first import and deletes every original declaration. Text building runs
 * buildNewImportsText, then processMergedImports or getImportBodyText, with getImportPrefix
 * supplying the leading keyword; the protected ones are hooks for subclasses. Only JS files whose
 * dialect supports import declarations and is not Flow are handled.
 */
package com.intellij.lang.typescript.imports;

import com.intellij.lang.ImportOptimizer;
import com.intellij.lang.ecmascript6.psi.ES6FromClause;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifier;
import com.intellij.lang.ecmascript6.psi.ES6ImportSpecifierAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportedBinding;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.DialectOptionHolder;
import com.intellij.lang.javascript.dialects.JSLanguageFeature;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.lang.typescript.imports.ES6UnusedImportsHelper.UnusedInfo;
import com.intellij.lang.typescript.psi.TypeScriptAutoImportUtil;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.EmptyRunnable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.codeStyle.CodeStyleManager;
import com.intellij.refactoring.util.CommonRefactoringUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.LinkedMultiMap;
import com.intellij.util.containers.MultiMap;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ES6ImportOptimizer implements ImportOptimizer {
  public final boolean supports(PsiFile file) {
    // Non-JS files are never optimized.
    if (!(file instanceof JSFile)) return false;
    JSFile jsFile = (JSFile)file;
    return checkDialect(DialectDetector.dialectOfFile(jsFile));
  }

  protected boolean checkDialect(@Nullable DialectOptionHolder option) {
    return option != null && option.hasFeature(JSLanguageFeature.IMPORT_DECLARATIONS) && !option.isFlow;
  }

  @NotNull
  public Runnable processFile(final PsiFile file) {
    // An invalid file, or a project in dumb mode while indexes are unavailable, gets a no-op so
    // nothing is changed.
    if (!file.isValid() || DumbService.getInstance(file.getProject()).isDumb()) return EmptyRunnable.INSTANCE;
    // Only stubbed children of the import-declaration element type are considered; without any
    // there is nothing to rewrite.
    final PsiElement[] stubbedChildren = JSResolveUtil.getStubbedChildren(file, TypeScriptAutoImportUtil.ES6_IMPORT_DECLARATION);
    if (stubbedChildren.length == 0) {
      return EmptyRunnable.INSTANCE;
    }

    final List<ES6UnusedImportsHelper.UnusedInfo> infos = ContainerUtil.newArrayList();

    for (PsiElement stubbedChild : stubbedChildren) {
      if (stubbedChild instanceof ES6ImportDeclaration) {
        final ES6ImportDeclaration importDecl = (ES6ImportDeclaration)stubbedChild;
        infos.add(ES6UnusedImportsHelper.getInfo(importDecl));
      }
    }

    // All texts are computed here, before the Runnable runs, so the Runnable itself only edits the
    // tree.
    final List<String> importTexts = buildNewImportsText(file, infos);
    final Project project = file.getProject();

    return () -> {
      // If the file cannot be made writable the Runnable returns without changing anything.
      if (!CommonRefactoringUtil.checkReadOnlyStatus(file)) return;

      // When every import is unused the list is empty, so originals are only deleted and nothing
      // is inserted.
      if (!importTexts.isEmpty()) {
        final PsiFile importSkeleton =
          JSChangeUtil.createJSFileFromText(project, StringUtil.join(importTexts, "\n"), DialectDetector.getLanguageDialect(file));
        final CodeStyleManager codeStyleManager = CodeStyleManager.getInstance(project);
        codeStyleManager.reformat(importSkeleton);

        // importTexts is built from infos, so a non-empty text list implies at least one info and
        // the first declaration serves as the insertion anchor.
        final UnusedInfo item = ContainerUtil.getFirstItem(infos);
        assert item != null;
        final ES6ImportDeclaration anchor = item.getDeclaration();
        // Inserting before the anchor must happen before the deletion loop, because the anchor
        // itself is one of the declarations removed there.
        anchor.getParent().addRangeBefore(importSkeleton.getFirstChild(), importSkeleton.getLastChild(), anchor);
      }

      // Each original declaration is removed, along with whitespace that only separates it from
      // neighbouring imports.
      for (UnusedInfo info : infos) {
        final ES6ImportDeclaration declaration = info.getDeclaration();
        deleteSiblingWhitespaceBetweenImports(declaration, true, true);
        declaration.delete();
      }
    };
  }

  @NotNull
  private List<String> buildNewImportsText(@NotNull PsiFile file, @NotNull List<ES6UnusedImportsHelper.UnusedInfo> infos) {
    // Iteration follows source order, so each module's output appears where its first import was;
    // later imports of an already visited module are skipped. Side-effect imports are deduplicated
    // by their raw module text, so two `import "a";` lines yield one. Without merging, each
    // declaration becomes its own text list.
    final MultiMap<String, ES6UnusedImportsHelper.UnusedInfo> result = groupByFromClause(infos);
    boolean merge = JSApplicationSettings.getInstance().isMergeImports();
    final List<String> importsResult = ContainerUtil.newArrayList();

    final Collection<String> visitedImports = ContainerUtil.newHashSet();
    final Collection<String> visitedSideEffectImports = ContainerUtil.newHashSet();

    for (UnusedInfo info : infos) {
      if (info.isSideEffectImport()) {
        if (visitedSideEffectImports.add(info.getDeclaration().getImportModuleText())) {
          addSideEffectImport(file, importsResult, info);
        }
        continue;
      }
      final String fromText = getUnquotedFromClauseText(info.getDeclaration());
      // Declarations with no from clause are skipped here, as are modules already emitted.
      if (fromText == null || !visitedImports.add(fromText)) continue;
      Collection<ES6UnusedImportsHelper.UnusedInfo> mergedImports = result.get(fromText);
      if (mergedImports.isEmpty()) continue;

      if (merge) {
        processMergedImports(file, importsResult, fromText, mergedImports);
      }
      else {
        for (UnusedInfo mergedInfo : mergedImports) {
          // Each declaration is passed alone, so duplicate names are only removed within one
          // declaration, not across declarations of the same module.
          importsResult.addAll(getImportBodyText(file, ContainerUtil.createMaybeSingletonList(mergedInfo), fromText));
        }
      }
    }

    return importsResult;
  }

  protected void processMergedImports(@NotNull PsiFile file,
                                      List<String> importsResult,
                                      String fromText,
                                      Collection<ES6UnusedImportsHelper.UnusedInfo> mergedImports) {
    importsResult.addAll(getImportBodyText(file, mergedImports, fromText));
  }

  /**
   * Builds `import "m";` from a side-effect import, with quote style and semicolon taken from code
   * style; an empty module name drops the import.
   */
  private static void addSideEffectImport(@NotNull PsiFile file, @NotNull List<String> importsResult, @NotNull UnusedInfo info) {
    final ES6ImportDeclaration declaration = info.getDeclaration();
    final String name = declaration.getImportModuleText();

    if (StringUtil.isEmpty(name)) return;
    final StringBuilder bodyText = new StringBuilder();
    bodyText.append("import ");
    addFromPartWithoutKeyword(file, StringUtil.unquoteString(name), bodyText);
    importsResult.add(bodyText.toString());
  }

  @NotNull
  private static MultiMap<String, ES6UnusedImportsHelper.UnusedInfo> groupByFromClause(@NotNull Collection<ES6UnusedImportsHelper.UnusedInfo> infos) {
    // LinkedMultiMap keeps insertion order, so declarations of one module stay in source order
    // when merged.
    MultiMap<String, ES6UnusedImportsHelper.UnusedInfo> results = new LinkedMultiMap<>();
    for (UnusedInfo info : infos) {
      final ES6ImportDeclaration declaration = info.getDeclaration();
      final String text = getUnquotedFromClauseText(declaration);
      if (text != null) {
        results.putValue(text, info);
      }
    }
    return results;
  }

  @Nullable
  private static String getUnquotedFromClauseText(@NotNull ES6ImportDeclaration declaration) {
    final ES6FromClause fromPart = declaration.getFromClause();
    if (fromPart == null) return null;
    final String text = fromPart.getReferenceText();
    if (text != null) {
      return StringUtil.unquoteString(text);
    }
    return null;
  }

  @NotNull
  protected List<String> getImportBodyText(PsiFile file, Collection<ES6UnusedImportsHelper.UnusedInfo> imports, String fromPart) {
    final List<String> listOfImports = ContainerUtil.newArrayList();
    final StringBuilder importBody = new StringBuilder();

    boolean needCommaBeforeBinding = false;
    boolean lastIsAll = false;
    final Collection<String> names = ContainerUtil.newHashSet();

    for (ES6UnusedImportsHelper.UnusedInfo importDeclaration : imports) {
      ES6ImportDeclaration declaration = importDeclaration.getDeclaration();
      final Collection<ES6ImportedBinding> unusedBindings = importDeclaration.getUnusedBindings();

      for (ES6ImportedBinding importedBinding : declaration.getImportedBindings()) {
        if (!unusedBindings.contains(importedBinding) && names.add(importedBinding.getName())) {
          if (needCommaBeforeBinding) {
            addFromPart(file, fromPart, importBody);
            listOfImports.add(getImportPrefix(imports) + importBody.toString());
            importBody.setLength(0);
          }
          else {
            needCommaBeforeBinding = true;
          }

          importBody.append(importedBinding.getText());
          lastIsAll = importedBinding.isNamespaceImport();
        }
      }
    }

    // A namespace binding is flushed alone and the comma flag reset, so no specifier list is
    // joined to it.
    if (lastIsAll) {
      addFromPart(file, fromPart, importBody);
      listOfImports.add(getImportPrefix(imports) + importBody.toString());
      needCommaBeforeBinding = false;
      importBody.setLength(0);
    }

    // Specifier names are deduplicated separately from binding names.
    names.clear();

    boolean needOpenSpecifierList = true;
    boolean needCommaBeforeSpecifier = false;

    for (UnusedInfo importDeclaration : imports) {
      ES6ImportDeclaration declaration = importDeclaration.getDeclaration();
      final Collection<ES6ImportSpecifier> unusedSpecifiers = importDeclaration.getUnusedSpecifiers();

      for (ES6ImportSpecifier importSpecifier : declaration.getImportSpecifiers()) {
        final ES6ImportSpecifierAlias alias = importSpecifier.getAlias();
        // The deduplication key is the alias when present, otherwise the imported name.
        final String name = alias == null ? importSpecifier.getReferenceName() : alias.getName();

        if (!unusedSpecifiers.contains(importSpecifier) && names.add(name)) {
          if (needOpenSpecifierList) {
            needOpenSpecifierList = false;
            if (needCommaBeforeBinding) {
              importBody.append(", ");
            }

            importBody.append('{');
          }

          if (needCommaBeforeSpecifier) {
            importBody.append(", ");
          }
          else {
            needCommaBeforeSpecifier = true;
          }
          importBody.append(importSpecifier.getText());
        }
      }
    }

    // The closing brace is written only if an opening one was.
    if (!needOpenSpecifierList) {
      importBody.append('}');
    }

    // If every binding and specifier was unused the body is empty and no statement is produced for
    // this group.
    if (!StringUtil.isEmpty(importBody)) {
      addFromPart(file, fromPart, importBody);
      listOfImports.add(getImportPrefix(imports) + importBody.toString());
    }

    return listOfImports;
  }

  @NotNull
  protected String getImportPrefix(final Collection<ES6UnusedImportsHelper.UnusedInfo> imports) {
    return "import ";
  }

  private static void addFromPart(PsiFile file, String fromPart, StringBuilder importBody) {
    importBody.append(" from ");
    addFromPartWithoutKeyword(file, fromPart, importBody);
  }

  private static void addFromPartWithoutKeyword(final PsiFile file, final String fromPart, final StringBuilder importBody) {
    // Quote character and semicolon come from the file's code style.
    final String quote = JSCodeStyleSettings.getQuote(file);
    importBody.append(quote);
    importBody.append(fromPart);
    importBody.append(quote);
    importBody.append(JSCodeStyleSettings.getSemicolon(file));
  }

  /**
   * Walks whitespace siblings outward from the element in each requested direction and deletes a
   * whitespace node only when the element beyond it is an import, more whitespace or nothing.
   */
  public static void deleteSiblingWhitespaceBetweenImports(PsiElement element, boolean before, boolean after) {
    PsiElement sibling = element;
    if (before) {
      while ((sibling = sibling.getPrevSibling()) instanceof PsiWhiteSpace) {
        final PsiElement prev = sibling.getPrevSibling();
        if (isImportOrWhiteSpace(prev)) {
          sibling.delete();
        }
      }
    }

    if (after) {
      sibling = element;
      while ((sibling = sibling.getNextSibling()) instanceof PsiWhiteSpace) {
        final PsiElement next = sibling.getNextSibling();
        if (isImportOrWhiteSpace(next)) {
          sibling.delete();
        }
      }
    }
  }

  public static boolean isImportOrWhiteSpace(PsiElement element) {
    // Null counts as a match, so whitespace at the very start or end of the parent is also
    // removed.
    return element == null || element instanceof ES6ImportDeclaration || element instanceof PsiWhiteSpace;
  }
}
