package com.intellij.spring.webflow.el.inject;

/**
 * The expression language flows of a module are written in.
 */
public enum ExpressionLanguageConfiguration {
  SPRING_EL, EL, OGNL
}
