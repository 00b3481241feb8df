package com.intellij.thymeleaf.dialects.xml;

import com.intellij.thymeleaf.dialects.ThymeleafDialectItem;

/**
 * A processor declared in a dialect XML file.
 */
public interface ThymeleafDomProcessor extends ThymleafDomElement, ThymeleafDialectItem {
}
