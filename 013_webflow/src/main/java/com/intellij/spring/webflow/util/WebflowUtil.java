package com.intellij.spring.webflow.util;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.webflow.model.xml.Flow;
import com.intellij.util.xml.DomUtil;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.Nullable;

/**
 * Web flow helpers: whether a module has the library, and where a flow is registered.
 */
public class WebflowUtil {
  @NonNls public static final String FLOW_EXECUTION_CLASS = "org.springframework.webflow.execution.FlowExecution";

  private WebflowUtil() {
  }

  public static boolean isWebFlowAvailable(@Nullable Module module) {
    return module != null &&
           JavaPsiFacade.getInstance(module.getProject()).findClass(FLOW_EXECUTION_CLASS, GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null;
  }

  /**
   * Where a flow registry of the module registers the flow: a flow location whose path ends with the flow's file name,
   * or a location pattern (with * and **) that matches it; null when none does.
   */
  @Nullable
  public static PsiElement resolveFlow(@Nullable Flow flow) {
    final Module module = flow == null ? null : flow.getModule();
    final XmlFile file = flow == null ? null : DomUtil.getFile(flow);
    if (module == null || file == null) return null;
    final String fileName = file.getName();
    for (DomSpringBean registry : WebflowConfigUtil.getFlowRegistries(module)) {
      final XmlTag tag = registry.getXmlTag();
      if (tag == null) continue;
      for (XmlTag location : tag.getSubTags()) {
        final String attr = "flow-location-pattern".equals(location.getLocalName()) ? "value" : "path";
        final String path = location.getAttributeValue(attr);
        if (path == null) continue;
        if ("flow-location".equals(location.getLocalName()) && (path.equals(fileName) || path.endsWith("/" + fileName)) ||
            "flow-location-pattern".equals(location.getLocalName()) && matchesPattern(path, fileName)) {
          return location.getAttribute(attr).getValueElement();
        }
      }
    }
    return null;
  }

  /** The pattern's last segment against the file name: "*-flow.xml" matches "main-flow.xml". */
  private static boolean matchesPattern(String pattern, String fileName) {
    final String last = pattern.substring(pattern.lastIndexOf('/') + 1);
    return fileName.matches(last.replace(".", "\\.").replace("*", ".*"));
  }
}
