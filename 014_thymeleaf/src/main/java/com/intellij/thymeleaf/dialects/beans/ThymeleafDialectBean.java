/*
 * Root bean that XmlSerializer fills from a dialect descriptor. Because surroundWithTag is off,
 * item elements sit directly under the root without wrapper tags. Any array may be null, and
 * AbstractThymeleafDialect replaces a null array with an empty one.
 */
package com.intellij.thymeleaf.dialects.beans;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Property;

public class ThymeleafDialectBean {

  @Property(surroundWithTag = false)
  @AbstractCollection(surroundWithTag = false)
  public ThymeleafAttributeProcessorBean[] myAttributesProcessors;

  @Property(surroundWithTag = false)
  @AbstractCollection(surroundWithTag = false)
  public ThymeleafElementProcessorBean[] myElementProcessors;

  @Property(surroundWithTag = false)
  @AbstractCollection(surroundWithTag = false)
  public ThymeleafExpressionObjectBean[] myExpressionObjects;
}
