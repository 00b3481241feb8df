/*
 * Checks that errors come from the language service in three forms: as results for a file on disk,
 * for a document that was edited but not saved, and as highlighting in an editor. The first two
 * tests go through TypeScriptProject.errors. The third runs the service's highlighting pass as the
 * editor would, collecting and then applying. It then reads back the infos the pass produced and
 * the file's problem flag.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassFactory;
import com.intellij.codeInsight.daemon.impl.HighlightInfo;
import com.intellij.codeInspection.ProblemHighlightType;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.impl.EditorImpl;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.progress.ProgressIndicatorBase;
import com.intellij.problems.WolfTheProblemSolver;
import com.intellij.psi.PsiFile;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class TypeScriptServiceErrorsTest {
  @Test
  void errorsOfAFileComeFromTheLanguageService(@TempDir Path dir) throws Exception {
    try (TypeScriptProject project = TypeScriptProject.withGoodAndBad(dir)) {
      List<JSLanguageServiceAnnotationResult> errors = project.errors("src/bad.ts");
      // The list is passed as the message so the service's actual errors show when the count
      // differs.
      assertEquals(1, errors.size(), errors.toString());
      JSLanguageServiceAnnotationResult error = errors.get(0);
      assertEquals("TS2322: Type 'string' is not assignable to type 'number'.", error.getErrorText());
      assertEquals("error", error.getCategory());
      // "const n" is on the second line: the service counts from 1, the result from 0
      assertEquals(1, error.getLine());
      // Column 6, counting from 0, is the n of "const n".
      assertEquals(6, error.getColumn());
      assertEquals(project.file("src/bad.ts").getPath(), error.getFileAbsoluteSystemDependPath());

      // good.ts compiles cleanly, so its list is empty rather than null.
      assertEquals(List.of(), project.errors("src/good.ts"));
    }
  }

  @Test
  void unsavedTextIsCheckedInsteadOfTheFile(@TempDir Path dir) throws Exception {
    try (TypeScriptProject project = TypeScriptProject.withGoodAndBad(dir)) {
      // This first call makes the service load the saved good.ts, so the next call must replace
      // that text with the document's.
      assertEquals(List.of(), project.errors("src/good.ts"));
      // Only the document changes; the file on disk still holds GOOD.
      project.document("src/good.ts").setText("export const ok: number = true;\n");
      List<JSLanguageServiceAnnotationResult> errors = project.errors("src/good.ts");
      assertEquals(1, errors.size(), errors.toString());
      assertTrue(errors.get(0).getErrorText().startsWith("TS2322:"), errors.toString());
      // The new error is on the first line, which the result numbers 0.
      assertEquals(0, errors.get(0).getLine());
    }
  }

  @Test
  void theHighlightingPassMarksTheErrorsRangeInTheEditor(@TempDir Path dir) throws Exception {
    // This bad file refers to an undeclared name, a different kind of error from the type mismatch
    // in BAD.
    try (TypeScriptProject project = new TypeScriptProject(dir, "tsconfig.json", TypeScriptProject.TSCONFIG, "src/good.ts",
                                                           TypeScriptProject.GOOD, "src/bad.ts", "let x = missing;\n")) {
      project.settings.setUseService(true);
      PsiFile file = project.psiFile("src/bad.ts");
      Document document = project.document("src/bad.ts");
      ExtensionPointName<TextEditorHighlightingPassFactory> factories = ExtensionPointName.create("com.intellij.highlightingPassFactory");
      // Picks the factory instance by class among all registered for the extension point.
      TextEditorHighlightingPassFactory factory = factories.findExtension(TypeScriptServiceHighlightingPassFactory.class);
      TextEditorHighlightingPass pass = factory.createHighlightingPass(file, new EditorImpl(document, project.project, file.getVirtualFile()));

      // Information is collected under a read action and applied afterwards; getInfos is read only
      // after both steps.
      ReadAction.run(() -> pass.doCollectInformation(new ProgressIndicatorBase()));
      pass.doApplyInformationToEditor();

      List<HighlightInfo> infos = ((TypeScriptServiceHighlightingPass)pass).getInfos();
      assertEquals(1, infos.size(), infos.toString());
      HighlightInfo info = infos.get(0);
      // The info's start and end offsets must cover exactly the unknown name.
      assertEquals("missing", document.getText().substring(info.startOffset, info.endOffset));
      assertEquals(HighlightSeverity.ERROR, info.getSeverity());
      // an unknown name is highlighted as such
      assertEquals(ProblemHighlightType.LIKE_UNKNOWN_SYMBOL, info.getHighlightType());
      // Besides the highlight, the file is flagged as a problem file.
      assertTrue(WolfTheProblemSolver.getInstance(project.project).isProblemFile(file.getVirtualFile()));
    }
  }
}
