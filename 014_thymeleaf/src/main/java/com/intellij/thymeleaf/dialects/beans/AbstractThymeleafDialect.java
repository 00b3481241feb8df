/*
 * Base dialect whose attribute processors, element processors and expression objects come from an
 * XML descriptor. The constructor reads the descriptor from the given URL into a
 * ThymeleafDialectBean through XmlSerializer. If no bean comes back, or one of its arrays is
 * absent, the getters return empty arrays instead of null. Namespaces and language are fixed to
 * the standard Thymeleaf URIs and the plain expression language unless overridden.
 */
package com.intellij.thymeleaf.dialects.beans;

import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.ThymeleafAttributeProcessor;
import com.intellij.thymeleaf.dialects.ThymeleafDialect;
import com.intellij.thymeleaf.dialects.ThymeleafElementProcessor;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.util.xmlb.XmlSerializer;

import java.net.URL;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractThymeleafDialect implements ThymeleafDialect {

  private ThymeleafAttributeProcessor[] myAttributeProcessors;
  private ThymeleafElementProcessor[] myElementProcessors;
  private ThymeleafExpressionObjectBean[] myExpressionObjects;

  public AbstractThymeleafDialect(URL url) {
    // Parsing happens once per instance, here, rather than on every getter call.
    ThymeleafDialectBean dialectBean = XmlSerializer.deserialize(url, ThymeleafDialectBean.class);
    if (dialectBean != null) {
      myAttributeProcessors = dialectBean.myAttributesProcessors;
      myElementProcessors = dialectBean.myElementProcessors;
      myExpressionObjects = dialectBean.myExpressionObjects;
    }
  }

  @Override
  @NotNull
  public ThymeleafAttributeProcessor[] getAttributeProcessors() {
    // A new empty array is created on each call when nothing was read; otherwise the stored array
    // itself is returned, so callers must not modify it.
    ThymeleafAttributeProcessor[] processors = myAttributeProcessors != null ? myAttributeProcessors : new ThymeleafAttributeProcessor[0];
    return processors;
  }

  @Override
  @NotNull
  public ThymeleafElementProcessor[] getElementProcessors() {
    ThymeleafElementProcessor[] processors = myElementProcessors != null ? myElementProcessors : new ThymeleafElementProcessor[0];
    return processors;
  }

  @Override
  public ThymeleafExpressionObjectBean[] getExpressionObjects() {
    return myExpressionObjects != null ? myExpressionObjects : new ThymeleafExpressionObjectBean[0];
  }

  @Override
  public String[] getNamespaces() {
    return ThymeleafNamespaceConstants.THYMELEAF_URIS;
  }

  @Override
  public ThymeleafLanguage getLanguage() {
    return ThymeleafLanguage.EXPRESSIONS;
  }
}
