package com.intellij.javaee.web;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A folder of a web facet and the path in the web application that it is mapped to. The folder is kept by URL, so
 * the root stays when the folder is missing.
 */
public class WebRoot {
  private final String myUrl;
  private final String myRelativePath;

  public WebRoot(@NotNull String url, @NotNull String relativePath) {
    myUrl = url;
    myRelativePath = relativePath;
  }

  @Nullable
  public VirtualFile getFile() {
    return VirtualFileManager.getInstance().findFileByUrl(myUrl);
  }

  /** The path in the web application, such as "/" or "/WEB-INF". */
  @NotNull
  public String getRelativePath() {
    return myRelativePath;
  }
}
