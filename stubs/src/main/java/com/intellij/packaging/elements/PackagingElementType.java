// Host stand-in: a kind of layout element.
package com.intellij.packaging.elements;

public abstract class PackagingElementType<E extends PackagingElement<?>> {
}
