/*
 * Describes how to launch the remote Hibernate console process for one persistence unit: which
 * server main class to run, chosen by the module's Hibernate version, and which jars go on its
 * classpath. HibernateConnectionManagerImpl creates one instance per unit and run configuration.
 * As a Runnable it opens the Hibernate console window for the same unit.
 * getPossiblePersistenceUnits separately gathers the project's units usable for such a console.
 */
package com.intellij.hibernate.engine;

import com.intellij.database.console.JdbcConsoleRunContext;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.facet.Facet;
import com.intellij.hibernate.HibernateMessages;
import com.intellij.hibernate.util.HibernateUtil;
import com.intellij.jpa.engine.JpaConsoleRunContext;
import com.intellij.jpa.engine.JpaEngine;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.persistence.util.PersistenceCommonUtil;
import com.intellij.util.PathsList;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class HibernateConsoleRunContext implements ConsoleRunConfiguration.RunContext, Runnable {

  /**
   * Server entry points, one per supported Hibernate line. getMainClassName picks one, and
   * collectClassPath adds it from the jar that holds HibernateEngine.
   */
  private static final String REMOTE_HIBERNATE_SERVER_5_2 = "com.intellij.hibernate.console52.RemoteHibernateServerImpl";
  private static final String REMOTE_HIBERNATE_SERVER_50 = "com.intellij.hibernate.console5.RemoteHibernateServerImpl";
  private static final String REMOTE_HIBERNATE_SERVER_40 = "com.intellij.hibernate.console4.RemoteHibernateServerImpl";
  private static final String REMOTE_HIBERNATE_SERVER_30 = "com.intellij.hibernate.console3.RemoteHibernateServerImpl";

  private final ConsoleRunConfiguration myRunConfiguration;
  private final PersistencePackagePointer myUnitFile;

  HibernateConsoleRunContext(PersistencePackagePointer unitFile, ConsoleRunConfiguration runConfiguration) {
    myUnitFile = unitFile;
    myRunConfiguration = runConfiguration;
  }

  /**
   * Walks every persistence facet in the project, skips modules where HibernateEngine is not
   * available, and wraps each remaining unit as a file pointer.
   */
  public static PersistencePackagePointer[] getPossiblePersistenceUnits(final Project project) {
    final ArrayList<PersistencePackagePointer> model = new ArrayList<>();

    for (final PersistenceFacet facet : PersistenceCommonUtil.getAllPersistenceFacets(project)) {
      if (!HibernateEngine.isAvailable(facet.getModule())) continue;

      for (final PersistencePackage unit : facet.getPersistenceUnits()) {
        model.add(PersistencePackageAsVirtualFileImpl.findFile(unit, facet));
      }
    }

    return model.toArray(new PersistencePackagePointer[model.size()]);
  }

  @Override
  public Module getModule() {
    // Returns null when the facet behind the pointer can no longer be resolved, so callers must
    // cope with a null module.
    Facet facet = myUnitFile.getFacetPointer().getFacet();
    return facet == null ? null : facet.getModule();
  }

  @Override
  public String getMainClassName() {
    // For example, a module on Hibernate 5.0 gets the console5 server and one on 3.x gets the
    // console3 server. With no module, or a version the switch does not match, the 4.x server is
    // used.
    final Module module = getModule();
    if (module != null) {
        switch (HibernateUtil.getHibernateVersion(module)) {
            case Hibernate_5_2:
                return REMOTE_HIBERNATE_SERVER_5_2;
            case Hibernate_5_0:
                return REMOTE_HIBERNATE_SERVER_50;
            case Hibernate_4_X:
                return REMOTE_HIBERNATE_SERVER_40;
            case Hibernate_3_X:
                return REMOTE_HIBERNATE_SERVER_30;
        }

    }

    return REMOTE_HIBERNATE_SERVER_40;
  }

  @Override
  public void collectClassPath(PathsList cp) throws ExecutionException {
    // Helper jars come first, then the server class and the JPA and facade classes it needs, and
    // only then the unit's data source jars and the module's own classpath.
    JdbcConsoleRunContext.addUtilJars(cp, JpaConsoleRunContext.shouldAddGroovy(getModule()));
    JdbcConsoleRunContext.addJdbcConsoleJars(cp);
    JdbcConsoleRunContext.addClassJar(cp, HibernateEngine.class, getMainClassName());
    JdbcConsoleRunContext.addClassJar(cp, JpaEngine.class, "com.intellij.jpa.console.RemoteJpaServer");
    JdbcConsoleRunContext.addClassJar(cp, HibernateEngine.class, "com.intellij.hibernate.remote.HibernateFacade");
    
    final PersistencePackage unit = myUnitFile.findElement();
    // A unit or facet that can no longer be resolved aborts the launch with an ExecutionException,
    // before any data source or module entries are added.
    if (unit == null) throw new ExecutionException(HibernateMessages.message("hqlconsole.unit.not.found"));

    final PersistenceFacet facet = myUnitFile.getPersistenceFacet();
    if (facet == null) throw new ExecutionException(HibernateMessages.message("hqlconsole.facet.not.found"));

    JpaConsoleRunContext.addDataSourceJarsToClassPath(cp, unit, facet);
    JpaConsoleRunContext.addModuleClassPath(cp, getModule());
  }

  @Override
  public void tuneParams(@NotNull SimpleJavaParameters params) {
  }

  @Override
  public void run() {
    // Builds a console bound to this unit and run configuration and shows it. The cast relies on
    // newConsole producing a HibernateConsole.
    HibernateConsole console = (HibernateConsole)HibernateConsole.newConsole(myUnitFile).withRunConfiguration(myRunConfiguration).build();
    console.showConsole(true);
  }
}
