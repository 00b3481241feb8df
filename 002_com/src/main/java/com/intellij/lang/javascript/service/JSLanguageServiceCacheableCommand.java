package com.intellij.lang.javascript.service;

import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;

import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * A command whose result may be cached under its key.
 */
public interface JSLanguageServiceCacheableCommand<T> extends JSLanguageServiceCommand {
  /**
   * Null when the command is not cached.
   */
  @Nullable
  String getCacheKey();

  boolean shouldGetValueFromCache(Map<String, Long> filePathToLastProcessingTimeStamp);

  boolean shouldSaveValueToCache();
}
