/*
 * Collects flow registry elements and flow location properties from the XML Spring models of a
 * module. Every public method starts from getRoots, which gathers the local root elements of each
 * XML Spring model, so results are recomputed on every call. Registries declared as tags are found
 * by scanning the direct children of each beans root for the webflow-config namespace and mapping
 * those tags to DOM Spring beans. Registry factory beans are found by their class instead.
 */
package com.intellij.spring.webflow.util;

import com.intellij.openapi.module.Module;
import com.intellij.psi.xml.XmlTag;
import com.intellij.spring.SpringManager;
import com.intellij.spring.contexts.model.SpringModel;
import com.intellij.spring.contexts.model.XmlSpringModel;
import com.intellij.spring.model.xml.DomSpringBean;
import com.intellij.spring.model.xml.beans.Beans;
import com.intellij.spring.model.xml.beans.SpringBean;
import com.intellij.spring.model.xml.beans.SpringProperty;
import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;

/**
 * The flow registries of a module's bean configurations: &lt;flow-registry&gt; of the flow configuration namespace
 * (version 2.0), &lt;registry&gt; or registry factory beans (version 1.0).
 */
public class WebflowConfigUtil {
  @NonNls public static final String WEBFLOW_CONFIG_NAMESPACE = "http://www.springframework.org/schema/webflow-config";
  /**
   * Compared with a bean's resolved class by exact qualified name, so subclasses are not
   * recognised.
   */
  @NonNls public static final String REGISTRY_FACTORY_BEAN_CLASS = "org.springframework.webflow.engine.builder.xml.XmlFlowRegistryFactoryBean";
  @NonNls private static final String FLOW_LOCATIONS_PROPERTY = "flowLocations";

  private WebflowConfigUtil() {
  }

  @NotNull
  public static List<DomSpringBean> getFlowRegistries(@NotNull Module module) {
    // A flow-registry tag in another namespace, or one whose DOM element is not a DomSpringBean,
    // is left out.
    return findTags(module, "flow-registry");
  }

  @NotNull
  public static List<DomSpringBean> getFlowRegistries10(@NotNull Module module) {
    // findTags returns a new list, so the factory beans can be appended to it.
    final List<DomSpringBean> result = findTags(module, "registry");
    for (SpringBean bean : getBeans(module)) {
      // Beans whose class does not resolve are skipped.
      if (bean.getBeanClass() != null && REGISTRY_FACTORY_BEAN_CLASS.equals(bean.getBeanClass().getQualifiedName())) result.add(bean);
    }
    return result;
  }

  /** The flowLocations properties of other beans, which register flows too. */
  @NotNull
  public static List<SpringProperty> getAdditionalConfigProperties(@NotNull Module module) {
    final List<SpringProperty> result = new ArrayList<>();
    for (SpringBean bean : getBeans(module)) {
      for (SpringProperty property : bean.getProperties()) {
        // Only properties of the top-level beans in each root are examined, matched by exact
        // property name.
        if (FLOW_LOCATIONS_PROPERTY.equals(property.getName().getStringValue())) result.add(property);
      }
    }
    return result;
  }

  private static List<SpringBean> getBeans(Module module) {
    final List<SpringBean> result = new ArrayList<>();
    for (DomFileElement<Beans> root : getRoots(module)) result.addAll(root.getRootElement().getBeans());
    return result;
  }

  private static List<DomSpringBean> findTags(Module module, String localName) {
    final List<DomSpringBean> result = new ArrayList<>();
    for (DomFileElement<Beans> root : getRoots(module)) {
      final XmlTag rootTag = root.getRootElement().getXmlTag();
      if (rootTag == null) continue;
      for (XmlTag tag : rootTag.getSubTags()) {
        if (localName.equals(tag.getLocalName()) && WEBFLOW_CONFIG_NAMESPACE.equals(tag.getNamespace())) {
          // The tag is mapped back to its DOM element, and only elements that the DOM model
          // exposes as DomSpringBean are kept.
          final DomElement element = DomManager.getDomManager(module.getProject()).getDomElement(tag);
          if (element instanceof DomSpringBean) result.add((DomSpringBean)element);
        }
      }
    }
    return result;
  }

  private static List<DomFileElement<Beans>> getRoots(Module module) {
    final List<DomFileElement<Beans>> result = new ArrayList<>();
    for (SpringModel model : SpringManager.getInstance(module.getProject()).getAllModels(module)) {
      // Only XML-based models contribute; other SpringModel kinds are ignored, and roots are not
      // deduplicated across models.
      if (model instanceof XmlSpringModel) result.addAll(((XmlSpringModel)model).getLocalModelsRoots());
    }
    return result;
  }
}
