/*
 * Combines the DOM-backed processor with the attribute processor contract and adds the non-null
 * attribute restrictions that every such processor must supply.
 */
package com.intellij.thymeleaf.dialects.xml;

import com.intellij.thymeleaf.dialects.ThymeleafAttributeProcessor;

import org.jetbrains.annotations.NotNull;

public interface ThymeleafDomAttributeProcessor extends ThymeleafDomProcessor, ThymeleafAttributeProcessor {

  @NotNull
  AttributeRestrictions getRestrictions();
}
