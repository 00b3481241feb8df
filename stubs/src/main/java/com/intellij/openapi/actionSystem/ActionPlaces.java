// Host stand-in: names of the places actions are shown in.
package com.intellij.openapi.actionSystem;

public abstract class ActionPlaces {
  public static final String UNKNOWN = "unknown";
  public static final String MAIN_MENU = "MainMenu";
  public static final String MAIN_TOOLBAR = "MainToolbar";
  public static final String PROJECT_VIEW_POPUP = "ProjectViewPopup";
  public static final String EDITOR_POPUP = "EditorPopup";

  /** Whether the place is a popup menu. */
  public static boolean isPopupPlace(@org.jetbrains.annotations.Nullable String place) {
    return place != null && (place.endsWith("Popup") || place.contains("Popup"));
  }

  /** Whether the place is a toolbar. */
  public static boolean isToolbarPlace(@org.jetbrains.annotations.Nullable String place) {
    return place != null && place.contains("Toolbar");
  }
}
