/*
 * Tests JavaScript framework helpers on a small project that writeProject builds once. It
 * registers MiniScript, writes src/util.ts, src/util.js and src/main.js, and creates an empty
 * src/lib folder and node_modules with bootstrap and the hidden .bin. main.js is loaded into
 * ourMain, and its "main" reference serves as the context element for the file reference tests.
 * The remaining tests call the component-library helpers, the function signature generator and
 * JSParameterInfo directly.
 */
package com.intellij.lang.javascript.frameworks;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.javascript.JSFileReference;
import com.intellij.lang.javascript.MiniScript;
import com.intellij.lang.javascript.MiniTypeScript;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.refactoring.changeSignature.JSParameterInfo;
import com.intellij.lang.javascript.frameworks.react.ReactXmlExtension;
import com.intellij.lang.javascript.frameworks.webpack.WebpackFileReferenceHelper;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureGenerator;
import com.intellij.lang.javascript.refactoring.extractMethod.signatureGenerator.JSFunctionSignatureInfo;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;
import com.intellij.psi.css.resolve.StylesheetFileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReference;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceResolver;
import com.intellij.psi.impl.source.resolve.reference.impl.providers.FileReferenceSet;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * File references without extensions, "~module" references of stylesheets, components of the UI component library,
 * extracted signatures and the parameters of a changed signature.
 */
class FrameworksTest {
  @TempDir
  static Path ourDir;
  static Project ourProject;
  static PsiFile ourMain;

  @BeforeAll
  static void writeProject() throws Exception {
    // MiniScript is registered before any project file is looked up, so main.js gets a tree to
    // search.
    MiniScript.register();
    ourProject = new ProjectImpl(ourDir);
    Files.createDirectories(ourDir.resolve("src/lib"));
    Files.createDirectories(ourDir.resolve("node_modules/bootstrap"));
    // .bin is there so the variants test can show that a hidden folder is not offered as a module.
    Files.createDirectories(ourDir.resolve("node_modules/.bin"));
    Files.writeString(ourDir.resolve("src/util.ts"), "");
    Files.writeString(ourDir.resolve("src/util.js"), "");
    // Button(props) has the shape of a component and f(a, b) does not. The call main() supplies
    // the "main" reference used as context.
    Files.writeString(ourDir.resolve("src/main.js"), "function Button(props) {}\nfunction f(a, b) {}\nmain();");
    // refreshAndFind makes the virtual file system see the file that was just written.
    VirtualFile main = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ourDir.resolve("src/main.js").toFile());
    ourMain = PsiManager.getInstance(ourProject).findFile(main);
  }

  /**
   * A file reference that also counts as a stylesheet reference. It spans the whole text from
   * offset 0, with index 0 in its set, and the tilde resolve expects this kind of reference.
   */
  private static class StylesheetReference extends FileReference implements StylesheetFileReference {
    StylesheetReference(FileReferenceSet set, String text) {
      super(set, new TextRange(0, text.length()), 0, text);
    }
  }

  @Test
  void aPathWithoutExtensionFindsTheFirstImplicitExtension() {
    PsiElement element = MiniScript.find(ourMain, JSReferenceExpression.class, "main");
    // Both util.ts and util.js exist, so the extension order decides which one "util" resolves to.
    JSFileReference util = new JSFileReference("util", 0, new TextRange(0, 4), new FileReferenceSet("util", element, 0));
    assertEquals("util.ts", ((PsiFile)util.resolve()).getName(), ".ts comes before .js");
    assertNull(new JSFileReference("lib", 0, new TextRange(0, 3), new FileReferenceSet("lib", element, 0)).resolve(),
               "a folder is no module");
    // main.js names the missing module, so the name of the file to create gets .js.
    assertEquals("missing.js", new JSFileReference("missing", 0, new TextRange(0, 7), new FileReferenceSet("missing", element, 0))
      .getFileNameToCreate(), "a new file takes the extension of the file that names it");
    // The extension is matched regardless of case and returned in lower case: "a.D.TS" gives
    // ".d.ts".
    assertEquals(".d.ts", JSFileReference.findImplicitExtension("types/a.D.TS"));
  }

  @Test
  void aTildeNamesAFolderOfTheNodeModules() {
    WebpackFileReferenceHelper helper = new WebpackFileReferenceHelper();
    Collection<PsiFileSystemItem> contexts = helper.getContexts(ourProject, ourMain.getVirtualFile());
    // Only the first context is used, and the cast requires that it is a FileReferenceResolver.
    FileReferenceResolver resolver = (FileReferenceResolver)contexts.iterator().next();
    PsiElement element = MiniScript.find(ourMain, JSReferenceExpression.class, "main");
    FileReferenceSet set = new FileReferenceSet("~bootstrap", element, 0);
    // "~bootstrap" resolves to the folder node_modules/bootstrap. A bare "~" resolves to nothing,
    // but its completion variants list the node_modules folders.
    PsiFileSystemItem resolved = resolver.resolveFileReference(new StylesheetReference(set, "~bootstrap"), "~bootstrap");
    assertTrue(resolved instanceof PsiDirectory);
    assertEquals("bootstrap", resolved.getName());
    assertNull(resolver.resolveFileReference(new StylesheetReference(set, "~"), "~"));
    List<String> variants = resolver.getVariants(new StylesheetReference(set, "~")).stream()
      .map(variant -> ((LookupElement)variant).getLookupString()).collect(Collectors.toList());
    assertEquals(List.of("~bootstrap"), variants, "hidden folders are no modules");
  }

  @Test
  void aFunctionOfPropsIsAComponentAndComponentNamesAreCapitalized() {
    JSFunction button = MiniScript.find(ourMain, JSFunction.class, "function Button(props) {}");
    JSFunction other = MiniScript.find(ourMain, JSFunction.class, "function f(a, b) {}");
    assertTrue(ReactXmlExtension.isPossibleReactComponent(button, Collections.emptyList()));
    assertFalse(ReactXmlExtension.isPossibleReactComponent(other, Collections.emptyList()));
    // The second argument lists functions already known as components; any function in it is
    // accepted whatever its parameters.
    assertTrue(ReactXmlExtension.isPossibleReactComponent(other, List.of(other)), "what the index knows as a component is one");
    assertTrue(ReactXmlExtension.isComponentName("Button"));
    assertFalse(ReactXmlExtension.isComponentName("button"));
  }

  @Test
  void anExtractedFunctionIsWrittenForItsPlace() {
    // The parameter types are passed in, but none of the expected signatures below writes them.
    List<Couple<String>> parameters = List.of(Couple.of("a", "number"), Couple.of("b", "string"));
    JSFunctionSignatureGenerator generator = new JSFunctionSignatureGenerator();
    // Scope OTHER without a class gives a function declaration. OTHER with class "Bar" assigns to
    // Bar.foo, JS_OBJECT gives an object property and CLASS gives a method.
    assertEquals("function foo(a,b)", generator.getSignature(new JSFunctionSignatureInfo("foo", JSFunctionSignatureInfo.Scope.OTHER, false, null, parameters), null).toString());
    assertEquals("Bar.foo = function (a,b)", generator.getSignature(new JSFunctionSignatureInfo("foo", JSFunctionSignatureInfo.Scope.OTHER, true, "Bar", parameters), null).toString());
    assertEquals("foo:function (a,b)", generator.getSignature(new JSFunctionSignatureInfo("foo", JSFunctionSignatureInfo.Scope.JS_OBJECT, true, null, parameters), null).toString());
    assertEquals("foo(a,b)", generator.getSignature(new JSFunctionSignatureInfo("foo", JSFunctionSignatureInfo.Scope.CLASS, true, null, parameters), null).toString());
  }

  @Test
  void aParameterOfAChangedSignatureKeepsItsWrittenTypeAndDefault() {
    // Parameters are taken in source order from a TypeScript parse: a has a written type, and b
    // has only a default.
    List<JSParameter> parameters = List.copyOf(PsiTreeUtil.findChildrenOfType(
      MiniTypeScript.parse(ourProject, "class C { m(a: number, b = 1) {} }"), JSParameter.class));
    JSParameterInfo a = JSParameterInfo.build(parameters.get(0), 0);
    // a keeps its type, has no initializer, is not optional and was at index 0. b has no type,
    // keeps "1" as its initializer, is optional because of that default and was at index 1.
    assertEquals("a number null false 0", a.getName() + " " + a.getTypeText() + " " + a.getInitializer() + " " + a.isOptional() + " " + a.getOldIndex());
    JSParameterInfo b = JSParameterInfo.build(parameters.get(1), 1);
    assertEquals("b null 1 true 1", b.getName() + " " + b.getTypeText() + " " + b.getInitializer() + " " + b.isOptional() + " " + b.getOldIndex());
  }
}
