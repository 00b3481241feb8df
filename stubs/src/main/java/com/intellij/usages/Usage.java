// Host stand-in: a usage shown in a usage view.
package com.intellij.usages;

public interface Usage {
  Usage[] EMPTY_ARRAY = new Usage[0];
}
