// Host stand-in: an open project.
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Project extends ComponentManager, com.intellij.openapi.extensions.AreaInstance {
  String DIRECTORY_STORE_FOLDER = ".idea";

  @NotNull
  String getName();

  @Nullable
  String getBasePath();

  /** The file the project is kept in: .idea/misc.xml of a project folder. */
  @Nullable
  default String getProjectFilePath() {
    String base = getBasePath();
    return base == null ? null : base + "/" + DIRECTORY_STORE_FOLDER + "/misc.xml";
  }

  VirtualFile getBaseDir();

  /** Writes the project's settings into its files. */
  default void save() {
  }

  /** The project's message bus, a child of the application's. */
  @NotNull
  default com.intellij.util.messages.MessageBus getMessageBus() {
    synchronized (this) {
      com.intellij.util.messages.MessageBus bus = getUserData(MESSAGE_BUS);
      if (bus == null) {
        putUserData(MESSAGE_BUS, bus = new com.intellij.util.messages.MessageBus(
          com.intellij.openapi.application.ApplicationManager.getApplication().getMessageBus()));
      }
      return bus;
    }
  }

  com.intellij.openapi.util.Key<com.intellij.util.messages.MessageBus> MESSAGE_BUS = com.intellij.openapi.util.Key.create("Project.MessageBus");

  /** The condition that holds once the project is disposed. */
  @NotNull
  default com.intellij.openapi.util.Condition<?> getDisposed() {
    return o -> isDisposed();
  }

  default boolean isOpen() {
    return !isDisposed();
  }

  default boolean isDefault() {
    return false;
  }

  default boolean isInitialized() {
    return true;
  }
}
