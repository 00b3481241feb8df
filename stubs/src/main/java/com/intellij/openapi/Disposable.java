// Host stand-in: the platform's disposable marker.
package com.intellij.openapi;

public interface Disposable {
  void dispose();
}
