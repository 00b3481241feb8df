// Host stand-in: how serious a problem is.
package com.intellij.lang.annotation;

public enum HighlightSeverity {
  INFORMATION, WEAK_WARNING, WARNING, ERROR
}
