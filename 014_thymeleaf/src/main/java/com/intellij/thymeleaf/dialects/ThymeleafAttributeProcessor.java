package com.intellij.thymeleaf.dialects;

/**
 * Processes an attribute of the dialect, named without prefix.
 */
public interface ThymeleafAttributeProcessor extends ThymeleafDialectItem {
}
