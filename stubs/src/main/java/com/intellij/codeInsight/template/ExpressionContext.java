// Host stand-in: where a template variable's value is computed.
package com.intellij.codeInsight.template;

public interface ExpressionContext {
  int getStartOffset();
}
