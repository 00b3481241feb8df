/*
 * Adapts the DOM dialect to the array-returning dialect API and resolves the language and
 * namespaces from the class attribute. The getters it calls stay abstract and are supplied by the
 * DOM layer from the definition XML, so only the derived methods are written here.
 */
package com.intellij.thymeleaf.dialects.xml.impl;

import com.intellij.openapi.util.text.StringUtil;
import com.intellij.thymeleaf.dialects.ThymeleafAttributeProcessor;
import com.intellij.thymeleaf.dialects.ThymeleafDialects;
import com.intellij.thymeleaf.dialects.ThymeleafElementProcessor;
import com.intellij.thymeleaf.dialects.ThymeleafExpressionObject;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomAttributeProcessor;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomDialect;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomElementProcessor;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomExpressionObject;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class ThymeleafDomDialectImpl implements ThymeleafDomDialect {

  @Override
  @NotNull
  public ThymeleafAttributeProcessor[] getAttributeProcessors() {
    final List<ThymeleafDomAttributeProcessor> processors = getDomAttributeProcessors();
    // toArray fills a presized array in list order; an empty sub-tag list yields an empty array.
    return processors.toArray(new ThymeleafAttributeProcessor[processors.size()]);
  }

  @Override
  @NotNull
  public ThymeleafElementProcessor[] getElementProcessors() {
    final List<ThymeleafDomElementProcessor> domThymeleafDomElementProcessors = getDomElementProcessors();
    // The array is created with the DOM subtype, and Java array covariance lets it stand as
    // ThymeleafElementProcessor[]; storing a different implementation into it would throw
    // ArrayStoreException.
    return domThymeleafDomElementProcessors.toArray(new ThymeleafDomElementProcessor[domThymeleafDomElementProcessors.size()]);
  }

  @Override
  public ThymeleafExpressionObject[] getExpressionObjects() {
    final List<ThymeleafDomExpressionObject> thymeleafDomExpressionObjects = getDomExpressionObjects();
    return thymeleafDomExpressionObjects.toArray(new ThymeleafDomExpressionObject[thymeleafDomExpressionObjects.size()]);
  }

  @Override
  public ThymeleafLanguage getLanguage() {
    // A class with no registered language falls back to the plain EXPRESSIONS language.
    ThymeleafLanguage language = ThymeleafDialects.getLanguage(getClazz().getStringValue());
    return language != null ? language : ThymeleafLanguage.EXPRESSIONS;
  }

  @Override
  public String[] getNamespaces() {
    // Namespaces registered for the class take precedence over the file's own namespace-uri.
    // Otherwise a one-element array is returned, holding an empty string when namespace-uri is
    // missing, so callers never get null.
    final String[] registeredNamespaces = ThymeleafDialects.getNamespaces(getClazz().getStringValue());
    if (registeredNamespaces != null) {
      return registeredNamespaces;
    }
    return new String[]{StringUtil.notNullize(getNamespaceUri().getStringValue())};
  }
}
