package com.intellij.hibernate.util;

import com.intellij.openapi.module.Module;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;

import org.jetbrains.annotations.NotNull;

/**
 * Helpers of the object-relational mapping support.
 */
public class HibernateUtil {
  /** The major versions of the mapping library, each told by a class it brought in. */
  public enum HibernateVersion {
    Hibernate_5_2("org.hibernate.query.Query"),
    Hibernate_5_0("org.hibernate.boot.MetadataSources"),
    Hibernate_4_X("org.hibernate.service.ServiceRegistry"),
    Hibernate_3_X("org.hibernate.cfg.Configuration"),
    Hibernate_Unknown(null);

    private final String myMarkerClass;

    HibernateVersion(String markerClass) {
      myMarkerClass = markerClass;
    }
  }

  private HibernateUtil() {
  }

  /** The newest version whose marker class the module's classes and libraries hold; Hibernate_Unknown for none. */
  @NotNull
  public static HibernateVersion getHibernateVersion(@NotNull Module module) {
    JavaPsiFacade facade = JavaPsiFacade.getInstance(module.getProject());
    GlobalSearchScope scope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module);
    for (HibernateVersion version : HibernateVersion.values()) {
      if (version.myMarkerClass != null && facade.findClass(version.myMarkerClass, scope) != null) return version;
    }
    return HibernateVersion.Hibernate_Unknown;
  }
}
