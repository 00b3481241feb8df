// Host stand-in: the kinds of the data tree's common nodes.
package com.intellij.openapi.externalSystem.model;

import com.intellij.openapi.externalSystem.model.project.ModuleData;

public class ProjectKeys {
  public static final Key<ModuleData> MODULE = Key.create(ModuleData.class, 50);
}
