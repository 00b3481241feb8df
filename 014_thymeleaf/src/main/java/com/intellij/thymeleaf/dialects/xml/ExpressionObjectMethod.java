package com.intellij.thymeleaf.dialects.xml;

/**
 * A method of an expression object, declared in a dialect XML file.
 */
public interface ExpressionObjectMethod extends ThymleafDomElement {
}
