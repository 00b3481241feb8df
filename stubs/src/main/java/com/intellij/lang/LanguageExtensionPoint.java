// Host stand-in: a plugin.xml extension bound to a language: the language's id and the implementing class.
package com.intellij.lang;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.util.xmlb.annotations.Attribute;

public class LanguageExtensionPoint<T> {
  @Attribute("language")
  public String language;

  @Attribute("implementationClass")
  public String implementationClass;

  private volatile T myInstance;

  @SuppressWarnings("unchecked")
  public T getInstance() {
    T instance = myInstance;
    if (instance == null) {
      synchronized (this) {
        if (myInstance == null) {
          PluginRegistry registry = PluginRegistry.getInstance();
          myInstance = (T)registry.instantiate(registry.loadClass(implementationClass), null);
        }
        instance = myInstance;
      }
    }
    return instance;
  }
}
