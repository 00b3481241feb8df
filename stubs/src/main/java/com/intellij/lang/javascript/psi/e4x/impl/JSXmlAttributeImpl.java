// Host stand-in: an attribute of a tag written in script code.
package com.intellij.lang.javascript.psi.e4x.impl;

import com.intellij.psi.impl.PsiElementBase;

public class JSXmlAttributeImpl extends PsiElementBase {
}
