// Host stand-in: a plugin.xml extension bound to a key: the key and the implementing class, made once when asked.
package com.intellij.util;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.util.xmlb.annotations.Attribute;

public class KeyedLazyInstanceEP<T> {
  @Attribute("key")
  public String key;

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
