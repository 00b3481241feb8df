/*
 * A template name that serves as its own reference to a template file.
 */
package com.intellij.thymeleaf.lang.psi;

public interface ThymesTemplateName extends ThymeleafTemplateNameReference {
}
