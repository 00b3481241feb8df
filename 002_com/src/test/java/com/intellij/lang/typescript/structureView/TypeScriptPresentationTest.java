/*
 * Parses short TypeScript snippets with MiniTypeScript and checks two users of the tree. One is
 * the text that TypeScriptStructureItemPresentation gives. The other is whether
 * TypeScriptSpacingProcessor asks for extra blank lines between neighbouring methods. label wraps
 * an element in a JSStructureViewElement before asking for its text. extraLines reaches
 * shouldPlaceExtraLinesAroundMethod through an anonymous subclass.
 */
package com.intellij.lang.typescript.structureView;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.MiniTypeScript;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeMember;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.structureView.JSStructureViewElement;
import com.intellij.lang.typescript.formatter.TypeScriptSpacingProcessor;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.util.PsiTreeUtil;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/** How declarations of the typed dialect show: their structure view labels, and the blank lines kept around overloads. */
class TypeScriptPresentationTest {
  /**
   * Only the base folder for the project, since every snippet is parsed from a string.
   */
  @TempDir
  Path dir;

  private static String label(PsiElement element) {
    return new TypeScriptStructureItemPresentation(new JSStructureViewElement(element)).getPresentableText();
  }

  @Test
  void membersAndClassesAreLabelledWithTheirTypes() {
    JSFileImpl file = MiniTypeScript.parse(new ProjectImpl(dir), "interface I { x: number; o: { a: string }; [k: string]: number; new (a: number): I; (b: string): void; }\n" +
                                                                 "class C<T, U> { m() {} }");
    // Keeping only members whose grandparent is the interface drops the member of the nested
    // object type, which leaves the five interface members in source order.
    List<String> labels = PsiTreeUtil.findChildrenOfType(file, TypeScriptTypeMember.class).stream()
      .filter(member -> member.getParent().getParent() instanceof com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface)
      .map(TypeScriptPresentationTest::label).collect(Collectors.toList());
    // The property typed by an object literal shows only its name, while the construct and call
    // signatures keep their parameter text with its space.
    assertEquals(List.of("x:number", "o", "[k:string]:number", "new(a: number):I", "(b: string):void"), labels,
                 "an object type is left out");
    TypeScriptClass clazz = PsiTreeUtil.findChildOfType(file, TypeScriptClass.class);
    // A class label carries its type parameter list as written.
    assertEquals("C<T, U>", label(clazz));
    assertEquals("m", label(PsiTreeUtil.findChildOfType(clazz, JSFunction.class)), "other elements as in plain script");
  }

  @Test
  void overloadsStayTogether() {
    // Two overload signatures of f, then its implementation, then g, all inside one class.
    JSFileImpl file = MiniTypeScript.parse(new ProjectImpl(dir), "class C { f(a: number): void; f(a: string): void; f(a) {} g() {} }");
    List<ASTNode> functions = PsiTreeUtil.findChildrenOfType(file, JSFunction.class).stream().map(PsiElement::getNode).collect(Collectors.toList());
    // The class node is the shared parent handed to the processor for every adjacent pair.
    ASTNode clazz = functions.get(0).getTreeParent();
    assertFalse(extraLines(clazz, functions.get(0), functions.get(1)));
    assertFalse(extraLines(clazz, functions.get(1), functions.get(2)), "the implementation belongs to its overloads");
    // Only the pair that ends the overload group, implementation then g, gets extra lines.
    assertTrue(extraLines(clazz, functions.get(2), functions.get(3)));
  }

  /**
   * True when the processor, given default CodeStyleSettings and the TypeScript dialect, would
   * place extra blank lines between first and second.
   */
  private static boolean extraLines(ASTNode parent, ASTNode first, ASTNode second) {
    return new TypeScriptSpacingProcessor(parent, first, second, new CodeStyleSettings(), JavaScriptSupportLoader.TYPESCRIPT) {
      boolean extraLines() {
        return shouldPlaceExtraLinesAroundMethod();
      }
    }.extraLines();
  }
}
