// Host stand-in: a tag written in script code (JSX).
package com.intellij.lang.javascript.psi.e4x.impl;

public class JSXmlLiteralExpressionImpl {
}
