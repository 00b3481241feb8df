/*
 * Runs the import-related fixes of the script support on files parsed with MiniScript and compares
 * the resulting text. The fixes are the ES6 import optimizer, turning a require call into an
 * import, turning a function expression into an arrow function, and adding an import for a name
 * another file exports. All tests share one project in a static temporary folder, opened once with
 * MiniScript registered. The last test also writes real files there and fills the symbol index by
 * hand.
 */
package com.intellij.lang.typescript.imports;

import com.intellij.lang.javascript.MiniScript;
import com.intellij.lang.javascript.inspections.ES6ConvertRequireIntoImportQuickFix;
import com.intellij.lang.javascript.inspections.JSFunctionExpressionToArrowFunctionQuickFix;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.typescript.intentions.TypeScriptAddImportStatementFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.*;

/** The import jobs on trees of MiniScript: optimizing imports, require() to import, adding an import, arrow functions. */
class ImportsTest {
  @TempDir
  static Path ourDir;
  static Project ourProject;

  /**
   * Runs once before all tests; the project and the MiniScript registration serve every test.
   */
  @BeforeAll
  static void openProject() {
    ourProject = new ProjectImpl(ourDir);
    MiniScript.register();
  }

  @Test
  void optimizingMergesTheImportsOfAModuleAndDropsUnusedNames() {
    JSFileImpl file = MiniScript.parse(ourProject, "import a, {b, c as d} from 'm';\nimport {e} from 'm';\nimport 'side';\nimport {x} from 'n';\nb; d(a);");
    ES6ImportOptimizer optimizer = new ES6ImportOptimizer();
    assertTrue(optimizer.supports(file));
    // processFile returns the change as a Runnable, and nothing changes until it runs.
    optimizer.processFile(file).run();
    // The second import from 'm' and the import from 'n' bring only unused names, so both
    // statements go. The side-effect import stays, and single quotes become double.
    assertEquals("import a, {b, c as d} from \"m\";\nimport \"side\";\nb; d(a);", file.getText());
  }

  @Test
  void requireBecomesAnImport() {
    JSFileImpl file = MiniScript.parse(ourProject, "const a = require('./a');\nf(a);");
    // The fix is given the call and no editor.
    new ES6ConvertRequireIntoImportQuickFix(PsiTreeUtil.findChildOfType(file, JSCallExpression.class)).invoke(ourProject, null, file);
    // A required module assigned to a const becomes a default import of the same name.
    assertEquals("import a from \"./a\";\nf(a);", file.getText());

    file = MiniScript.parse(ourProject, "g();\nf(require('./b').c);");
    JSCallExpression require = PsiTreeUtil.findChildrenOfType(file, JSCallExpression.class).stream()
      .filter(call -> call.getText().startsWith("require")).findFirst().orElseThrow();
    new ES6ConvertRequireIntoImportQuickFix(require).invoke(ourProject, null, file);
    // Here the require sits inside an expression. The import goes right before the statement that
    // contains it, and the read of .c becomes the named import c.
    assertEquals("g();\nimport {c} from \"./b\";f(c);", file.getText(), "the member read goes with the call");
  }

  @Test
  void aRequireInsideAFunctionBecomesAnImportAtTheTop() {
    JSFileImpl file = MiniScript.parse(ourProject, "function h() { return require('./b'); }");
    new ES6ConvertRequireIntoImportQuickFix(PsiTreeUtil.findChildOfType(file, JSCallExpression.class)).invoke(ourProject, null, file);
    // With no variable to take its name from, the import is named generated and is placed at the
    // start of the file, outside the function.
    assertEquals("import generated from \"./b\";function h() { return generated; }", file.getText());
  }

  @Test
  void aFunctionExpressionBecomesAnArrowFunction() {
    JSFileImpl file = MiniScript.parse(ourProject, "f(function(x) { return x + 1; });");
    JSFunctionExpression function = PsiTreeUtil.findChildOfType(file, JSFunctionExpression.class);
    JSFunctionExpressionToArrowFunctionQuickFix fix =
      new JSFunctionExpressionToArrowFunctionQuickFix(SmartPointerManager.getInstance(ourProject).createSmartPsiElementPointer(function));
    // The fix is built from a smart pointer to the function expression.
    assertTrue(fix.isAvailable(ourProject, null, file));
    fix.invoke(ourProject, null, file);
    // A single parameter loses its parentheses, and a body that only returns becomes the
    // expression.
    assertEquals("f(x=>x + 1);", file.getText());

    file = MiniScript.parse(ourProject, "f(async function(y) { g(); return y; });");
    function = PsiTreeUtil.findChildOfType(file, JSFunctionExpression.class);
    new JSFunctionExpressionToArrowFunctionQuickFix(SmartPointerManager.getInstance(ourProject).createSmartPsiElementPointer(function))
      .invoke(ourProject, null, file);
    // A body with more than a return keeps its block, and async moves in front of the parameter.
    assertEquals("f(async y=>{ g(); return y; });", file.getText());
  }

  @Test
  void aParameterWithADefaultValueKeepsItInTheArrowFunction() {
    JSFileImpl file = MiniScript.parse(ourProject, "f(function(x = 1) { return x; });");
    JSFunctionExpression function = PsiTreeUtil.findChildOfType(file, JSFunctionExpression.class);
    new JSFunctionExpressionToArrowFunctionQuickFix(SmartPointerManager.getInstance(ourProject).createSmartPsiElementPointer(function))
      .invoke(ourProject, null, file);
    // A parameter with a default value keeps its parentheses.
    assertEquals("f((x = 1)=>x);", file.getText());
  }

  @Test
  void anUnresolvedNameGetsTheImportOfTheExportedDeclaration() throws Exception {
    Files.createDirectories(ourDir.resolve("src/lib"));
    Files.writeString(ourDir.resolve("src/lib/helper.js"), "export function helper() {}\nfunction hidden() {}");
    Files.writeString(ourDir.resolve("src/main.js"), "helper(); hidden();");
    PsiManager manager = PsiManager.getInstance(ourProject);
    // refreshAndFindFileByIoFile refreshes the file system so the files just written are found.
    PsiFile helperFile = manager.findFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ourDir.resolve("src/lib/helper.js").toFile()));
    PsiFile main = manager.findFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ourDir.resolve("src/main.js").toFile()));
    // Every function of helper.js, exported or not, goes into the symbol index under its name, so
    // the fix has to check the export itself.
    for (JSFunction function : PsiTreeUtil.findChildrenOfType(helperFile, JSFunction.class)) {
      StubIndex.getInstance().putElement(JSSymbolIndex2.KEY, function.getName(), (JSElement)function);
    }
    JSReferenceExpression hidden = MiniScript.find(main, JSReferenceExpression.class, "hidden");
    // hidden is indexed like helper but not exported, so no import is offered.
    assertFalse(new TypeScriptAddImportStatementFix("hidden", hidden).isAvailable(ourProject, null, main), "not exported");

    JSReferenceExpression helper = MiniScript.find(main, JSReferenceExpression.class, "helper");
    TypeScriptAddImportStatementFix fix = new TypeScriptAddImportStatementFix("helper", helper);
    assertTrue(fix.isAvailable(ourProject, null, main));
    fix.invoke(ourProject, main, helper, helper);
    // The import path is relative to main.js and has no extension; the import goes on its own line
    // at the top.
    assertEquals("import {helper} from \"./lib/helper\";\nhelper(); hidden();", main.getText());
    assertFalse(fix.isAvailable(ourProject, null, main), "the name resolves to the import now");
  }
}
