// Host stand-in: the registered notification groups and how each shows.
package com.intellij.notification;

import org.jetbrains.annotations.NotNull;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NotificationsConfiguration {
  private static final NotificationsConfiguration ourInstance = new NotificationsConfiguration();
  private final Map<String, NotificationDisplayType> myGroups = new ConcurrentHashMap<>();

  @NotNull
  public static NotificationsConfiguration getNotificationsConfiguration() {
    return ourInstance;
  }

  public void register(@NotNull String groupId, @NotNull NotificationDisplayType displayType, boolean shouldLog) {
    // shouldLog is ignored here, unlike the platform.
    myGroups.putIfAbsent(groupId, displayType);
  }
}
