// Host stand-in: a token of a markup tree.
package com.intellij.psi.xml;

public interface XmlToken extends XmlElement {
}
