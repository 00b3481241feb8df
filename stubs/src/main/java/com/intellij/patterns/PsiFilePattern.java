// Host stand-in: a pattern of files.
package com.intellij.patterns;

public class PsiFilePattern {
}
