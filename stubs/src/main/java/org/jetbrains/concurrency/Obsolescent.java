// Host stand-in: something whose pending result is no longer wanted once obsolete.
package org.jetbrains.concurrency;

public interface Obsolescent {
  boolean isObsolete();
}
