// Host stand-in: turns moves of files into changes of their URLs.
package com.intellij.openapi.vfs;

import org.jetbrains.annotations.NotNull;

public abstract class VirtualFileUrlChangeAdapter implements VirtualFileListener {
  @Override
  public void fileMoved(@NotNull VirtualFileMoveEvent event) {
    fileUrlChanged(event.getOldParent().getUrl() + "/" + event.getFile().getName(), event.getFile().getUrl());
  }

  protected abstract void fileUrlChanged(String oldUrl, String newUrl);
}
