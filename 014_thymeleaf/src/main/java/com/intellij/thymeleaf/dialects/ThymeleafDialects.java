/*
 * Answers which Thymeleaf dialects apply to a project, and which expression language and namespace
 * URIs a dialect class name maps to. Two static tables are filled once in the static initializer
 * and map dialect class names to a language and to namespace URI arrays. Lookups in these tables
 * return null for a null or unknown name. A project's dialects combine those declared as root
 * elements of DOM-model XML files with those registered through the extension point, and a hash
 * set merges equal entries.
 */
package com.intellij.thymeleaf.dialects;

import com.intellij.openapi.extensions.Extensions;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.thymeleaf.constants.ThymeleafNamespaceConstants;
import com.intellij.thymeleaf.dialects.xml.ThymeleafDomDialect;
import com.intellij.thymeleaf.lang.ThymeleafLanguage;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomService;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_DIALECT_3;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_DIALECT_4;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_SECURITY_DIALECT_3;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.SPRING_SECURITY_DIALECT_4;
import static com.intellij.thymeleaf.constants.ThymeleafCommonConstants.STANDARD_DIALECT;

public class ThymeleafDialects {

  /**
   * Only the two Spring Security dialects have an entry here, so getLanguage returns null for the
   * standard and Spring dialect names too.
   */
  private static Map<String, ThymeleafLanguage> dialects = ContainerUtil.newHashMap();
  private static Map<String, String[]> namespaces = ContainerUtil.newHashMap();

  static {
    dialects.put(SPRING_SECURITY_DIALECT_3, ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS);
    dialects.put(SPRING_SECURITY_DIALECT_4, ThymeleafLanguage.SPRING_SECURITY_EXPRESSIONS);

    namespaces.put(STANDARD_DIALECT, ThymeleafNamespaceConstants.THYMELEAF_URIS);
    namespaces.put(SPRING_DIALECT_3, ThymeleafNamespaceConstants.THYMELEAF_SPRING_URIS);
    namespaces.put(SPRING_DIALECT_4, ThymeleafNamespaceConstants.THYMELEAF_SPRING_URIS);
    namespaces.put(SPRING_SECURITY_DIALECT_3, ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_3_URIS);
    namespaces.put(SPRING_SECURITY_DIALECT_4, ThymeleafNamespaceConstants.THYMELEAF_SPRING_SECURITY_4_URIS);
  }

  /**
   * Dialects are gathered in a hash set, so the array order is unspecified and equal dialects from
   * the two sources appear once.
   */
  public static ThymeleafDialect[] getDialects(@NotNull Project project) {
    Set<ThymeleafDialect> dialects = ContainerUtil.newHashSet();

    ContainerUtil.addAllNotNull(dialects, getDomDialects(project));
    ContainerUtil.addAllNotNull(dialects, Extensions.getExtensions(ThymeleafDialect.EP_NAME));

    return dialects.toArray(new ThymeleafDialect[dialects.size()]);
  }

  @NotNull
  private static Set<ThymeleafDialect> getDomDialects(@NotNull Project project) {
    // While indexes are being built, the DOM file search is skipped and only extension-point
    // dialects are returned, so results can differ before and after indexing.
    if (DumbService.isDumb(project)) {
      return Collections.emptySet();
    }

    // Each descriptor file's root element is itself the dialect, giving one dialect per file;
    // allScope also searches libraries, not just project sources.
    return ContainerUtil.map2Set(
      DomService.getInstance().getFileElements(ThymeleafDomDialect.class, project, GlobalSearchScope.allScope(project)),
      (Function<DomFileElement<ThymeleafDomDialect>, ThymeleafDialect>)DomFileElement::getRootElement);
  }

  @Nullable
  public static ThymeleafLanguage getLanguage(@Nullable String dialectFQN) {
    return dialectFQN == null ? null : dialects.get(dialectFQN);
  }

  @Nullable
  public static String[] getNamespaces(@Nullable String dialectFQN) {
    return dialectFQN == null ? null : namespaces.get(dialectFQN);
  }

  /**
   * Builds a new set from every table entry, so callers may change it; arrays shared by two keys,
   * such as the Spring URIs, add their URIs only once.
   */
  public static Set<String> getImplicitNamespaces() {
    Set<String> ns = ContainerUtil.newHashSet();
    for (String[] strings : namespaces.values()) {
      ContainerUtil.addAllNotNull(ns, strings);
    }
    return ns;
  }
}
