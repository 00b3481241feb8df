package com.intellij.hibernate.engine;

import com.intellij.hibernate.util.HibernateUtil;
import com.intellij.openapi.module.Module;

import org.jetbrains.annotations.Nullable;

/**
 * The query console engine of session factories. Its class marks the jar that holds the console's server classes
 * (the servers themselves are not in the project).
 */
public final class HibernateEngine {
  private HibernateEngine() {
  }

  /** Whether the module's classes and libraries hold a version of the mapping library. */
  public static boolean isAvailable(@Nullable Module module) {
    return module != null && HibernateUtil.getHibernateVersion(module) != HibernateUtil.HibernateVersion.Hibernate_Unknown;
  }
}
