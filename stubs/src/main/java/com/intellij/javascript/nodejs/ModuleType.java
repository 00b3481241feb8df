// Host stand-in: where a module found for a name lies.
package com.intellij.javascript.nodejs;

public enum ModuleType {
  NODE_MODULES_DIR, FILE, DIRECTORY
}
