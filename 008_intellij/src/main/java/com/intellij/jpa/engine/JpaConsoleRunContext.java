package com.intellij.jpa.engine;

import com.intellij.database.console.JdbcConsoleRunContext;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.model.DatabaseSystem;
import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.SimpleJavaParameters;
import com.intellij.facet.Facet;
import com.intellij.jpa.highlighting.JpaHighlightingMessages;
import com.intellij.openapi.module.Module;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.psi.JavaPsiFacade;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.PathsList;

import java.io.File;
import java.net.URISyntaxException;
import java.security.CodeSource;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Launches the query console server of a persistence unit: the server class of the persistence support with the
 * module's classes, the driver of the unit's data source and the console's own jars.
 */
public class JpaConsoleRunContext implements ConsoleRunConfiguration.RunContext, Runnable {
  private static final String REMOTE_JPA_SERVER = "com.intellij.jpa.console.RemoteJpaServer";

  private final PersistencePackagePointer myUnitFile;
  private final ConsoleRunConfiguration myRunConfiguration;

  JpaConsoleRunContext(@NotNull PersistencePackagePointer unitFile, @NotNull ConsoleRunConfiguration runConfiguration) {
    myUnitFile = unitFile;
    myRunConfiguration = runConfiguration;
  }

  @Override
  public Module getModule() {
    Facet facet = myUnitFile.getFacetPointer().getFacet();
    return facet == null ? null : facet.getModule();
  }

  @Override
  public String getMainClassName() {
    return REMOTE_JPA_SERVER;
  }

  @Override
  public void collectClassPath(PathsList cp) throws ExecutionException {
    JdbcConsoleRunContext.addUtilJars(cp, shouldAddGroovy(getModule()));
    JdbcConsoleRunContext.addJdbcConsoleJars(cp);
    JdbcConsoleRunContext.addClassJar(cp, JpaEngine.class, REMOTE_JPA_SERVER);

    final PersistencePackage unit = myUnitFile.findElement();
    if (unit == null) throw new ExecutionException(JpaHighlightingMessages.message("jpaconsole.unit.not.found"));
    final PersistenceFacet facet = myUnitFile.getPersistenceFacet();
    if (facet == null) throw new ExecutionException(JpaHighlightingMessages.message("jpaconsole.facet.not.found"));

    addDataSourceJarsToClassPath(cp, unit, facet);
    addModuleClassPath(cp, getModule());
  }

  @Override
  public void tuneParams(@NotNull SimpleJavaParameters params) {
  }

  @Override
  public void run() {
    JpaConsole console = (JpaConsole)JpaConsole.newConsole(myUnitFile).withRunConfiguration(myRunConfiguration).build();
    console.showConsole(true);
  }

  /** Whether the module's classes use the script language runtime, which the server then needs too. */
  public static boolean shouldAddGroovy(@Nullable Module module) {
    return module != null && JavaPsiFacade.getInstance(module.getProject())
      .findClass("groovy.lang.GroovyObject", GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module)) != null;
  }

  /** Adds the jar (or folder) of the driver of the unit's data source, as the database part loads it. */
  public static void addDataSourceJarsToClassPath(@NotNull PathsList cp, @NotNull PersistencePackage unit, @NotNull PersistenceFacet facet) {
    DbDataSource dataSource = DbPsiFacade.getInstance(facet.getModule().getProject()).findDataSource(facet.getDataSourceId(unit));
    DatabaseSystem delegate = dataSource == null ? null : dataSource.getDelegate();
    String driverClass = delegate instanceof LocalDataSource ? ((LocalDataSource)delegate).getDriverClass() : null;
    if (driverClass == null) return;
    try {
      CodeSource source = Class.forName(driverClass, false, LocalDataSource.class.getClassLoader()).getProtectionDomain().getCodeSource();
      if (source != null && source.getLocation() != null) cp.add(new File(source.getLocation().toURI()));
    }
    catch (ClassNotFoundException | LinkageError | URISyntaxException ignored) {
      // a driver the database part cannot load is not added
    }
  }

  /** Adds the module's classes: its output, its libraries and the modules it depends on. */
  public static void addModuleClassPath(@NotNull PathsList cp, @Nullable Module module) {
    if (module == null) return;
    for (File root : GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module, false).getClassRoots()) cp.add(root);
  }
}
