/*
 * Runs the language service's completion contributor against a real compiler process and checks
 * the members it offers after "point.". The project helper writes the config, the module that
 * exports point and the using file. Asking for errors first makes the service load the program. No
 * script tree is built here, so the test builds by hand the elements the contributor inspects: an
 * identifier under a reference whose qualifier is another reference. The contributor is picked
 * from those registered for the typed dialect and run under a read action. Its lookup elements are
 * then rendered to read their type texts.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.lang.LanguageExtension;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.typescript.compiler.languageService.ide.TypeScriptLanguageServiceCompletionContributor;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.impl.PsiElementBase;
import org.jetbrains.annotations.Nullable;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.assertEquals;

class TypeScriptCompletionTest {
  @Test
  void theServiceCompletesTheMembersOfAnObject(@TempDir Path dir) throws Exception {
    String text = "import {point} from './good';\nlet value = point.\n";
    try (TypeScriptProject project = new TypeScriptProject(dir, "tsconfig.json", TypeScriptProject.TSCONFIG, "src/good.ts",
                                                           TypeScriptProject.GOOD, "src/use.ts", text)) {
      project.settings.setUseService(true);
      // the program is built before completion waits for the service (one second at most)
      assertEquals(1, project.errors("src/use.ts").size());

      JSFile file = project.psiFile("src/use.ts");
      Document document = project.document("src/use.ts");
      // The import line plus its newline is 30 characters and "let value = " adds 12, so "point."
      // starts at 42 and the caret sits at 48, just after the dot. The import's "point}" is
      // skipped because the search includes the dot.
      int offset = text.indexOf("point.") + "point.".length();
      // the tree the script support builds at the caret: an identifier whose parent is the qualified reference point.x
      JSReferenceExpression qualifier = new Reference(file, null);
      PsiElement identifier = new Element(new Reference(file, qualifier));
      // The contributor is found by class among all those registered for the dialect, so
      // orElseThrow fails the test if it is missing.
      List<CompletionContributor> contributors = new LanguageExtension<CompletionContributor>("com.intellij.completion.contributor")
        .allForLanguage(JavaScriptSupportLoader.TYPESCRIPT);
      CompletionContributor contributor = contributors.stream().filter(TypeScriptLanguageServiceCompletionContributor.class::isInstance)
        .findFirst().orElseThrow();
      CompletionResultSet result = new CompletionResultSet(List.of());
      CompletionParameters parameters =
        new CompletionParameters(identifier, file, new EditorImpl(document, project.project, file.getVirtualFile()), offset);

      ReadAction.run(() -> contributor.fillCompletionVariants(parameters, result));

      // toMap throws IllegalStateException on a repeated lookup string, so a member offered twice
      // fails the test.
      Map<String, LookupElementPresentation> variants = result.getElements().stream().collect(Collectors.toMap(
        LookupElement::getLookupString, element -> {
          LookupElementPresentation presentation = new LookupElementPresentation();
          element.renderElement(presentation);
          return presentation;
        }));
      // The maps must be equal, so only the two properties of point in good.ts may be offered:
      // number and string are the types inferred for 1 and 'b'.
      assertEquals(Map.of("alpha", "number", "beta", "string"),
                   variants.entrySet().stream().collect(Collectors.toMap(Map.Entry::getKey, entry -> entry.getValue().getTypeText())));
    }
  }

  /**
   * Bare tree node that knows only its parent; everything else falls back to PsiElementBase.
   */
  private static class Element extends PsiElementBase {
    private final PsiElement myParent;

    Element(PsiElement parent) {
      myParent = parent;
    }

    @Override
    public PsiElement getParent() {
      return myParent;
    }
  }

  /**
   * Reference node whose name is always null and whose qualifier is given: with a null qualifier
   * it stands for point, and with a qualifier it is the reference around the caret.
   */
  private static final class Reference extends Element implements JSReferenceExpression {
    private final JSReferenceExpression myQualifier;

    Reference(PsiElement parent, JSReferenceExpression qualifier) {
      super(parent);
      myQualifier = qualifier;
    }

    @Nullable
    @Override
    public String getReferenceName() {
      return null;
    }

    @Nullable
    @Override
    public JSExpression getQualifier() {
      return myQualifier;
    }
  }
}
