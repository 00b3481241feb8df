// Host stand-in: the beans of a module's bean model.
package com.intellij.spring.contexts.model;

import com.intellij.spring.model.SpringBeanPointer;
import org.jetbrains.annotations.NotNull;

import java.util.Collection;

public interface SpringModel {
  @NotNull
  Collection<SpringBeanPointer<?>> getAllCommonBeans();
}
