package com.intellij.thymeleaf.dialects;

/**
 * Processes an element of the dialect, named without prefix.
 */
public interface ThymeleafElementProcessor extends ThymeleafDialectItem {
}
