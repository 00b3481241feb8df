// Host stand-in: tree helpers of the script language.
package com.intellij.lang.javascript.psi.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSPsiImplUtils {
  private JSPsiImplUtils() {
  }

  /** The function or file the element runs in. */
  @Nullable
  public static PsiElement getExecutionScope(@NotNull JSElement element) {
    PsiElement scope = PsiTreeUtil.getParentOfType(element, JSFunction.class);
    return scope != null ? scope : element.getContainingFile();
  }

  /** Whether the type source is the class (or a declaration of the same qualified name). */
  public static boolean isTheSameClass(@Nullable PsiElement typeSource, @NotNull JSQualifiedNamedElement clazz) {
    if (typeSource == clazz) return true;
    return typeSource instanceof JSQualifiedNamedElement && clazz.getQualifiedName() != null &&
           clazz.getQualifiedName().equals(((JSQualifiedNamedElement)typeSource).getQualifiedName());
  }

  /** The name token of a function: the identifier among its node's children. */
  @Nullable
  public static ASTNode findNameIdentifierOfFunction(@Nullable ASTNode functionNode, boolean allowKeywords) {
    return functionNode == null ? null : functionNode.findChildByType(JSTokenTypes.IDENTIFIER);
  }

  /** The '=>' of an arrow function; null for a function written with the function keyword. */
  @Nullable
  public static ASTNode isArrowFunction(@NotNull JSFunctionExpression function) {
    ASTNode node = function.getNode();
    return node == null ? null : node.findChildByType(JSTokenTypes.EQGT);
  }

  /** The element before this one that is neither white space nor a comment. */
  @Nullable
  public static PsiElement findPrevCodeElement(@Nullable PsiElement element) {
    PsiElement previous = element == null ? null : element.getPrevSibling();
    while (previous instanceof PsiWhiteSpace || previous instanceof PsiComment) previous = previous.getPrevSibling();
    return previous;
  }

  /** The property's name, or the text of its computed name ([a]). */
  @Nullable
  public static String getNameOrComputedPropertyName(@NotNull TypeScriptPropertySignature property) {
    String name = property.getName();
    if (name != null) return name;
    PsiElement first = property.getFirstChild();
    return first == null ? null : first.getText();
  }

  /** The type the variable's written type declares; null without one. */
  @Nullable
  public static JSType getTypeFromDeclaration(@NotNull JSVariable variable) {
    PsiElement typeElement = variable.getTypeElement();
    return typeElement instanceof JSTypeDeclaration ? TypeScriptTypeParser.buildTypeFromTypeScript((JSTypeDeclaration)typeElement) : null;
  }
}
