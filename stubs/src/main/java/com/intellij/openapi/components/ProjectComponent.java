// Host stand-in: a component made for each open project (declared under project-components).
package com.intellij.openapi.components;

public interface ProjectComponent {
  default void projectOpened() {
  }

  default void projectClosed() {
  }

  default void initComponent() {
  }

  default void disposeComponent() {
  }
}
