// Host stand-in: a plugin.xml intention registration (extension point intentionAction): its class and category.
package com.intellij.codeInsight.intention;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.util.xmlb.annotations.Attribute;

public class IntentionActionBean {
  @Attribute("className")
  public String className;

  @Attribute("category")
  public String category;

  public IntentionAction instantiate() {
    PluginRegistry registry = PluginRegistry.getInstance();
    return (IntentionAction)registry.instantiate(registry.loadClass(className), null);
  }
}
