// Host stand-in: marks an intention to be listed first.
package com.intellij.codeInsight.intention;

public interface HighPriorityAction {
}
