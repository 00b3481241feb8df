// Host stand-in: a group of elements in a content model.
package com.intellij.xml;

public interface XmlElementsGroup {
}
