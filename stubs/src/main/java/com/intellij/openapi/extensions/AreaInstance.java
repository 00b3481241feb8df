// Host stand-in: an area that has its own extensions (a project).
package com.intellij.openapi.extensions;

public interface AreaInstance {
}
