// Host stand-in: a project opened from a folder; its services and components come from the registry.
package com.intellij.openapi.project.impl;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jetbrains.annotations.NotNull;

import java.nio.file.Path;

public class ProjectImpl extends UserDataHolderBase implements Project {
  private final Path myBasePath;
  private volatile boolean myDisposed;

  public ProjectImpl(@NotNull Path basePath) {
    myBasePath = basePath.toAbsolutePath().normalize();
  }

  @NotNull
  @Override
  public String getName() {
    return myBasePath.getFileName() == null ? myBasePath.toString() : myBasePath.getFileName().toString();
  }

  @NotNull
  @Override
  public String getBasePath() {
    return myBasePath.toString().replace('\\', '/');
  }

  @Override
  public VirtualFile getBaseDir() {
    return LocalFileSystem.getInstance().findFileByIoFile(myBasePath.toFile());
  }

  @Override
  public <T> T getComponent(@NotNull Class<T> interfaceClass) {
    return PluginRegistry.getInstance().getService(this, interfaceClass);
  }

  /** Writes the state of the project's persistent services and components into the project's files. */
  @Override
  public void save() {
    for (Object component : PluginRegistry.getInstance().getInstances(this)) {
      try {
        com.intellij.openapi.components.impl.ComponentStoreImpl.saveState(this, component);
      }
      catch (java.io.IOException e) {
        throw new IllegalStateException("Cannot save " + component, e);
      }
    }
  }

  @Override
  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  /** Closes the project: its services and components that are disposable are disposed (as Disposer.dispose(project) does). */
  public void dispose() {
    if (myDisposed) return;
    myDisposed = true;
    PluginRegistry.getInstance().disposeInstances(this);
  }

  @Override
  public String toString() {
    return "Project " + getName();
  }
}
