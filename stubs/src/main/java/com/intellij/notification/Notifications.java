// Host stand-in: shows notifications; without a display the stand-in writes them to the error stream.
package com.intellij.notification;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Notifications {
  class Bus {
    private Bus() {
    }

    public static void notify(@NotNull Notification notification, @Nullable Project project) {
      System.err.println(notification.getTitle() + ": " + notification.getContent().replaceAll("<[^>]*>", ""));
    }
  }
}
