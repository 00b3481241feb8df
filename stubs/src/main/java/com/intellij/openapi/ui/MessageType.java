// Host stand-in: the kind of a balloon message.
package com.intellij.openapi.ui;

import com.intellij.notification.NotificationType;
import org.jetbrains.annotations.NotNull;

public enum MessageType {
  ERROR(NotificationType.ERROR), INFO(NotificationType.INFORMATION), WARNING(NotificationType.WARNING);

  private final NotificationType myType;

  MessageType(NotificationType type) {
    myType = type;
  }

  /** The background of a balloon of the kind. */
  @NotNull
  public java.awt.Color getPopupBackground() {
    return this == ERROR ? new java.awt.Color(0xF7E6E6) : this == WARNING ? new java.awt.Color(0xF9F6E0) : new java.awt.Color(0xE6EEF7);
  }

  @NotNull
  public NotificationType toNotificationType() {
    return myType;
  }
}
