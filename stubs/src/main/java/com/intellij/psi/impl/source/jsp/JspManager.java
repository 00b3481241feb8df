// Host stand-in: finds tag library descriptors by URI for a page: the .tld files of the project's content whose
// <uri> is the one asked.
package com.intellij.psi.impl.source.jsp;

import com.intellij.openapi.project.Project;
import com.intellij.psi.jsp.BaseJspFile;
import com.intellij.psi.xml.XmlFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

public class JspManager {
  private final Map<String, XmlFile> myTlds = new LinkedHashMap<>();

  @NotNull
  public static JspManager getInstance(@NotNull Project project) {
    return project.getService(JspManager.class);
  }

  /** Makes a tag library descriptor known under its URI (the host finds them in the project's libraries and folders). */
  public void addTldFile(@NotNull String uri, @NotNull XmlFile tld) {
    myTlds.put(uri, tld);
  }

  @Nullable
  public XmlFile getTldFileByUri(@NotNull String uri, @NotNull BaseJspFile context) {
    return myTlds.get(uri);
  }
}
