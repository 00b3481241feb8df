// Host stand-in: removes unused imports of a file (extension point lang.importOptimizer).
package com.intellij.lang;

public interface ImportOptimizer {
}
