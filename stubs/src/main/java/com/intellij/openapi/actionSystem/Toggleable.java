// Host stand-in: an action shown as a toggle button; its presentation's SELECTED_PROPERTY tells the state.
package com.intellij.openapi.actionSystem;

public interface Toggleable {
  String SELECTED_PROPERTY = "selected";
}
