// Host stand-in: a bean model read from bean configuration files.
package com.intellij.spring.contexts.model;

import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.util.xml.DomFileElement;
import org.jetbrains.annotations.NotNull;

import java.util.Set;

public interface XmlSpringModel extends SpringModel {
  /** The files of the model itself (not those it includes). */
  @NotNull
  Set<DomFileElement<Beans>> getLocalModelsRoots();
}
