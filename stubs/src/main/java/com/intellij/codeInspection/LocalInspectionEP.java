// Host stand-in: a plugin.xml inspection registration (extension point localInspection).
package com.intellij.codeInspection;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.util.xmlb.annotations.Attribute;

public class LocalInspectionEP {
  public static final com.intellij.openapi.extensions.ExtensionPointName<LocalInspectionEP> EP_NAME =
    com.intellij.openapi.extensions.ExtensionPointName.create("com.intellij.localInspection");

  @Attribute("language")
  public String language;

  @Attribute("shortName")
  public String shortName;

  @Attribute("displayName")
  public String displayName;

  @Attribute("groupName")
  public String groupName;

  @Attribute("enabledByDefault")
  public boolean enabledByDefault;

  @Attribute("level")
  public String level;

  @Attribute("implementationClass")
  public String implementationClass;

  public LocalInspectionTool instantiateTool() {
    PluginRegistry registry = PluginRegistry.getInstance();
    return (LocalInspectionTool)registry.instantiate(registry.loadClass(implementationClass), null);
  }
}
