package com.intellij.thymeleaf.dialects;

/**
 * An object expressions reach as "#name".
 */
public interface ThymeleafExpressionObject extends ThymeleafDialectItem {
}
