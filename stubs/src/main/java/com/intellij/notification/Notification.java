// Host stand-in: a message of a notification group, with the listener of its links.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class Notification {
  private final String myGroupId;
  private final String myTitle;
  private final String myContent;
  private final NotificationType myType;
  private final NotificationListener myListener;

  public Notification(@NotNull String groupId, @NotNull String title, @NotNull String content, @NotNull NotificationType type,
                      @Nullable NotificationListener listener) {
    myGroupId = groupId;
    myTitle = title;
    myContent = content;
    myType = type;
    myListener = listener;
  }

  @NotNull
  public String getGroupId() {
    return myGroupId;
  }

  @NotNull
  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public String getContent() {
    return myContent;
  }

  @NotNull
  public NotificationType getType() {
    return myType;
  }

  @Nullable
  public NotificationListener getListener() {
    return myListener;
  }

  /** Shows the notification: the stand-in writes it to the log. */
  public void notify(@org.jetbrains.annotations.Nullable com.intellij.openapi.project.Project project) {
    // This stub only logs at info level; the platform posts to Notifications.Bus, so no subscriber
    // hears of the notification here.
    com.intellij.openapi.diagnostic.Logger.getInstance(Notification.class).info("[" + myType + "] " + myTitle + " " + myContent);
  }
}
