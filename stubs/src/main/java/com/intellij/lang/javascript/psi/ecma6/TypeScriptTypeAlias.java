// Host stand-in: a type alias declaration (type A = …) of the typed dialect (and of the type checker's dialect).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface TypeScriptTypeAlias extends JSQualifiedNamedElement {
}
