package com.intellij.thymeleaf.dialects.xml;

import com.intellij.thymeleaf.dialects.ThymeleafExpressionObject;

/**
 * Expression object read from a dialect XML file.
 */
public interface ThymeleafDomExpressionObject extends ThymleafDomElement, ThymeleafExpressionObject {
}
