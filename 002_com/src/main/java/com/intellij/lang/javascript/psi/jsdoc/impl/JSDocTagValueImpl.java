/*
 * Holds the value part of a JSDoc tag and builds its references from its text, with soft, event
 * and module flags chosen by the name of the parent tag. JS visitors receive the element through
 * visitJSDocTagValue, and other visitors through visitElement.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.psi.JSElementVisitor;
import com.intellij.lang.javascript.psi.jsdoc.JSDocTagValue;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiReference;

import org.jetbrains.annotations.NotNull;

public class JSDocTagValueImpl extends JSDocTagReferencesHolderImpl implements JSDocTagValue {

  public JSDocTagValueImpl(ASTNode node) {
    super(node);
  }

  @Override
  protected @NotNull PsiReference[] createRefs() {
    // The parent must be a named element (the tag); a null tag name yields no references.
    String name = ((PsiNamedElement)getParent()).getName();
    PsiReference[] refs = PsiReference.EMPTY_ARRAY;
    if (name != null) {
      final String text = getText();
      boolean soft = false;
      boolean event = false;
      boolean module = false;

      if ("class".equals(name)) {
        // A class value is soft only when unqualified: "Foo" is soft, "a.Foo" must resolve.
        soft = text.indexOf('.') == -1;
      }
      else if ("see".equals(name)) {
        soft = true;
        // a member reference or a capitalized qualified type must resolve
        if (!text.startsWith("http:")) {
          if (text.indexOf('#') != -1) {
            soft = false;
          } else {
            int dotPos = text.lastIndexOf('.');
            // A segment after the last dot that starts with an uppercase letter is treated as a
            // type: "ns.Widget" is hard, "ns.widget" stays soft.
            if (dotPos != -1 && dotPos + 1 < text.length() && Character.isUpperCase(text.charAt(dotPos + 1))) {
              soft = false;
            }
          }
        }
      }
      else if ("returns".equals(name) || "return".equals(name)) {
        // A return value must resolve only when it has a braced type, as in "{string} text".
        soft = text.indexOf('{') == -1;
      }
      else if ("link".equals(name)) {
        soft = text.startsWith("http:");
      }
      else if ("throws".equals(name)) {
        soft = true;
      }
      else if ("module".equals(name)) {
        module = true;
      } else if ("event".equals(name)) {
        soft = true;
        event = true;
      } else if ("fires".equals(name)) {
        event = true;
      }

      // The module flag is passed in two argument positions, so both follow the tag being @module.
      refs = createReferencesFromText(text, soft, event, module, module, false);
    }
    return refs;
  }

  @Override
  public void accept(@NotNull PsiElementVisitor visitor) {
    if (visitor instanceof JSElementVisitor) {
      ((JSElementVisitor)visitor).visitJSDocTagValue(this);
    }
    else {
      visitor.visitElement(this);
    }
  }
}
