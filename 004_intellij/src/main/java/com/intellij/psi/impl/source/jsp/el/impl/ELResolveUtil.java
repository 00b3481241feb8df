package com.intellij.psi.impl.source.jsp.el.impl;

import com.intellij.jsp.impl.FunctionDescriptor;
import com.intellij.openapi.util.Key;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiType;
import com.intellij.psi.PsiVariable;
import com.intellij.psi.impl.source.jsp.JspManager;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.jsp.BaseJspUtil;
import com.intellij.psi.jsp.el.ELFunctionCallExpression;
import com.intellij.psi.jsp.el.ELExpression;
import com.intellij.psi.jsp.el.ELLiteralExpression;
import com.intellij.psi.jsp.el.ELTokenType;
import com.intellij.psi.jsp.el.ELVariable;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Helpers of expression resolve: the context an expression is resolved in, tag library functions, and the types of
 * expressions.
 */
public class ELResolveUtil {
  /** On the tag that declares a tag library function: the function's descriptor. */
  public static final Key<FunctionDescriptor> EL_FUNCTION_DESCRIPTOR = Key.create("EL_FUNCTION_DESCRIPTOR");
  /** On a file of expressions: the element its names are resolved against, when it is not a page. */
  public static final Key<PsiElement> EL_CONTEXT_KEY = Key.create("EL_CONTEXT_KEY");

  private ELResolveUtil() {
  }

  /** The element the expression's names are resolved against; null for an expression of a page. */
  @Nullable
  public static PsiElement getContext(@NotNull PsiElement element) {
    final PsiFile file = element.getContainingFile();
    return file == null ? null : file.getUserData(EL_CONTEXT_KEY);
  }

  /** Whether the expression lies in a file injected into another language. */
  public static boolean isFromInjectedEL(@NotNull PsiElement element) {
    final PsiFile file = element.getContainingFile();
    return file != null && file.getContext() != null;
  }

  /** The tag library descriptor that the call's prefix is bound to in the page around the expression. */
  @Nullable
  public static XmlFile findTagLibrary(@NotNull ELFunctionCallExpression call) {
    final ELVariable namespace = call.getNamespace();
    final XmlTag tag = PsiTreeUtil.getParentOfType(call, XmlTag.class);
    final BaseJspFile page = BaseJspUtil.getJspFile(call);
    if (namespace == null || tag == null || page == null || call.getProject() == null) return null;
    final String uri = tag.getNamespaceByPrefix(namespace.getText());
    return uri.isEmpty() ? null : JspManager.getInstance(call.getProject()).getTldFileByUri(uri, page);
  }

  /**
   * The function of the name that the library declares, &lt;function&gt;&lt;name&gt;; its descriptor, with the number of
   * parameters its &lt;function-signature&gt; declares, is kept on the tag.
   */
  @Nullable
  public static XmlTag findFunction(@NotNull XmlFile library, @NotNull String name) {
    final XmlTag root = library.getRootTag();
    if (root == null) return null;
    for (XmlTag function : root.getSubTags()) {
      if (!"function".equals(function.getLocalName()) || !name.equals(childText(function, "name"))) continue;
      if (function.getUserData(EL_FUNCTION_DESCRIPTOR) == null) {
        final String signature = childText(function, "function-signature");
        final String parameters = signature == null || signature.indexOf('(') < 0 || signature.lastIndexOf(')') < signature.indexOf('(') ? "" : signature.substring(signature.indexOf('(') + 1, signature.lastIndexOf(')'));
        function.putUserData(EL_FUNCTION_DESCRIPTOR, new FunctionDescriptor(name, parameters.isBlank() ? 0 : parameters.split(",").length));
      }
      return function;
    }
    return null;
  }

  @Nullable
  private static String childText(@NotNull XmlTag tag, @NotNull String name) {
    for (XmlTag child : tag.getSubTags()) {
      if (name.equals(child.getLocalName())) return child.getValue().getText().trim();
    }
    return null;
  }

  /** The type of the expression: that of a literal, or of the typed variable a name resolves to; null when unknown. */
  @Nullable
  public static PsiType resolveContextAsType(@NotNull ELExpression expression) {
    if (expression instanceof ELLiteralExpression) {
      final IElementType token = expression.getNode().getFirstChildNode().getElementType();
      if (token == ELTokenType.JSP_EL_INTEGER_LITERAL) return PsiType.LONG;
      if (token == ELTokenType.JSP_EL_FLOATING_POINT_LITERAL) return PsiType.DOUBLE;
      if (token == ELTokenType.JSP_EL_TRUE || token == ELTokenType.JSP_EL_FALSE) return PsiType.BOOLEAN;
      if (token == ELTokenType.JSP_EL_NULL) return PsiType.NULL;
      return null;
    }
    if (expression instanceof ELVariable && expression.getReference() != null) {
      final PsiElement target = expression.getReference().resolve();
      return target instanceof PsiVariable ? ((PsiVariable)target).getType() : null;
    }
    return null;
  }
}
