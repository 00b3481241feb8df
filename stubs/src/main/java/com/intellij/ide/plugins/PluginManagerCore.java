// Host stand-in: the plug-ins the host runs: the ones on its class path (each META-INF/plugin.xml; they come with the
// host) and the ones installed in <config>/plugins/<folder>/META-INF/plugin.xml. The ids listed in
// <config>/disabled_plugins.txt are disabled; disablePlugin and enablePlugin change that list, as the host's plug-in
// settings do, and tell the disable listeners of the host of the settings folder.
package com.intellij.ide.plugins;

import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Rebuilds the plug-in list from disk on every getPlugins call, with fresh descriptors whose
 * enabled flag follows disabled_plugins.txt at that moment, so a plug-in unpacked into the plugins
 * folder or disabled there counts at once; IntelliJ's version returns the plug-ins it loaded at
 * startup.
 */
public class PluginManagerCore {
  private static final Logger LOG = Logger.getInstance(PluginManagerCore.class);
  private static final String DISABLED_PLUGINS_FILENAME = "disabled_plugins.txt";
  private static final Map<String, List<Runnable>> ourDisableListeners = new ConcurrentHashMap<>();

  @NotNull
  public static IdeaPluginDescriptor[] getPlugins() {
    List<String> disabled = new ArrayList<>();
    loadDisabledPlugins(PathManager.getConfigPath(), disabled);
    List<IdeaPluginDescriptor> result = new ArrayList<>();
    for (PluginRegistry.Plugin plugin : PluginRegistry.getInstance().getPlugins()) {
      result.add(descriptor(plugin.id, true, disabled));
    }
    File[] folders = new File(PathManager.getConfigPath(), "plugins").listFiles(File::isDirectory);
    if (folders != null) {
      Arrays.sort(folders);
      for (File folder : folders) {
        File descriptor = new File(folder, "META-INF/plugin.xml");
        if (!descriptor.isFile()) continue;
        try {
          Element root = JDOMUtil.loadDocument(descriptor).getRootElement();
          String id = PluginRegistry.pluginId(root);
          if (id != null) result.add(descriptor(id, false, disabled));
        }
        catch (IOException | JDOMException e) {
          LOG.warn("Cannot read " + descriptor + ": " + e);
        }
      }
    }
    return result.toArray(new IdeaPluginDescriptor[0]);
  }

  private static IdeaPluginDescriptor descriptor(@NotNull String id, boolean bundled, @NotNull List<String> disabled) {
    IdeaPluginDescriptorImpl descriptor = new IdeaPluginDescriptorImpl(PluginId.getId(id), bundled);
    descriptor.setEnabled(!disabled.contains(id));
    return descriptor;
  }

  /** Adds the ids listed in <configPath>/disabled_plugins.txt, each once. */
  public static void loadDisabledPlugins(@NotNull String configPath, @NotNull Collection<String> disabledPlugins) {
    File file = new File(configPath, DISABLED_PLUGINS_FILENAME);
    if (!file.isFile()) return;
    try {
      for (String line : FileUtil.loadLines(file)) {
        String id = line.trim();
        if (!id.isEmpty() && !disabledPlugins.contains(id)) disabledPlugins.add(id);
      }
    }
    catch (IOException e) {
      LOG.warn("Cannot read " + file + ": " + e);
    }
  }

  private static List<Runnable> disableListeners() {
    return ourDisableListeners.computeIfAbsent(PathManager.getConfigPath(), path -> new CopyOnWriteArrayList<>());
  }

  public static void addDisablePluginListener(@NotNull Runnable listener) {
    disableListeners().add(listener);
  }

  public static void removeDisablePluginListener(@NotNull Runnable listener) {
    disableListeners().remove(listener);
  }

  public static void disablePlugin(@NotNull String id) throws IOException {
    changeDisabled(id, true);
  }

  public static void enablePlugin(@NotNull String id) throws IOException {
    changeDisabled(id, false);
  }

  private static void changeDisabled(@NotNull String id, boolean disable) throws IOException {
    List<String> disabled = new ArrayList<>();
    loadDisabledPlugins(PathManager.getConfigPath(), disabled);
    if (disable ? disabled.contains(id) : !disabled.remove(id)) return;
    if (disable) disabled.add(id);
    FileUtil.writeToFile(new File(PathManager.getConfigPath(), DISABLED_PLUGINS_FILENAME), StringUtil.join(disabled, "\n"));
    for (Runnable listener : disableListeners()) listener.run();
  }
}
