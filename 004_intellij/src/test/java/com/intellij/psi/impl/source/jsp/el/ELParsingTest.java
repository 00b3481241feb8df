/*
 * Parses single EL expressions and checks the element types the parser builds, and what their
 * accessors return for selects, function and method calls, unary, binary and conditional
 * expressions, maps and lambdas. parse fails the test on any error element and returns the first
 * child of the holder. Other tests cover reference resolution of lambda parameters and renaming a
 * variable in place.
 */
package com.intellij.psi.impl.source.jsp.el;

import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.impl.source.jsp.el.impl.ELMapConstructionExpressionImpl;
import com.intellij.psi.jsp.el.ELBinaryExpression;
import com.intellij.psi.jsp.el.ELConditionalExpression;
import com.intellij.psi.jsp.el.ELExpressionHolder;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELLambdaExpression;
import com.intellij.psi.jsp.el.ELMethodCallExpression;
import com.intellij.psi.jsp.el.ELSelectExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELUnaryExpression;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ELParsingTest {
  /**
   * Static so that the static parse helper can use it; every call makes a new project on this one
   * directory.
   */
  @TempDir static Path dir;

  static PsiElement parse(String text) {
    PsiFile file = PsiFileFactory.getInstance(new ProjectImpl(dir)).createFileFromText(ELLanguage.INSTANCE, text);
    assertTrue(PsiTreeUtil.findChildrenOfType(file, PsiErrorElement.class).isEmpty(), text);
    // The holder is the file's first child, and the expression under test is the holder's first
    // child.
    return ((ELExpressionHolder)file.getFirstChild()).getChildren()[0];
  }

  @Test
  void selectsCallsAndOperatorsBuildTheirElements() {
    ELSelectExpression select = (ELSelectExpression)parse("${user.name}");
    assertEquals("user", select.getFrom().getText());
    assertEquals("name", select.getField().getName());

    ELFunctionCallExpression function = (ELFunctionCallExpression)parse("${fn:length(items, 2)}");
    assertEquals("fn", function.getNamespace().getText());
    assertEquals("length", function.getFunctionName());
    assertEquals(2, function.getParameterList().getParameters().length);

    ELMethodCallExpression method = (ELMethodCallExpression)parse("${bean.greet('a')}");
    assertEquals("greet", method.getMethod().getText());
    assertEquals("bean", method.getQualifier().getText());
    // A method call with no receiver has no qualifier.
    assertNull(((ELMethodCallExpression)parse("${greet()}")).getQualifier());

    assertEquals(ELTokenType.JSP_EL_NOT_KEYWORD, ((ELUnaryExpression)parse("${not empty list}")).getOperationSign());
    // gt binds looser than + and *, so the top of the tree is the comparison with 3, and its sign
    // is JSP_EL_GT.
    ELBinaryExpression sum = (ELBinaryExpression)parse("${a + b * 2 gt 3}");
    assertEquals(ELTokenType.JSP_EL_GT, sum.getOperationSign());

    ELConditionalExpression conditional = (ELConditionalExpression)parse("${ok ? fn:trim(x) : y}");
    assertTrue(conditional.getThen() instanceof ELFunctionCallExpression);
    assertEquals("y", conditional.getElse().getText());
    assertTrue(parse("#{bean.items[0]}").getParent() instanceof ELExpressionHolder);
    // A #{...} holder reports itself as deferred, even for a plain select.
    assertTrue(((ELExpressionHolder)parse("#{bean.save}").getParent()).isJSFELHolder());
  }

  @Test
  void aMapEntryWithANameKeyIsAnEntryNotAFunctionCall() {
    // key: followed by an expression has the same shape as a namespaced function call. The test
    // asserts that the map holds no function call at all, even with a conditional as a value.
    PsiElement map = parse("${{key: flag ? 1 : 2, other: value}}");
    assertTrue(map instanceof ELMapConstructionExpressionImpl, map.toString());
    assertTrue(PsiTreeUtil.findChildrenOfType(map, ELFunctionCallExpression.class).isEmpty());
  }

  @Test
  void lambdaParametersResolveInTheBodyOnly() {
    ELLambdaExpression lambda = (ELLambdaExpression)parse("${(x, y) -> x + z}");
    assertEquals(List.of("x", "y"), lambda.getVariables().stream().map(ELVariable::getName).toList());
    List<ELVariable> names = List.copyOf(PsiTreeUtil.findChildrenOfType(lambda, ELVariable.class));
    // The body's x is told apart from the declared parameter x by identity, because both have the
    // same text.
    ELVariable x = names.stream().filter(v -> v.getText().equals("x") && v != lambda.getVariables().get(0)).findFirst().orElseThrow();
    assertSame(lambda.getVariables().get(0), x.getReference().resolve());
    ELVariable z = names.stream().filter(v -> v.getText().equals("z")).findFirst().orElseThrow();
    // z is neither a parameter nor declared anywhere, so its reference resolves to nothing.
    assertNull(z.getReference().resolve());
  }

  @Test
  void renamingAVariablePutsAFreshlyParsedOneInItsPlace() {
    ELSelectExpression select = (ELSelectExpression)parse("${user.name}");
    ELVariable from = (ELVariable)select.getFrom();
    // setName returns a new element, parsed from the new name. The containing file's text shows
    // the replacement in place.
    PsiElement renamed = ELParserUtil.setName((com.intellij.psi.impl.source.jsp.el.impl.ELVariableImpl)from, "customer");
    assertEquals("customer", renamed.getText());
    assertEquals("${customer.name}", select.getContainingFile().getText());
  }
}
