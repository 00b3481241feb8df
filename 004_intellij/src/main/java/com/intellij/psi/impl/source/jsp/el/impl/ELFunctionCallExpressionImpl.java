/*
 * Reads the parts of an ns:f(...) node that ELParser.parsePrimary builds: a namespace variable,
 * the colon, a name variable and a parameter list. ELReference and ELResolveUtil use the namespace
 * and the method name to find the tag library and the function it declares.
 */
package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.lang.ASTNode;
import com.intellij.psi.impl.source.jsp.el.ELParserUtil;
import com.intellij.psi.jsp.el.ELElementVisitor;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELParameterList;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * ns:f(...): the namespace, the function name and the arguments.
 */
public class ELFunctionCallExpressionImpl extends ELElementImpl implements ELFunctionCallExpression {
  public ELFunctionCallExpressionImpl(@NotNull ASTNode node) {
    super(node);
  }

  /** The names before the parameter list: the namespace and the function, or the function alone. */
  private List<ELVariable> getNames() {
    // Only direct children count, so names inside the arguments are excluded; ns:f(x) gives [ns,
    // f].
    return PsiTreeUtil.getChildrenOfTypeAsList(this, ELVariable.class);
  }

  @Override
  public ELVariable getNamespace() {
    final List<ELVariable> names = getNames();
    // With a single name there is no namespace, and that one name is the method.
    return names.size() > 1 ? names.get(0) : null;
  }

  @Override
  public ELVariable getMethod() {
    final List<ELVariable> names = getNames();
    // Takes the last name rather than the second, so the method is found whether or not a
    // namespace precedes it.
    return names.isEmpty() ? null : names.get(names.size() - 1);
  }

  /**
   * Finds the list node as a direct child, while getParameterList goes through ELParserUtil.
   */
  public ELParameterList getELParameterList() {
    return findChildByClass(ELParameterList.class);
  }

  @Override
  public ELParameterList getParameterList() {
    return ELParserUtil.getParameterList(this);
  }

  @Override
  public String getFunctionName() {
    return ELParserUtil.getFunctionName(this);
  }

  @Override
  public void accept(@NotNull ELElementVisitor visitor) {
    visitor.visitELFunctionCallExpression(this);
  }
}
