package com.intellij.thymeleaf.dialects.xml;

/**
 * Where an attribute processor of a dialect XML file applies.
 */
public interface AttributeRestrictions extends ThymleafDomElement {
}
