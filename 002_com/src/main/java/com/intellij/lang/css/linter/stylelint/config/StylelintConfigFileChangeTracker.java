/*
 * Restarts the code analysis of the whole project whenever a file named like a style linter
 * configuration changes anywhere in the file system. startIfNeeded registers a single listener for
 * the project's lifetime, and each event is matched by file name alone.
 */
package com.intellij.lang.css.linter.stylelint.config;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileListener;
import com.intellij.openapi.vfs.VirtualFileManager;

import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

/**
 * Lints the project's style sheets again when a configuration of the style linter is changed, created or deleted; it
 * starts listening with the first on-the-fly run and stops with the project.
 */
public class StylelintConfigFileChangeTracker {
  private final Project myProject;
  /**
   * Set once and never reset, so across threads at most one listener is registered for each
   * tracker.
   */
  private final AtomicBoolean myStarted = new AtomicBoolean();

  public StylelintConfigFileChangeTracker(@NotNull Project project) {
    myProject = project;
  }

  public void startIfNeeded() {
    // compareAndSet lets just one caller get past; every later call returns here without
    // registering anything.
    if (!myStarted.compareAndSet(false, true)) return;
    // myProject is passed as the parent disposable, so the listener goes away when the project is
    // disposed.
    VirtualFileManager.getInstance().addVirtualFileListener(new VirtualFileListener() {
      @Override
      public void contentsChanged(@NotNull VirtualFileEvent event) {
        changed(event.getFile());
      }

      @Override
      public void fileCreated(@NotNull VirtualFileEvent event) {
        changed(event.getFile());
      }

      @Override
      public void fileDeleted(@NotNull VirtualFileEvent event) {
        changed(event.getFile());
      }
    }, myProject);
  }

  private void changed(@NotNull VirtualFile file) {
    String name = file.getName();
    // Folders are not checked. Any package.json, even one unrelated to the linter, restarts
    // analysis. The prefix also matches .stylelintrc.json, .yaml, .yml and .js.
    if (name.startsWith(".stylelintrc") || name.equals("stylelint.config.js") || name.equals("package.json")) {
      DaemonCodeAnalyzer.getInstance(myProject).restart();
    }
  }
}
