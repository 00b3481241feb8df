// Host stand-in: the kinds of source folders of an imported module.
package com.intellij.openapi.externalSystem.model.project;

public enum ExternalSystemSourceType {
  SOURCE, RESOURCE
}
