// Host stand-in: patterns of values.
package com.intellij.patterns;

public class StandardPatterns {
}
