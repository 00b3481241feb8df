/*
 * Offers a quick fix and an editor hint that add an import for an unresolved TypeScript or
 * JavaScript name. The name is looked up in the JSSymbolIndex2 stub index, and the hits are
 * filtered for importability and for the reference's place. In JSX a like-named external module is
 * added, and on a tag name only React-component candidates are kept. The hint and the editor
 * invoke path hand off to ImportAction, which rechecks the candidates. With one candidate it adds
 * the import at once. With several, it works out module paths for library candidates in a read
 * action on a pooled thread, drops duplicates, then imports or shows a chooser on the UI thread.
 * Candidates are never cached: each entry point recomputes them from the stored name and start
 * element.
 */
package com.intellij.lang.typescript.intentions;

import com.intellij.codeInsight.daemon.impl.ShowAutoImportPass;
import com.intellij.codeInsight.hint.HintManager;
import com.intellij.codeInsight.hint.QuestionAction;
import com.intellij.codeInsight.intention.HighPriorityAction;
import com.intellij.codeInsight.navigation.NavigationUtil;
import com.intellij.codeInspection.HintAction;
import com.intellij.codeInspection.LocalQuickFixOnPsiElement;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.ecmascript6.TypeScriptUtil;
import com.intellij.lang.javascript.flex.JSQualifiedNamedElementRenderer;
import com.intellij.lang.javascript.frameworks.react.ReactXmlExtension;
import com.intellij.lang.javascript.library.JSLibraryUtil;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.settings.JSApplicationSettings;
import com.intellij.lang.typescript.psi.TypeScriptAutoImportUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.application.TransactionGuard;
import com.intellij.openapi.command.CommandProcessor;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.ResolveResult;
import com.intellij.psi.search.PsiElementProcessor;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A quick fix bound to the reference element, also usable as a hint action; its high-priority
 * marker lets it rank above other fixes in the list.
 */
public class TypeScriptAddImportStatementFix extends LocalQuickFixOnPsiElement implements HintAction, HighPriorityAction {
  /**
   * Unresolved identifier text; it is both the stub-index key for the lookup and the name handed
   * to addImportStatement.
   */
  private final String myName;

  public TypeScriptAddImportStatementFix(String name, @NotNull PsiElement context) {
    super(context);
    myName = name;
  }

  @Override
  @Nls
  @NotNull
  public String getText() {
    // Text equals the family name, so the fix's label does not depend on which candidates are
    // found.
    return getFamilyName();
  }

  @Override
  @Nls
  @NotNull
  public String getFamilyName() {
    return TypeScriptAutoImportUtil.getActionName();
  }

  @Override
  public boolean isAvailable(@NotNull Project project, final Editor editor, final PsiFile file) {
    // Availability is recomputed on every call, so the fix disappears as soon as the reference
    // resolves or no importable symbol remains.
    PsiElement element = getStartElement();
    Collection<JSQualifiedNamedElement> candidates = getCandidates(getNameElement(), element);
    return !candidates.isEmpty();
  }

  /**
   * True only for an unqualified reference that has no valid resolve result: e.g. `ns.Foo` is
   * rejected for its qualifier, and `Foo` resolving to a local declaration is rejected because
   * nothing needs importing.
   */
  private static boolean checkReferenceExpressionAcceptable(JSReferenceExpression referenceExpression) {
    if (referenceExpression.getQualifier() != null) return false;
    ResolveResult[] results = referenceExpression.multiResolve(false);
    boolean hasValidResult = false;
    for (ResolveResult result : results) {
      if (result.isValidResult()) {
        hasValidResult = true;
        break;
      }
    }
    return !hasValidResult;
  }

  @NotNull
  private static List<JSQualifiedNamedElement> getCandidates(String name, @Nullable PsiElement element) {
    // A null or invalidated element yields no candidates, which makes isAvailable and showHint
    // report nothing.
    if (element == null || !element.isValid()) return Collections.emptyList();
    // Only reference expressions get the resolve check; other elements, such as a JSX tag-name
    // token, go straight to the index lookup.
    if (element instanceof JSReferenceExpression) {
      if (!checkReferenceExpressionAcceptable((JSReferenceExpression)element)) return ContainerUtil.emptyList();
    }
    if (name == null) return Collections.emptyList();
    ArrayList<JSQualifiedNamedElement> result = ContainerUtil.newArrayList();
    final Project project = element.getProject();

    // Place info is built once and shared by every candidate test in the index processor below.
    final TypeScriptAutoImportUtil.JSReferencePlaceInfo info = new TypeScriptAutoImportUtil.JSReferencePlaceInfo(element);
    // The processor always returns true, so every index entry for the name within the auto-import
    // search scope is visited, not just the first match.
    StubIndex.getInstance().processElements(JSSymbolIndex2.KEY, name, project, TypeScriptAutoImportUtil.createSymbolToImportSearchScope(element, project),
                                            JSElement.class, candidate -> {
                       if (TypeScriptAutoImportUtil.isAvailableForImport(candidate, info, project)) {
                         result.add((JSQualifiedNamedElement)candidate);
                       }
                       return true;
                     });

    // In JSX, an external module whose name matches the reference may be imported as a whole
    if (DialectDetector.isJSX(element)) {
      for (TypeScriptModule module : TypeScriptUtil.getAllRegularExternalModules(element.getProject(), element)) {
        String moduleName = module.getName();
        // Module names are unquoted and compared case-insensitively, so a module declared as
        // "react" matches the name React; the break keeps at most one such module.
        if (moduleName != null && StringUtil.unquoteString(moduleName).equalsIgnoreCase(name)) {
          result.add(module);
          break;
        }
      }
    }
    return filterByContext(element, result);
  }

  private static List<JSQualifiedNamedElement> filterByContext(PsiElement context, List<JSQualifiedNamedElement> result) {
    if (result.isEmpty()) return result;
    // On a JSX tag name, only candidates that ReactXmlExtension accepts as possible React
    // components survive; an empty exact-component list is passed to that check.
    if (context.getNode().getElementType() == JSTokenTypes.XML_TAG_NAME) {
      List<PsiElement> exactComponents = ContainerUtil.emptyList();
      return result.stream().filter(el -> ReactXmlExtension.isPossibleReactComponent(el, exactComponents)).collect(Collectors.toList());
    }
    return result;
  }

  /**
   * Returns the stored name string, not a PSI element.
   */
  private String getNameElement() {
    return myName;
  }

  @Override
  public void invoke(@NotNull Project project, Editor editor, PsiFile file) throws IncorrectOperationException {
    // The editor path goes through ImportAction so that several candidates can be offered in a
    // popup rather than ignored.
    new ImportAction(editor, getStartElement(), getNameElement()).execute();
  }

  @Override
  public void invoke(@NotNull final Project project,
                     @NotNull final PsiFile file,
                     @NotNull final PsiElement startElement,
                     @NotNull PsiElement endElement) {
    // Without an editor there is no way to pick among candidates, so an import is added only when
    // exactly one exists; zero or several leave the file unchanged.
    Collection<JSQualifiedNamedElement> candidates = getCandidates(getNameElement(), startElement);
    if (candidates.size() == 1) {
      TypeScriptAutoImportUtil.addImportStatement(myName, candidates.iterator().next(), startElement);
    }
  }

  @Override
  public boolean startInWriteAction() {
    // The platform does not wrap this fix in a write action, because ImportAction may move to a
    // pooled thread and show a popup; the import is added later inside a command.
    return false;
  }

  @Override
  public boolean showHint(@NotNull Editor editor) {
    // The application setting switches the hint off entirely, regardless of candidates.
    if (!JSApplicationSettings.getInstance().isShowTypeScriptAutoImport()) {
      return false;
    }
    PsiElement element = getStartElement();
    Collection<JSQualifiedNamedElement> candidates = getCandidates(getNameElement(), element);

    if(candidates.isEmpty()) return false;

    // The hint text describes only the first candidate, and getMessage is told whether more exist
    // so the wording can reflect the choice.
    final JSQualifiedNamedElement first = ContainerUtil.getFirstItem(candidates);
    assert first != null;
    String nameToShow = new JSQualifiedNamedElementRenderer().getElementText(first) + " " + JSQualifiedNamedElementRenderer
      .getContainerText(first);
    String message = ShowAutoImportPass.getMessage(candidates.size() > 1, nameToShow);
    // The element may sit in an injected fragment, so its range is mapped to host-document offsets
    // before the hint is placed in the editor.
    TextRange range = InjectedLanguageManager.getInstance(element.getProject()).injectedToHost(element, element.getTextRange());
    HintManager.getInstance()
      .showQuestionHint(editor, message, range.getStartOffset(), range.getEndOffset(), new ImportAction(editor, getStartElement(), getNameElement()));
    return true;
  }

  // Drops candidates whose module path duplicates another one or lies inside another package directory
  private static List<JSQualifiedNamedElement> removeSimilarLibraryModules(@NotNull final List<JSQualifiedNamedElement> candidates,
                                                                           @NotNull final Map<PsiElement, TypeScriptAutoImportUtil.ModuleInfo> calculatedModules) {
    // With zero or one computed module there is nothing to compare, so the list is returned
    // untouched.
    if (calculatedModules.isEmpty() || calculatedModules.size() == 1) return candidates;

    final Set<PsiElement> toSkip = ContainerUtil.newHashSet();
    Set<Map.Entry<PsiElement, TypeScriptAutoImportUtil.ModuleInfo>> entries = calculatedModules.entrySet();
    // A separate copy of the entries drives the inner loop, so every pair of modules is compared.
    List<Map.Entry<PsiElement, TypeScriptAutoImportUtil.ModuleInfo>> toIterate = ContainerUtil.newArrayList(calculatedModules.entrySet());
    Set<String> uniqueModuleNames = ContainerUtil.newHashSet();

    entries.forEach(entry -> {
      final TypeScriptAutoImportUtil.ModuleInfo moduleInfo = entry.getValue();
      final VirtualFile pathFile = moduleInfo.getPathFile();
      final PsiElement elementToImport = entry.getKey();
      String pathText = pathFile.getPath();
      // The first entry seen for a path is kept and later ones are skipped, e.g. two symbols both
      // mapping to /p/node_modules/a/index.d.ts leave one. Which one survives follows the map's
      // iteration order. Empty paths never count as duplicates.
      if (!StringUtil.isEmpty(pathText) && !uniqueModuleNames.add(pathText)) {
        toSkip.add(elementToImport);
      }
      if (pathFile.isDirectory()) {
        toIterate.forEach(second -> {
          final TypeScriptAutoImportUtil.ModuleInfo secondModuleInfo = second.getValue();
          final VirtualFile secondModuleInfoPathFile = secondModuleInfo.getPathFile();
          // The strict ancestor test excludes the directory itself. E.g. /nm/a/lib is skipped when
          // /nm/a is another candidate's directory and contains package.json.
          if (secondModuleInfoPathFile.isDirectory() && VfsUtilCore.isAncestor(secondModuleInfoPathFile, pathFile, true)) {
            if (secondModuleInfoPathFile.findChild("package.json") != null) {
              toSkip.add(elementToImport);
            }
          }
        });
      }
    });

    // Candidates with no entry in the module map are never in toSkip, so they always pass through.
    return candidates.stream().filter(el -> !toSkip.contains(el)).collect(Collectors.toList());
  }

  /**
   * Keeps only candidates declared in a CommonJS JS file that lies under a library directory found
   * by findParentLibraryDirectory; anything else, including non-JS files, is dropped.
   */
  private static Collection<JSQualifiedNamedElement> getElementsFromLibraries(Collection<JSQualifiedNamedElement> candidates, Project project) {
    return candidates.stream()
      .filter(element -> {
        PsiFile file = element.getContainingFile();
        if (file instanceof JSFile) {
          if (!((JSFile)file).isCommonJSModule()) return false;
          VirtualFile fileToSearch = file.getVirtualFile();
          final VirtualFile virtualFile = PsiUtilCore.getVirtualFile(file);
          // A file with no virtual file, e.g. one that exists only in memory, cannot lie in a
          // library directory and is rejected.
          if (virtualFile != null) {
            Pair<VirtualFile, VirtualFile> parentLibraryDirectory = TypeScriptAutoImportUtil.findParentLibraryDirectory(project, fileToSearch, JSLibraryUtil.LIBRARY_DIR_NAMES);
            return parentLibraryDirectory != null;
          }
        }
        return false;
      })
      .collect(Collectors.toList());
  }

  /**
   * QuestionAction run from the hint or the editor fix; it keeps only the editor, start element
   * and name, and recomputes candidates at execution time because the code may have changed since
   * the hint appeared.
   */
  public static class ImportAction implements QuestionAction {
    @NotNull private final Editor myEditor;
    private final String myName;
    @Nullable
    private final PsiElement myStartElement;

    public ImportAction(@NotNull final Editor editor, @Nullable PsiElement startElement, String name) {
      myStartElement = startElement;
      myEditor = editor;
      myName = name;
    }

    @Override
    public boolean execute() {
      ApplicationManager.getApplication().assertIsDispatchThread();
      // Returning true even when nothing is done reports the question as handled.
      if (myStartElement == null) return true;
      List<JSQualifiedNamedElement> candidates = getCandidates(myName, myStartElement);
      if (candidates.isEmpty()) return true;

      if (candidates.size() == 1) {
        JSQualifiedNamedElement candidate = candidates.iterator().next();
        TypeScriptAutoImportUtil.addImportStatement(myName, candidate, myStartElement);
      }
      else {
        // Module infos are shared between the background computation and the popup renderer; when
        // no library candidates exist the map stays empty and the popup falls back to default
        // container text.
        final Map<PsiElement, TypeScriptAutoImportUtil.ModuleInfo> renderedTexts = ContainerUtil.newHashMap();
        final Project project = myStartElement.getProject();
        final Collection<JSQualifiedNamedElement> elementsFromLibraries = getElementsFromLibraries(candidates, project);
        final PsiFile file = myStartElement.getContainingFile();
        if (elementsFromLibraries.isEmpty()) {
          showPopup(candidates, renderedTexts);
          return true;
        }
        // Module names are computed in a read action off the EDT, then the result is applied back on the EDT
        Runnable calcModuleNamesAndShowPopupIfNecessary = () -> {
          final List<JSQualifiedNamedElement> newCandidates = ReadAction.compute(() -> {
            // By the time the pooled thread runs, the file may be invalid or the project closed;
            // the empty result then makes the UI-thread step do nothing.
            if (!file.isValid() || project.isDisposed() || !project.isOpen()) return ContainerUtil.emptyList();

            fillModuleNames(project, renderedTexts, elementsFromLibraries, file);
            return removeSimilarLibraryModules(candidates, renderedTexts);
          });

          // Results are applied through a transaction on the UI thread, where the start element's
          // validity is checked again before any change.
          TransactionGuard.submitTransaction(project, () -> {
            if (newCandidates.isEmpty() || !myStartElement.isValid()) return;
            // Deduplication can leave a single candidate, in which case it is imported directly
            // without a popup.
            if (newCandidates.size() == 1) {
              final JSQualifiedNamedElement item = ContainerUtil.getFirstItem(newCandidates);
              assert item != null;
              if (!item.isValid()) return;
              // Running inside a command makes the import one undoable step.
              CommandProcessor.getInstance().executeCommand(item.getProject(), () -> {
                TypeScriptAutoImportUtil.addImportStatement(myName, item, myStartElement);
              }, getClass().getName(), this);
            }
            else {
              showPopup(newCandidates, renderedTexts);
            }
          });
        };

        // In unit tests the work runs on the calling thread, so the import or popup happens before
        // execute returns.
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          calcModuleNamesAndShowPopupIfNecessary.run();
        }
        else {
          ApplicationManager.getApplication().executeOnPooledThread(calcModuleNamesAndShowPopupIfNecessary);
        }
      }

      return true;
    }

    private void showPopup(@NotNull final List<JSQualifiedNamedElement> candidates,
                           @NotNull final Map<PsiElement, TypeScriptAutoImportUtil.ModuleInfo> calculatedModules) {
      ApplicationManager.getApplication().assertIsDispatchThread();
      NavigationUtil.getPsiElementPopup(candidates.toArray(new JSQualifiedNamedElement[candidates.size()]),
                                        new JSQualifiedNamedElementRenderer<JSQualifiedNamedElement>() {
                                          @Override
                                          protected String getContainerText(JSQualifiedNamedElement element, String name) {
                                            // A computed module path is shown in parentheses, e.g.
                                            // "(lodash)"; without one the renderer's default
                                            // container text is used.
                                            final TypeScriptAutoImportUtil.ModuleInfo pair = calculatedModules.get(element);
                                            final String text = pair == null ? null : pair.getPath();

                                            return StringUtil.isEmpty(text) ? super.getContainerText(element, name) : "(" + text + ")";
                                          }
                                        }, JSBundle
                                          .message("choose.class.to.import.title"), new PsiElementProcessor<JSQualifiedNamedElement>() {
        @Override
        public boolean execute(@NotNull final JSQualifiedNamedElement element) {
          CommandProcessor.getInstance().executeCommand(element.getProject(), () -> {
                  // The choice is made later in the popup, so both the reference and the chosen
                  // element are revalidated before the import is written.
                  if (myStartElement != null && myStartElement.isValid() && element.isValid()) {
                    TypeScriptAutoImportUtil.addImportStatement(myName, element, myStartElement);
                  }
                }, this.getClass().getName(), this);
          return false;
        }
      }).showInBestPositionFor(myEditor);
    }

    private static void fillModuleNames(@NotNull Project project,
                                        @NotNull Map<PsiElement, TypeScriptAutoImportUtil.ModuleInfo> renderedText,
                                        @NotNull Collection<JSQualifiedNamedElement> elementsFromLibraries,
                                        @NotNull PsiFile file) {
      // Caller must hold read access; only elements whose module name could be computed get a map
      // entry, so keys form a subset of the library candidates.
      ApplicationManager.getApplication().assertReadAccessAllowed();
      for (JSQualifiedNamedElement element : elementsFromLibraries) {
        final TypeScriptAutoImportUtil.ModuleInfo nameToModule =
          TypeScriptAutoImportUtil.getExternalFileModuleName(project, element, file);
        if (nameToModule != null) {
          renderedText.put(element, nameToModule);
        }
      }
    }
  }
}
