// Host stand-in: a class declared by a markup file.
package com.intellij.lang.javascript.psi.ecmal4;

public interface XmlBackedJSClass extends JSClass {
}
