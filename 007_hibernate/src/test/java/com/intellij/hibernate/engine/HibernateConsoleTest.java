/*
 * Builds facet projects over small source copies of the mapping library's marker classes and
 * checks the console side of a session factory. Connecting tries to launch a server process whose
 * main class is absent, so the launch fails. Its message, which holds the command line, is parsed
 * for the main class and the class path. Other tests check which server class each set of markers
 * selects, that a renamed factory stops class path collection, and how parameter fields become the
 * sent request.
 */
package com.intellij.hibernate.engine;

import com.intellij.database.dataSource.DataSourceManagerEx;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.database.datagrid.DataRequest;
import com.intellij.database.run.ConsoleRunConfiguration;
import com.intellij.execution.ExecutionException;
import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.jpa.engine.JpaConsoleBase;
import com.intellij.jpa.engine.JpaEngine;
import com.intellij.jpa.ql.JpqlLanguage;
import com.intellij.jpa.view.editor.PersistencePackageAsVirtualFileImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The query console of a session factory: the server process it starts, and what it sends. */
class HibernateConsoleTest {
  private static final String CONFIGURATION = "package org.hibernate.cfg; public class Configuration {}";
  /**
   * Holds the 3.x and 5.2 markers; the newest match wins, so the version is Hibernate_5_2 and the
   * server class is console52's.
   */
  private static final Map<String, String> HIBERNATE_5_2 = Map.of(
    "org.hibernate.cfg.Configuration", CONFIGURATION,
    "org.hibernate.query.Query", "package org.hibernate.query; public interface Query {}");

  @TempDir Path myDir;

  @Test
  void connectingStartsTheServerOfTheModulesVersion() throws Exception {
    HibernateFacet facet = HibernateProjectFixture.facet(myDir, HIBERNATE_5_2, "shop");
    Project project = facet.getModule().getProject();
    // An in-memory data source, assigned to the unit below, so its driver's jar must appear on the
    // server's class path.
    LocalDataSource h2 = new LocalDataSource("h2", "org.h2.Driver", "jdbc:h2:mem:shop", "sa", null);
    DataSourceManagerEx.getInstanceEx(project).addDataSource(h2);
    facet.setDataSourceId(facet.getPersistenceUnits().get(0), h2.getUniqueId());

    PersistencePackagePointer[] units = HibernateConsoleRunContext.getPossiblePersistenceUnits(project);
    assertEquals(List.of("shop"), Arrays.stream(units).map(PersistencePackagePointer::getElementName).toList());
    HibernateConnectionManager manager = HibernateConnectionManager.getInstance(project);
    ConsoleRunConfiguration configuration = new ConsoleRunConfiguration(project, "shop");
    // No connection is returned: starting the server throws.
    ExecutionException error = assertThrows(ExecutionException.class, () -> manager.getConnection(units[0], configuration));

    // the server class is named by the part but is not in the project: the process ends at once
    String message = error.getMessage();
    // The leading space makes the name match as a separate word of the command line.
    assertTrue(message.contains(" com.intellij.hibernate.console52.RemoteHibernateServerImpl"), message);
    assertTrue(message.contains("Could not find or load main class"), message);
    // The word after -classpath is the class path, split by the platform's separator; this relies
    // on no entry containing whitespace.
    String[] words = message.split("\\s+");
    List<String> classPath = List.of(words[Arrays.asList(words).indexOf("-classpath") + 1].split(File.pathSeparator));
    // The module's compiled output and the library jar both sit under the fixture folder.
    assertTrue(classPath.contains(myDir.resolve("out/production/shop").toString()), classPath.toString());
    assertTrue(classPath.contains(myDir.resolve("lib/mapping.jar").toString()), classPath.toString());
    assertTrue(classPath.contains(location(org.h2.Driver.class)), "the data source's driver: " + classPath);
    assertTrue(classPath.contains(location(HibernateEngine.class)), "the server's jar: " + classPath);
    assertTrue(classPath.contains(location(JpaEngine.class)), "the persistence console's jar: " + classPath);
    assertTrue(classPath.contains(location(StringUtil.class)), "the host's utilities: " + classPath);
    // The failed start leaves no active configuration for the unit.
    assertEquals(List.of(), manager.getActiveConfigurations(units[0]));
  }

  @Test
  void theServerClassFollowsTheMappingLibrary() throws Exception {
    // Each case pairs the marker classes a project holds with the expected server class. "3" has
    // Configuration only and gives console3; "4" adds ServiceRegistry and gives console4; "5" adds
    // MetadataSources and gives console5. "none" has no marker, so the version is
    // Hibernate_Unknown, and the expected class is still console4's.
    String[][] cases = {
      {"3", "com.intellij.hibernate.console3.RemoteHibernateServerImpl"},
      {"4", "com.intellij.hibernate.console4.RemoteHibernateServerImpl"},
      {"5", "com.intellij.hibernate.console5.RemoteHibernateServerImpl"},
      {"none", "com.intellij.hibernate.console4.RemoteHibernateServerImpl"}};
    for (String[] c : cases) {
      Map<String, String> sources = new HashMap<>();
      if (!c[0].equals("none")) sources.put("org.hibernate.cfg.Configuration", CONFIGURATION);
      if (c[0].equals("4")) sources.put("org.hibernate.service.ServiceRegistry", "package org.hibernate.service; public interface ServiceRegistry {}");
      if (c[0].equals("5")) sources.put("org.hibernate.boot.MetadataSources", "package org.hibernate.boot; public class MetadataSources {}");
      // Each case gets its own folder, so the projects share no files.
      HibernateFacet facet = HibernateProjectFixture.facet(myDir.resolve(c[0]), sources, "shop");
      PersistencePackagePointer unit = PersistencePackageAsVirtualFileImpl.findFile(facet.getPersistenceUnits().get(0), facet);
      HibernateConsoleRunContext context = new HibernateConsoleRunContext(unit, new ConsoleRunConfiguration(facet.getModule().getProject(), "c"));
      assertEquals(c[1], context.getMainClassName(), c[0]);
      // a module without the mapping library offers no session factory to a console
      assertEquals(c[0].equals("none") ? 0 : 1, HibernateConsoleRunContext.getPossiblePersistenceUnits(facet.getModule().getProject()).length);
    }
  }

  @Test
  void aSessionFactoryThatIsGoneStopsTheLaunch() throws Exception {
    HibernateFacet facet = HibernateProjectFixture.facet(myDir, HIBERNATE_5_2, "shop");
    // The pointer is taken while the factory is still named shop.
    PersistencePackagePointer unit = PersistencePackageAsVirtualFileImpl.findFile(facet.getPersistenceUnits().get(0), facet);
    // the configuration is edited: the factory is renamed
    new XmlFileImpl(facet.getModule().getProject(), LocalFileSystem.getInstance().findFileByIoFile(myDir.resolve("hibernate.cfg.xml").toFile()),
                    XmlFileType.INSTANCE, new XmlTagImpl("hibernate-configuration").addSubTag(new XmlTagImpl("session-factory").addAttribute("name", "store")));
    HibernateConsoleRunContext context = new HibernateConsoleRunContext(unit, new ConsoleRunConfiguration(facet.getModule().getProject(), "c"));

    // Collecting the class path fails once the pointer's factory can no longer be found.
    ExecutionException error = assertThrows(ExecutionException.class, () -> context.collectClassPath(new com.intellij.util.PathsList()));
    assertEquals("The session factory of the console is gone", error.getMessage());
  }

  @Test
  void positionalParametersCountFromZero() throws Exception {
    HibernateFacet facet = HibernateProjectFixture.facet(myDir, HIBERNATE_5_2, "shop");
    PersistencePackage unit = facet.getPersistenceUnits().get(0);
    // No run configuration is given, so build makes one named after the unit; the query has one
    // named, one numbered and one bare positional parameter.
    HibernateConsole console = HibernateConsole.newConsole(PersistencePackageAsVirtualFileImpl.findFile(unit, facet))
      .withQuery("from Emp e where e.name = :name and e.id = ?2 and e.x = ?").build();
    // Builds the console's UI, so the language file, parameter fields and key bindings exist.
    console.showConsole(false);
    assertSame(JpqlLanguage.HQL, console.getLanguageConsole().getFile().getLanguage());
    List<DataRequest> requests = new ArrayList<>();
    // Every request the console sends is collected here.
    console.getMessageBus().attachProducer(requests::add);
    console.getParametersPanel().getField(":name").setText("bob");
    console.getParametersPanel().getField("?2").setText("7");
    console.getParametersPanel().getField("?").setText("x");

    JComponent component = console.getUi().getComponent();
    // The run action is looked up by its Ctrl+Enter binding and invoked directly, so no focus or
    // key event is needed.
    Object key = component.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).get(KeyStroke.getKeyStroke("control ENTER"));
    component.getActionMap().get(key).actionPerformed(new ActionEvent(component, ActionEvent.ACTION_PERFORMED, "run"));

    assertEquals(1, requests.size());
    // "?2" is the parameter named "2"; a bare "?" takes the position after those collected, counted from zero
    Map<Object, String> params = new HashMap<>();
    // The String "2" and the Integer 2 are distinct keys, so the numbered and the bare parameter
    // both have entries.
    params.put("name", "bob");
    params.put("2", "7");
    params.put(2, "x");
    assertEquals(params, ((JpaConsoleBase.LoadRequest)requests.get(0)).params);
  }

  private static String location(Class<?> aClass) throws Exception {
    // The code source URL becomes a file path through a URI, which decodes escapes such as %20, so
    // it compares with the class path entries.
    return new File(aClass.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
  }
}
