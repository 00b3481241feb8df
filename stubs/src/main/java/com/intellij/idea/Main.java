// Host stand-in: the host's start. Reads every META-INF/plugin.xml on the class path and then
//   list                                       prints every registration and loads each class it names;
//   action <id> <project folder> [key=value …] updates and performs an action with a data context made of the
//                                              project, file=<path> (files=<a,b>) and any other key=value, and
//                                              the data rules' data (dialogs=ok answers its dialogs with OK);
//   run <configuration name> <project folder>  reads the stored run configuration (.idea/workspace.xml or
//                                              .idea/runConfigurations/*.xml), checks it and runs it with Run.
package com.intellij.idea;

import com.intellij.execution.ExecutionManager;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.execution.configurations.RuntimeConfigurationWarning;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.runners.DefaultProgramRunner;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.runners.ProgramRunner;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;

import java.io.File;
import java.util.*;

public class Main {
  private static final Set<String> CLASS_ATTRIBUTES =
    Set.of("implementation", "instance", "serviceInterface", "serviceImplementation", "class", "interface", "beanClass", "provider",
           "className");

  /**
   * Unlike the platform's Main, which starts the IDE, this stub runs one command and exits with
   * its status: 2 for a usage error; for list, 1 when any class fails; for action, 1 on a missing
   * file, an unknown action or a hidden or disabled one; for run, the exit code of the last
   * process to end.
   */
  public static void main(String[] args) throws Exception {
    int status = args.length == 0 ? usage() : switch (args[0]) {
      case "list" -> list();
      case "action" -> args.length < 3 ? usage() : action(args[1], new File(args[2]), Arrays.asList(args).subList(3, args.length));
      case "run" -> args.length < 3 ? usage() : run(args[1], new File(args[2]));
      default -> usage();
    };
    // the start ends as the host exits: the application is closed
    com.intellij.openapi.util.Disposer.dispose(ApplicationManager.getApplication());
    System.out.flush();
    System.exit(status);
  }

  private static int usage() {
    System.err.println("usage: list | action <id> <project folder> [key=value ...] | run <configuration name> <project folder>");
    return 2;
  }

  // ---- list

  private static int list() {
    PluginRegistry registry = PluginRegistry.getInstance();
    int failures = 0;
    for (PluginRegistry.Plugin plugin : registry.getPlugins()) {
      System.out.println("plugin " + plugin.id);
      for (PluginRegistry.ExtensionPointDecl ep : registry.getExtensionPoints().values()) {
        if (ep.plugin != plugin) continue;
        failures += check("  extension point " + ep.name, ep.interfaceName != null ? ep.interfaceName : ep.beanClassName);
      }
      for (Map.Entry<String, List<Element>> entry : registry.getExtensionElements().entrySet()) {
        for (Element element : entry.getValue()) {
          if (registry.getOwner(element) != plugin) continue;
          String line = "  extension " + entry.getKey();
          if (!registry.getExtensionPoints().containsKey(entry.getKey())) {
            System.out.println(line + ": FAILED, no such extension point");
            failures++;
            continue;
          }
          failures += checkAttributes(line, element);
        }
      }
      for (String level : List.of("application", "project", "module")) {
        for (PluginRegistry.ServiceDecl service : registry.getServices(level).values()) {
          if (service.plugin != plugin) continue;
          failures += check("  " + level + " service " + service.interfaceName, service.interfaceName, service.implementationName);
        }
        for (PluginRegistry.ServiceDecl component : registry.getComponents(level).values()) {
          if (component.plugin != plugin) continue;
          failures += check("  " + level + " component " + component.interfaceName, component.interfaceName, component.implementationName);
        }
      }
      for (Map.Entry<String, Element> entry : registry.getActionElements().entrySet()) {
        if (registry.getOwner(entry.getValue()) != plugin) continue;
        String className = entry.getValue().getAttributeValue("class");
        String line = "  " + entry.getValue().getName() + " " + entry.getKey();
        if (className == null) System.out.println(line);
        else failures += check(line, className);
      }
    }
    System.out.println(failures == 0 ? "all classes load" : failures + " classes fail to load");
    return failures == 0 ? 0 : 1;
  }

  private static int checkAttributes(String line, Element element) {
    List<String> names = new ArrayList<>();
    for (Object o : element.getAttributes()) {
      org.jdom.Attribute attribute = (org.jdom.Attribute)o;
      if ((CLASS_ATTRIBUTES.contains(attribute.getName()) || attribute.getName().endsWith("Class")) && attribute.getValue().contains(".")) {
        names.add(attribute.getValue());
      }
    }
    return check(line, names.toArray(new String[0]));
  }

  private static int check(String line, String... classNames) {
    StringBuilder text = new StringBuilder(line).append(':');
    int failures = 0;
    for (String name : new LinkedHashSet<>(Arrays.asList(classNames))) {
      if (name == null) continue;
      text.append(' ').append(name);
      try {
        // asking for the members resolves the classes their signatures name
        Class<?> aClass = PluginRegistry.getInstance().loadClass(name);
        aClass.getDeclaredConstructors();
        aClass.getDeclaredMethods();
        aClass.getDeclaredFields();
        text.append(" ok");
      }
      catch (Throwable e) {
        text.append(" FAILED (").append(e).append(')');
        failures++;
      }
    }
    System.out.println(text);
    return failures;
  }

  // ---- action

  private static int action(String id, File folder, List<String> arguments) throws Exception {
    loadApplication();
    Project project = new ProjectImpl(folder.toPath());
    Map<String, Object> data = new HashMap<>();
    data.put(CommonDataKeys.PROJECT.getName(), project);
    for (String argument : arguments) {
      int eq = argument.indexOf('=');
      if (eq < 0) return usage();
      String key = argument.substring(0, eq);
      String value = argument.substring(eq + 1);
      if (key.equals("file") || key.equals("files")) {
        List<VirtualFile> files = new ArrayList<>();
        for (String path : value.split(",")) {
          File file = new File(path).isAbsolute() ? new File(path) : new File(folder, path);
          VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByIoFile(file);
          if (virtualFile == null) {
            System.err.println("No such file: " + file);
            return 1;
          }
          files.add(virtualFile);
        }
        data.put(CommonDataKeys.VIRTUAL_FILE.getName(), files.get(0));
        com.intellij.openapi.module.Module module = com.intellij.openapi.module.ModuleUtilCore.findModuleForFile(files.get(0), project);
        if (module != null) data.put(LangDataKeys.MODULE.getName(), module);
        data.put(CommonDataKeys.VIRTUAL_FILE_ARRAY.getName(), files.toArray(VirtualFile.EMPTY_ARRAY));
      }
      else {
        data.put(key, value);
      }
    }
    com.intellij.ide.errorTreeView.NewErrorTreeViewPanel.ECHO_TO_STDOUT = true;
    AnAction action = ActionManager.getInstance().getAction(id);
    if (action == null) {
      System.err.println("No action " + id);
      return 1;
    }
    // dialogs=ok: the user answers every dialog with OK
    if ("ok".equals(data.get("dialogs"))) com.intellij.openapi.ui.Messages.setTestDialog(message -> 0);
    // data the arguments do not give comes, as in the host, from the data rules of its key (com.intellij.getDataRule)
    DataProvider given = data::get;
    DataContext context = dataId -> data.containsKey(dataId) ? data.get(dataId) : dataFromRules(dataId, given);
    AnActionEvent event = new AnActionEvent(null, context, ActionPlaces.MAIN_MENU, action.getTemplatePresentation().clone(),
                                            ActionManager.getInstance(), 0);
    ApplicationManager.getApplication().invokeAndWait(() -> action.beforeActionPerformedUpdate(event));
    Presentation presentation = event.getPresentation();
    System.out.println("action " + id + " \"" + presentation.getText() + "\": " + (presentation.isVisible() ? "visible" : "hidden") +
                       ", " + (presentation.isEnabled() ? "enabled" : "disabled"));
    if (!presentation.isEnabledAndVisible()) return 1;
    ApplicationManager.getApplication().invokeAndWait(() -> action.actionPerformed(event));
    ApplicationManager.getApplication().invokeAndWait(() -> { });
    // the background tasks the action queued end first
    com.intellij.openapi.progress.ProgressManager.getInstance().waitForBackgroundTasks();
    ApplicationManager.getApplication().invokeAndWait(() -> { });
    // the project is closed: its services end the helper processes they started (language services)
    com.intellij.openapi.util.Disposer.dispose(project);
    waitForProcesses(project);
    return 0;
  }

  /** The data of the key by the first data rule of the key that gives it; null when none does. */
  private static Object dataFromRules(String dataId, DataProvider provider) {
    for (Object o : PluginRegistry.getInstance().getExtensions("com.intellij.getDataRule", null)) {
      com.intellij.util.KeyedLazyInstanceEP<?> ep = (com.intellij.util.KeyedLazyInstanceEP<?>)o;
      if (!dataId.equals(ep.key)) continue;
      Object data = ((com.intellij.ide.impl.dataRules.GetDataRule)ep.getInstance()).getData(provider);
      if (data != null) return data;
    }
    return null;
  }

  /** As the host does at its start: the application load listeners are told the settings folder (idea.config.path). */
  private static void loadApplication() {
    for (com.intellij.ide.ApplicationLoadListener listener : com.intellij.ide.ApplicationLoadListener.EP_NAME.getExtensionList()) {
      listener.beforeApplicationLoaded(ApplicationManager.getApplication(), com.intellij.openapi.application.PathManager.getConfigPath());
    }
  }

  // ---- run

  private static int run(String name, File folder) throws Exception {
    loadApplication();
    Project project = new ProjectImpl(folder.toPath());
    Element element = findConfiguration(folder, name);
    if (element == null) {
      System.err.println("No run configuration '" + name + "' in " + folder);
      return 1;
    }
    String typeId = element.getAttributeValue("type");
    ConfigurationType type = ConfigurationType.CONFIGURATION_TYPE_EP.getExtensionList().stream()
      .filter(t -> t.getId().equals(typeId)).findFirst().orElse(null);
    if (type == null) {
      System.err.println("Unknown run configuration type " + typeId);
      return 1;
    }
    String factoryName = element.getAttributeValue("factoryName");
    ConfigurationFactory factory = Arrays.stream(type.getConfigurationFactories())
      .filter(f -> factoryName == null || f.getName().equals(factoryName)).findFirst().orElse(type.getConfigurationFactories()[0]);
    RunConfiguration configuration = factory.createTemplateConfiguration(project);
    configuration.setName(name);
    // as the host does, path macros ($PROJECT_DIR$, $USER_HOME$) are expanded before the configuration reads them
    com.intellij.openapi.components.PathMacroManager.getInstance(project).expandPaths(element);
    configuration.readExternal(element);
    try {
      configuration.checkConfiguration();
    }
    catch (RuntimeConfigurationWarning warning) {
      System.out.println("Warning: " + warning.getMessage());
    }
    catch (RuntimeConfigurationException error) {
      System.err.println("Error: " + error.getMessage());
      return 1;
    }
    Executor executor = DefaultRunExecutor.getRunExecutorInstance();
    ProgramRunner runner = ProgramRunner.PROGRAM_RUNNER_EP.getExtensionList().stream()
      .filter(r -> r.canRun(executor.getId(), configuration)).findFirst().orElse(new DefaultProgramRunner());
    ConsoleViewImpl.ECHO_TO_STDOUT = true;
    runner.execute(new ExecutionEnvironment(executor, runner, configuration, project));
    return waitForProcesses(project);
  }

  private static Element findConfiguration(File folder, String name) throws Exception {
    List<File> files = new ArrayList<>();
    files.add(new File(folder, Project.DIRECTORY_STORE_FOLDER + "/workspace.xml"));
    File[] shared = new File(folder, Project.DIRECTORY_STORE_FOLDER + "/runConfigurations").listFiles((dir, n) -> n.endsWith(".xml"));
    if (shared != null) files.addAll(Arrays.asList(shared));
    for (File file : files) {
      if (!file.isFile()) continue;
      for (Object c : new SAXBuilder().build(file).getRootElement().getChildren("component")) {
        for (Object o : ((Element)c).getChildren("configuration")) {
          Element configuration = (Element)o;
          if (name.equals(configuration.getAttributeValue("name")) && !"true".equals(configuration.getAttributeValue("default"))) {
            return configuration;
          }
        }
      }
    }
    return null;
  }

  /** Waits for the processes that the run or action started; the exit code of the last one that ended. */
  private static int waitForProcesses(Project project) {
    int status = 0;
    ProcessHandler[] running;
    while ((running = ExecutionManager.getInstance(project).getRunningProcesses()).length > 0) {
      for (ProcessHandler handler : running) {
        handler.waitFor();
        Integer exitCode = handler.getExitCode();
        if (exitCode != null) status = exitCode;
      }
    }
    return status;
  }
}
