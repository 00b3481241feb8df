// Host stand-in: one side of a comparison.
package com.intellij.diff.contents;

public interface DiffContent {
}
