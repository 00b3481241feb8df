// Host stand-in: a settings page with a name (extension points projectConfigurable, applicationConfigurable).
package com.intellij.openapi.options;

import org.jetbrains.annotations.Nullable;

public interface Configurable extends UnnamedConfigurable {
  String getDisplayName();

  @Nullable
  default String getHelpTopic() {
    return null;
  }

  /** A page with pages below it. */
  interface Composite {
    Configurable[] getConfigurables();
  }

  /** A page shown without margins. */
  interface NoMargin {
  }

  /** A page shown without a scroll pane. */
  interface NoScroll {
  }
}
