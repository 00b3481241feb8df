// Host stand-in: what a usage search looks for.
package com.intellij.usages;

public interface UsageTarget {
}
