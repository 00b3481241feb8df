package com.intellij.spring.webflow.model;

import org.jetbrains.annotations.NotNull;

/**
 * The versions of the web flow library, oldest first.
 */
public enum WebflowVersion {
  Webflow_1_0, Webflow_2_0, Webflow_2_1, Webflow_2_3;

  public boolean isAtLeast(@NotNull WebflowVersion version) {
    return compareTo(version) >= 0;
  }
}
