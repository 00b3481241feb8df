// Host stand-in: a property of an object literal in sixth-edition form (shorthand, method).
package com.intellij.lang.ecmascript6.psi;

import com.intellij.lang.javascript.psi.JSProperty;

public interface ES6Property extends JSProperty {
}
