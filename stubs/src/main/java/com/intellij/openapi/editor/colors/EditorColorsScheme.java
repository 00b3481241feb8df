// Host stand-in: the colors an editor shows highlighting in.
package com.intellij.openapi.editor.colors;

public interface EditorColorsScheme {
}
