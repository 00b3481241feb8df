// Host stand-in: whether a stored state follows the user to other machines.
package com.intellij.openapi.components;

public enum RoamingType {
  DISABLED, PER_OS, DEFAULT
}
