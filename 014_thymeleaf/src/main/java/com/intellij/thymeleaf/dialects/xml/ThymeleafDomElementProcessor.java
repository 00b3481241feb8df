package com.intellij.thymeleaf.dialects.xml;

import com.intellij.thymeleaf.dialects.ThymeleafElementProcessor;

/**
 * Element processor read from a dialect XML file.
 */
public interface ThymeleafDomElementProcessor extends ThymeleafDomProcessor, ThymeleafElementProcessor {
}
