package com.intellij.cloudConfig;

import com.intellij.ide.FrameStateManager;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.ide.plugins.RepositoryHelper;
import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.idea.cloudConfig.CloudConfigClientUtil;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.openapi.util.io.FileUtil;
import com.jetbrains.cloudconfig.CloudConfigClient;
import org.jdom.Element;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import settingsstore.standin.SettingsStoreStandIn;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * Hosts on settings folders of their own, sharing a settings store stand-in on 127.0.0.1. The host stand-ins answer
 * for the settings folder the host runs with (idea.config.path), so a host is selected before it is used.
 */
abstract class CloudConfigTestCase {
  static final String OS = CloudConfigClientUtil.getOS();

  @TempDir
  File myTemp;
  SettingsStoreStandIn myStore;
  CloudConfigClient myClient;
  private final List<LogRecord> myErrors = new ArrayList<>();
  private final Handler myErrorHandler = new Handler() {
    @Override
    public void publish(LogRecord record) {
      if (record.getLevel().intValue() >= Level.SEVERE.intValue()) myErrors.add(record);
    }

    @Override
    public void flush() {
    }

    @Override
    public void close() {
    }
  };

  @BeforeEach
  void startStore() throws IOException {
    myStore = new SettingsStoreStandIn();
    String url = myStore.start();
    myClient = new CloudConfigClient(url);
    System.setProperty(CloudConfigClientUtil.URL_PROPERTY, url);
    System.setProperty("use.jba.cloud.config", "true");
    File repository = new File(myTemp, "repository.txt");
    FileUtil.writeToFile(repository, "p1\np3\n");
    System.setProperty(RepositoryHelper.LIST_PROPERTY, repository.getPath());
    java.util.logging.Logger.getLogger("").addHandler(myErrorHandler);
  }

  @AfterEach
  void stopStore() {
    java.util.logging.Logger.getLogger("").removeHandler(myErrorHandler);
    myStore.close();
    Messages.setTestDialog(TestDialog.DEFAULT);
    assertEquals(List.of(), myErrors.stream().map(r -> r.getMessage() + " " + r.getThrown()).toList(), "errors logged");
  }

  /** A host whose settings folder holds a look and feel, a keymap with a scheme, a colour scheme and plug-ins. */
  Host fullHost(String name) throws IOException {
    Host host = new Host(new File(myTemp, name));
    host.option("laf.xml", "LafManager", "<laf class-name=\"Light\"/>");
    host.option("keymap.xml", "KeymapManager", "<active_keymap name=\"Mine\"/>");
    host.option("colors.scheme.xml", "EditorColorsManagerImpl", "<global_color_scheme name=\"Mine\"/>");
    FileUtil.writeToFile(new File(host.config, "keymaps/Mine.xml"), "<keymap name=\"Mine\"/>");
    FileUtil.writeToFile(new File(host.config, "keymaps/notes.txt"), "not a keymap");
    FileUtil.writeToFile(new File(host.config, "colors/Mine.icls"), "<scheme name=\"Mine\"/>");
    FileUtil.writeToFile(new File(host.config, "disabled_plugins.txt"), "x\n");
    FileUtil.writeToFile(new File(host.config, "plugins/p1/META-INF/plugin.xml"), "<idea-plugin><id>p1</id></idea-plugin>");
    FileUtil.writeToFile(new File(host.config, "plugins/p2/META-INF/plugin.xml"), "<idea-plugin><id>p2</id></idea-plugin>");
    return host;
  }

  /** The values of the store (under the product's name). */
  Map<String, String> stored(String... keys) throws IOException {
    return myClient.get(CloudConfigClientUtil.getName(), keys);
  }

  /** The stored index of files: name to version. */
  Map<String, String> storedFiles() throws IOException {
    return pairs(stored("files").get("files"));
  }

  static Map<String, String> pairs(String lines) {
    Map<String, String> result = new LinkedHashMap<>();
    String[] items = lines.split("\n");
    for (int i = 0; i + 1 < items.length; i += 2) result.put(items[i], items[i + 1]);
    return result;
  }

  static Element lafState(String lookAndFeel) {
    return new Element("component").addContent(new Element("laf").setAttribute("class-name", lookAndFeel));
  }

  /** The look and feel of the selected host's look-and-feel manager. */
  static String lookAndFeel() {
    Element laf = LafManagerImpl.getInstance().getState().getChild("laf");
    return laf == null ? null : laf.getAttributeValue("class-name");
  }

  /** Updates the status action (registered in plugin.xml) in the place; the event is the one it was updated with. */
  static AnActionEvent update(String place) {
    AnAction action = ActionManager.getInstance().getAction("CloudConfig.StatusInfo");
    AnActionEvent event = new AnActionEvent(null, dataId -> null, place, action.getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
    action.update(event);
    return event;
  }

  /** Performs the status action as the main menu does, the dialogs answered with OK. */
  static void performStatusAction() {
    AnActionEvent event = update("MainMenu");
    Messages.setTestDialog(TestDialog.OK);
    ActionManager.getInstance().getAction("CloudConfig.StatusInfo").actionPerformed(event);
  }

  /** A host on a settings folder; started, its manager is the application load listener that plugin.xml registers. */
  static final class Host {
    final File config;
    CloudConfigManager manager;

    Host(File config) {
      this.config = config;
    }

    Host select() {
      System.setProperty("idea.config.path", config.getPath());
      return this;
    }

    Host start() {
      select();
      PluginRegistry registry = PluginRegistry.getInstance();
      Element listener = registry.getExtensionElements("com.intellij.applicationLoadListener").stream()
        .filter(e -> registry.getOwner(e).id.equals("com.intellij.cloudConfig")).findFirst().orElseThrow();
      manager = (CloudConfigManager)registry.instantiate(registry.loadClass(listener.getAttributeValue("implementation")), null);
      manager.beforeApplicationLoaded(ApplicationManager.getApplication(), config.getPath());
      return this;
    }

    void option(String file, String component, String state) throws IOException {
      FileUtil.writeToFile(new File(config, "options/" + file),
                           "<application>\n  <component name=\"" + component + "\">" + state + "</component>\n</application>\n");
    }

    String synced(String name) throws IOException {
      File file = new File(config, "jba_config/" + name);
      return file.isFile() ? FileUtil.loadFile(file) : null;
    }

    /** The host's window gains the focus (after losing it when deactivatedFirst). */
    void activate(boolean deactivatedFirst) {
      select();
      if (deactivatedFirst) FrameStateManager.getInstance().frameDeactivated();
      FrameStateManager.getInstance().frameActivated();
    }

    StatusInfo status() {
      select();
      return manager.getStatusInfo();
    }
  }
}
