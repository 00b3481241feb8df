// Host stand-in: whether an action may start the indexing ("dumb") mode.
package com.intellij.openapi.project;

public enum DumbModePermission {
  MAY_START_MODAL, MAY_START_BACKGROUND
}
