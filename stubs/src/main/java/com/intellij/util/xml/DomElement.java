// Host stand-in: an element of an XML file seen through a typed model.
package com.intellij.util.xml;

public interface DomElement {
}
