// Host stand-in: a module or namespace declaration; an augmentation adds to a module declared elsewhere.
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSQualifiedNamedElement;

public interface TypeScriptModule extends JSQualifiedNamedElement, JSAttributeListOwner, JSStatement {
  default boolean isAugmentation() {
    return false;
  }
}
