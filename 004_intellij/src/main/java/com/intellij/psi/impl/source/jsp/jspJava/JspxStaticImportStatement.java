/*
 * Represents one static import from a page directive's import attribute, covering a text range
 * inside that attribute's value. The text is reread from the current value on each call, and both
 * the on-demand flag and the imported class are derived from it. Its parent and containing file
 * come from the import list it was created with.
 */
package com.intellij.psi.impl.source.jsp.jspJava;

import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiImportStaticStatement;
import com.intellij.psi.PsiJavaCodeReferenceElement;
import com.intellij.psi.impl.PsiElementBase;
import com.intellij.psi.impl.light.LightClassReference;

import org.jetbrains.annotations.NotNull;

/**
 * A static import of a page directive's import attribute, "static a.B.c" or "static a.B.*"; its reference is the
 * class the members come from.
 */
public class JspxStaticImportStatement extends PsiElementBase implements PsiImportStaticStatement {
  private final JspxImportList myImportList;
  private final JspxImportListAttribute myListAttribute;
  private final TextRange myTextRange;

  public JspxStaticImportStatement(@NotNull JspxImportList list, @NotNull JspxImportListAttribute attribute, @NotNull TextRange textRange) {
    myImportList = list;
    myListAttribute = attribute;
    myTextRange = textRange;
  }

  @Override
  public String getText() {
    // The stored range is applied to the attribute's current value, so it matches only while that
    // value is the one the range was parsed from.
    return myTextRange.substring(myListAttribute.getAttribute().getValue());
  }

  /** The imported name without "static ": a.B.c or a.B.* */
  @NotNull
  private String getImportedName() {
    // Example: "static a.B.c" loses "static" and then its leading space, leaving "a.B.c".
    return StringUtil.trimStart(getText(), "static").trim();
  }

  @Override
  public boolean isOnDemand() {
    return getImportedName().endsWith(".*");
  }

  @Override
  public PsiJavaCodeReferenceElement getImportReference() {
    final String name = getImportedName();
    // Everything before the last dot is taken as the class, so "a.B.c" and "a.B.*" both give
    // "a.B". With no dot, lastIndexOf gives -1 and Math.max keeps the end at 0.
    final String className = name.substring(0, Math.max(0, name.lastIndexOf('.')));
    // The class name serves as both the reference text and the qualified name, resolved within
    // this element's resolve scope.
    return new LightClassReference(getManager(), className, className, getResolveScope());
  }

  @Override
  public PsiElement getParent() {
    // The parent is the import list given at construction, not a node of the XML tree.
    return myImportList;
  }

  @Override
  public PsiFile getContainingFile() {
    return myImportList.getContainingFile();
  }

  @Override
  public String toString() {
    return "Jspx static import " + getImportedName();
  }
}
