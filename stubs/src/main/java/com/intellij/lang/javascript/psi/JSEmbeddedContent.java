// Host stand-in: script code embedded in another language (a page, an attribute of a tag in script code).
package com.intellij.lang.javascript.psi;

public interface JSEmbeddedContent extends JSElement {
}
