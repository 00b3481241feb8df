// Host stand-in: an element of the annotation model (JAM) built over Java code.
package com.intellij.jam;

public interface JamElement {
}
