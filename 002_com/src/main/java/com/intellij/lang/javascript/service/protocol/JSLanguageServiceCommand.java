package com.intellij.lang.javascript.service.protocol;

/**
 * A command of a language service protocol: its name and its message type.
 */
public interface JSLanguageServiceCommand {
  String getCommand();

  default String getType() {
    return "request";
  }
}
