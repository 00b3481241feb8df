/*
 * Resolves names of the typed dialect in a file parsed once with MiniTypeScript. Module M holds
 * the exported class Shown, which has a field x, and the unexported class Hidden, while class Top
 * sits at the top level. The classes are kept by name, and each test resolves a name, or checks
 * access, from one class to another.
 */
package com.intellij.lang.javascript.ecmascript6;

import com.intellij.lang.javascript.MiniTypeScript;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.resolve.accessibility.TypeScriptModuleAccessibilityChecker;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** Names of the typed dialect resolved through modules (TypeScriptImportHandler), and what a module keeps to itself. */
class TypeScriptResolveTest {
  @TempDir
  static Path ourDir;
  static Project ourProject;
  static JSFileImpl ourFile;
  static Map<String, TypeScriptClass> ourClasses;

  @BeforeAll
  static void parse() {
    ourProject = new ProjectImpl(ourDir);
    ourFile = MiniTypeScript.parse(ourProject, "module M { export class Shown { x: number; } class Hidden {} }\nclass Top {}");
    // Collecting into a map by name would throw on a repeated name; the three class names here are
    // distinct.
    ourClasses = PsiTreeUtil.findChildrenOfType(ourFile, TypeScriptClass.class).stream().collect(Collectors.toMap(TypeScriptClass::getName, c -> c));
  }

  private static List<? extends PsiElement> resolve(String name, PsiElement place) {
    // Copies the resolved elements into a list so they can be compared with List.of.
    return List.copyOf(TypeScriptImportHandler.getInstance().resolveName(name, place).getElements());
  }

  @Test
  void aQualifiedNameResolvesToWhatItsModuleExports() {
    PsiElement top = ourClasses.get("Top");
    assertEquals(List.of(ourClasses.get("Shown")), resolve("M.Shown", top));
    assertEquals("M.Shown", TypeScriptImportHandler.getInstance().resolveName("M.Shown", top).getQualifiedName());
    // Hidden is not exported, so its qualified name finds nothing from outside M.
    assertEquals(List.of(), resolve("M.Hidden", top));
    assertEquals(List.of(ourClasses.get("Hidden")), resolve("Hidden", ourClasses.get("Shown")), "seen inside its module");
    assertEquals(List.of(ourClasses.get("Top")), resolve("Top", ourClasses.get("Shown")));
    assertEquals("M.Shown", TypeScriptImportHandler.getInstance().getQualifiedNameResolvedType("M.Shown", top));
  }

  @Test
  void anUnexportedDeclarationOfAModuleIsNotAccessibleOutsideIt() {
    TypeScriptModuleAccessibilityChecker checker = TypeScriptModuleAccessibilityChecker.INSTANCE;
    // A non-null result is the message key; null means access is allowed.
    assertEquals("javascript.element.is.not.accessible.message", checker.check(ourClasses.get("Top"), ourClasses.get("Hidden")));
    assertNull(checker.check(ourClasses.get("Shown"), ourClasses.get("Hidden")));
    assertNull(checker.check(ourClasses.get("Top"), ourClasses.get("Shown")));
    assertNull(checker.check(ourClasses.get("Shown"), ourClasses.get("Top")));
    // The first variable under Shown is its field x.
    JSVariable field = PsiTreeUtil.findChildOfType(ourClasses.get("Shown"), JSVariable.class);
    assertNull(checker.check(ourClasses.get("Top"), field), "a class member is no module member");
    assertFalse(TypeScriptModuleAccessibilityChecker.checkElementCanBeExported(field));
  }
}
