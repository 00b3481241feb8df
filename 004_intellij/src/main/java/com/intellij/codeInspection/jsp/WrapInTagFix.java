/*
 * Supplies the tag, quoting and namespace that AbstractWrapFix.applyFix wraps text with. applyFix
 * calls getElementToReplace before buildNewText, and the first call records the flag that the
 * second one reads.
 */
package com.intellij.codeInspection.jsp;

import com.intellij.codeInspection.JspInspectionGroupNames;
import com.intellij.codeInspection.jsp.unescapedEl.SafeTagInfo;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlAttributeValue;

import org.jetbrains.annotations.NotNull;

/**
 * Wraps an element's text in a tag of a tag library, as the value of the tag's attribute: text becomes
 * &lt;c:url value="text"/&gt; (with single quotes inside an attribute value).
 */
public class WrapInTagFix extends AbstractWrapFix {
  private final SafeTagInfo myTagInfo;

  public WrapInTagFix(@NotNull SafeTagInfo tagInfo) {
    myTagInfo = tagInfo;
  }

  @NotNull
  @Override
  public String getName() {
    return "Wrap in <" + myTagInfo.name + ">";
  }

  @NotNull
  @Override
  public String getFamilyName() {
    return JspInspectionGroupNames.JSP_INSPECTIONS;
  }

  @Override
  protected String getNamespace() {
    return myTagInfo.namespace;
  }

  /**
   * Written by each getElementToReplace call and read by the next buildNewText call on the same
   * instance, so the two must run in that order.
   */
  private boolean myInAttribute;

  @Override
  protected PsiElement getElementToReplace(PsiElement element) {
    // True when the element is an attribute value itself or lies anywhere inside one.
    myInAttribute = element instanceof XmlAttributeValue || PsiTreeUtil.getParentOfType(element, XmlAttributeValue.class) != null;
    return element;
  }

  @Override
  protected StringBuilder buildNewText(String prefix, String text) {
    // Single quotes keep the new tag's value from closing the double-quoted attribute around it;
    // inside an attribute, text x with prefix c and tag url gives <c:url value='x'/>.
    final char quote = myInAttribute ? '\'' : '"';
    return new StringBuilder().append('<').append(prefix).append(':').append(myTagInfo.name).append(' ').append(myTagInfo.attribute)
      .append('=').append(quote).append(text).append(quote).append("/>");
  }
}
