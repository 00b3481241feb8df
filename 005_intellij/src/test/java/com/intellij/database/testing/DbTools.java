package com.intellij.database.testing;

import com.intellij.database.psi.DbDataSource;
import com.intellij.database.psi.DbElement;
import com.intellij.database.psi.DbPsiFacade;
import com.intellij.ide.impl.dataRules.GetDataRule;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.LangDataKeys;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.util.KeyedLazyInstanceEP;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Project folders with data sources, and actions run on them as the start runs them.
 */
public final class DbTools {
  public static final String PG_URL = "jdbc:postgresql://127.0.0.1:5432/test";
  public static final String MARIADB_URL = "jdbc:mariadb://127.0.0.1:3306/";

  private DbTools() {
  }

  /** A project folder whose .idea/dataSources.xml holds the data sources, given as name, URL and user; the name is the id. */
  public static Project project(Path dir, String... nameUrlUser) throws Exception {
    StringBuilder xml = new StringBuilder("<data-sources>\n");
    for (int i = 0; i < nameUrlUser.length; i += 3) {
      xml.append("  <data-source name=\"").append(nameUrlUser[i]).append("\" uuid=\"").append(nameUrlUser[i]).append("\">\n")
        .append("    <url>").append(nameUrlUser[i + 1]).append("</url>\n")
        .append("    <user>").append(nameUrlUser[i + 2]).append("</user>\n")
        .append("  </data-source>\n");
    }
    Files.createDirectories(dir.resolve(".idea"));
    Files.write(dir.resolve(".idea/dataSources.xml"), xml.append("</data-sources>\n").toString().getBytes(StandardCharsets.UTF_8));
    return new ProjectImpl(dir);
  }

  public static DbDataSource dataSource(Project project, String name) {
    for (DbDataSource dataSource : DbPsiFacade.getInstance(project).getDataSources()) {
      if (dataSource.getName().equals(name)) return dataSource;
    }
    throw new AssertionError("No data source " + name);
  }

  /** The element of the path of names down from the element. */
  public static DbElement element(DbElement from, String... names) {
    DbElement current = from;
    for (String name : names) {
      DbElement parent = current;
      current = parent.getDbChildren(DbElement.class, com.intellij.database.model.ObjectKind.NONE).find(o -> o.getName().equals(name));
      if (current == null) throw new AssertionError("No " + name + " in " + parent);
    }
    return current;
  }

  /** A data context of the project, the selected elements and the other data, given as key and value. */
  public static DataContext context(Project project, PsiElement[] selection, Object... keyValues) {
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    if (selection != null) data.put(LangDataKeys.PSI_ELEMENT_ARRAY.getName(), selection);
    for (int i = 0; i < keyValues.length; i += 2) data.put((String)keyValues[i], keyValues[i + 1]);
    // as the start's context: what the data lacks, the data rules of the key give
    return dataId -> data.containsKey(dataId) ? data.get(dataId) : fromRules(dataId, data::get);
  }

  private static Object fromRules(String dataId, DataProvider provider) {
    for (Object o : PluginRegistry.getInstance().getExtensions("com.intellij.getDataRule", null)) {
      KeyedLazyInstanceEP<?> ep = (KeyedLazyInstanceEP<?>)o;
      Object data = dataId.equals(ep.key) ? ((GetDataRule)ep.getInstance()).getData(provider) : null;
      if (data != null) return data;
    }
    return null;
  }

  public static AnAction action(String id) {
    AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null) throw new AssertionError("No action " + id);
    return action;
  }

  /** Updates the action in the context; the event holds the presentation. */
  public static AnActionEvent update(AnAction action, DataContext context) {
    AnActionEvent event = new AnActionEvent(null, context, ActionPlaces.MAIN_MENU, action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
    ApplicationManager.getApplication().invokeAndWait(() -> action.beforeActionPerformedUpdate(event));
    return event;
  }

  /** Updates and performs the action, then waits for the background tasks it queued. */
  public static AnActionEvent perform(AnAction action, DataContext context) throws InterruptedException {
    AnActionEvent event = update(action, context);
    ApplicationManager.getApplication().invokeAndWait(() -> action.actionPerformed(event));
    ProgressManager.getInstance().waitForBackgroundTasks();
    ApplicationManager.getApplication().invokeAndWait(() -> { });
    return event;
  }

  /** Runs the start in a JVM of its own with the Java options and the start's arguments; its output, once it ended with 0. */
  public static String start(List<String> options, String... arguments) throws Exception {
    List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
    command.addAll(options);
    command.addAll(List.of("-cp", System.getProperty("java.class.path"), "com.intellij.idea.Main"));
    command.addAll(List.of(arguments));
    Process start = new ProcessBuilder(command).redirectErrorStream(true).start();
    String output = new String(start.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    if (start.waitFor() != 0) throw new AssertionError("The start ended with " + start.exitValue() + ":\n" + output);
    return output;
  }
}
