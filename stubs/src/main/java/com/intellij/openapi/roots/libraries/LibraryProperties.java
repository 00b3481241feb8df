// Host stand-in: the properties of a library of some kind.
package com.intellij.openapi.roots.libraries;

public abstract class LibraryProperties {
}
