// Host stand-in: something whose changes are counted.
package com.intellij.openapi.util;

public interface ModificationTracker {
  long getModificationCount();
}
