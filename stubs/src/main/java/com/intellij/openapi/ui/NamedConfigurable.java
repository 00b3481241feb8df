// Host stand-in: the settings of one named item of a master-details page.
package com.intellij.openapi.ui;

import com.intellij.openapi.options.Configurable;

public abstract class NamedConfigurable<T> implements Configurable {
  public abstract T getEditableObject();

  public abstract void setDisplayName(String name);
}
