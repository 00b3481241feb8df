// Host stand-in: script code embedded in another language (a page, a JSX attribute).
package com.intellij.lang.javascript.psi;

public interface JSEmbeddedContent extends JSElement {
}
