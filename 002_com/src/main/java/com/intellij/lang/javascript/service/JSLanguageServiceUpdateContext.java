package com.intellij.lang.javascript.service;

import com.intellij.openapi.editor.Document;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The unsaved and opened documents to push to a service, with the stamps the service compares, both by file path.
 */
public class JSLanguageServiceUpdateContext {
  @NotNull public final Map<String, Document> contents;
  @NotNull public final Map<String, Long> timestamps;

  public JSLanguageServiceUpdateContext(@NotNull Map<String, Document> contents, @NotNull Map<String, Long> timestamps) {
    this.contents = contents;
    this.timestamps = timestamps;
  }
}
