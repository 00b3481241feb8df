// Host stand-in: a template string (`a${b}`).
package com.intellij.lang.javascript.psi.ecma6;

import com.intellij.lang.javascript.psi.JSExpression;

public interface JSStringTemplateExpression extends JSExpression {
}
