// Host stand-in: finds the XML files of a project that a typed model describes. The stand-in host builds no typed
// models of XML files, so it finds none.
package com.intellij.util.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import org.jetbrains.annotations.NotNull;

import java.util.Collections;
import java.util.List;

public class DomService {
  private static final DomService INSTANCE = new DomService();

  @NotNull
  public static DomService getInstance() {
    return INSTANCE;
  }

  @NotNull
  public <T extends DomElement> List<DomFileElement<T>> getFileElements(@NotNull Class<T> clazz, @NotNull Project project, @NotNull GlobalSearchScope scope) {
    return Collections.emptyList();
  }
}
