// Host stand-in: patterns of elements and files.
package com.intellij.patterns;

public class PlatformPatterns {
}
