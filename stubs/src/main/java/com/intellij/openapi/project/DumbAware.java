// Host stand-in: marks what may run while indexes are being built.
package com.intellij.openapi.project;

public interface DumbAware {
}
