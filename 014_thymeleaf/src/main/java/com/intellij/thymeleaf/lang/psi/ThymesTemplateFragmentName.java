/*
 * Names a fragment and, through its supertype, serves as its own reference to that fragment.
 */
package com.intellij.thymeleaf.lang.psi;

public interface ThymesTemplateFragmentName extends ThymeleafTemplateFragmentReference {
}
