/*
 * Declares an extension point through which plugins supply the properties files that message keys
 * are looked up in. Each registered provider returns its own files for a given context element.
 */
package com.intellij.thymeleaf.lang.support;

import com.intellij.lang.properties.psi.PropertiesFile;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.psi.PsiElement;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;

/**
 * Finds the message bundles whose keys a message expression may name.
 */
public abstract class ThymeleafBundleProvider {
  /**
   * Implementations are registered under this name in plugin configuration, and this same name is
   * used to read them back.
   */
  public static final ExtensionPointName<ThymeleafBundleProvider> EP_NAME = ExtensionPointName.create("com.intellij.thymeleaf.bundleProvider");

  @NotNull
  public abstract Collection<PropertiesFile> getPropertiesFile(@NotNull PsiElement contextElement);
}
