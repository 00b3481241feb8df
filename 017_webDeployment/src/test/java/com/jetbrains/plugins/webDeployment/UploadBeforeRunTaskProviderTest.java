/*
 * Checks the step that uploads files before a run configuration starts. The test takes the
 * provider from the registered before-run extensions and adds a filter that accepts only
 * configurations named "web". A task is offered to that configuration only, and it can run once a
 * server and roots are set. Running it ends at the licence check. That failure is logged rather
 * than thrown, so a handler on the provider's logger collects it.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The upload before a run. Which server to upload to is asked of the licensed server list: running the step stops at
 * the licence check; the upload behind it is the upload action's (see UploadFilesActionTest).
 */
class UploadBeforeRunTaskProviderTest {
  @Test
  void offersConfiguresAndRunsTheStep(@TempDir Path dir) throws Exception {
    Project project = new ProjectImpl(dir);
    // Two proxy configurations that differ only by name, one accepted by the filter registered
    // below and one not.
    RunConfiguration web = configuration(project, "web");
    RunConfiguration tool = configuration(project, "tool");
    UploadBeforeRunTaskProvider provider = provider(project);
    // Registered before any createTask call, so the provider consults it when deciding whether to
    // offer the step.
    PluginRegistry.getInstance().registerExtension(UploadableRunConfigurationsFilter.EP_NAME.getName(),
                                                   (UploadableRunConfigurationsFilter)configuration -> "web".equals(configuration.getName()));

    // "tool" is refused by the filter, so no task is made for it.
    assertNull(provider.createTask(tool));
    UploadBeforeRunTask task = provider.createTask(web);
    assertNotNull(task);
    // A fresh task has no server yet, so the description names no server and the step cannot run.
    assertEquals("Upload files to Server", provider.getDescription(task));
    assertFalse(provider.canExecuteTask(web, task));

    // Once the task has a server id, a server name and an existing root folder, the description
    // names the server and the step becomes runnable.
    Files.createDirectories(dir.resolve("web"));
    task.setServerId("production-id");
    task.setServerName("production");
    task.setRoots(List.of(dir.resolve("web").toString()));
    assertEquals("Upload files to production", provider.getDescription(task));
    assertTrue(provider.canExecuteTask(web, task));

    // The data context answers only the project key; data::get gives null for any other key.
    Map<String, Object> data = Map.of(CommonDataKeys.PROJECT.getName(), project);
    List<Throwable> logged = new ArrayList<>();
    java.util.logging.Logger log = java.util.logging.Logger.getLogger(UploadBeforeRunTaskProvider.class.getName());
    // Keeps every exception attached to a log record, because executeTask reports the licence
    // failure through its logger and returns false instead of throwing.
    Handler handler = new Handler() {
      @Override
      public void publish(LogRecord record) {
        if (record.getThrown() != null) logged.add(record.getThrown());
      }

      @Override
      public void flush() {
      }

      @Override
      public void close() {
      }
    };
    log.addHandler(handler);
    // The handler is removed in finally so it does not stay on the JDK logger, which outlives this
    // test.
    try {
      assertFalse(provider.executeTask(data::get, web, null, task));
    }
    finally {
      log.removeHandler(handler);
    }
    // Exactly one exception is logged, and its message comes from the licence check.
    assertEquals(1, logged.size());
    assertTrue(logged.get(0).getMessage().contains("No licence"), logged.get(0).getMessage());
  }

  /** The provider as plugin.xml registers it. */
  private static UploadBeforeRunTaskProvider provider(Project project) {
    // Looks the provider up among the project's before-run extensions instead of constructing it,
    // so a missing registration fails the test.
    for (Object provider : PluginRegistry.getInstance().getExtensions(BeforeRunTaskProvider.EXTENSION_POINT_NAME.getName(), project)) {
      if (provider instanceof UploadBeforeRunTaskProvider) return (UploadBeforeRunTaskProvider)provider;
    }
    throw new AssertionError("The upload before-run provider is not registered");
  }

  /**
   * Builds a RunConfiguration as a dynamic proxy that answers getName and getProject and uses
   * identity for hashCode and equals; every other method returns null.
   */
  private static RunConfiguration configuration(Project project, String name) {
    return (RunConfiguration)Proxy.newProxyInstance(RunConfiguration.class.getClassLoader(), new Class<?>[]{RunConfiguration.class},
                                                    (proxy, method, args) -> switch (method.getName()) {
                                                      case "getName" -> name;
                                                      case "getProject" -> project;
                                                      case "hashCode" -> System.identityHashCode(proxy);
                                                      case "equals" -> proxy == args[0];
                                                      default -> null;
                                                    });
  }
}
