/*
 * Posts deployment notifications in the "Deployment" group. The class has a private constructor
 * and only static members.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.project.Project;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Balloons of deployment, anchored at a tool window.
 */
public class DeploymentNotifier {
  public static final String GROUP_ID = "Deployment";

  /** Names the tool window a balloon belongs to. */
  public interface ToolWindowIdProvider {
    @NotNull
    String getToolWindowId();
  }

  private DeploymentNotifier() {
  }

  public static void notifyWithBalloon(@Nullable String title, @NotNull String content, @NotNull NotificationType type,
                                       @Nullable NotificationListener listener, @Nullable Project project,
                                       @NotNull ToolWindowIdProvider toolWindow) {
    // A null title becomes an empty string. The project is passed to notify as given, and it may
    // be null.
    new Notification(GROUP_ID, title == null ? "" : title, content, type, listener).notify(project);
  }
}
