/*
 * Callback that receives one service answer.
 */
package com.intellij.lang.javascript.service.protocol;

public interface JSLanguageServiceAnswerConsumer {
  void consume(JSLanguageServiceAnswer answer);
}
