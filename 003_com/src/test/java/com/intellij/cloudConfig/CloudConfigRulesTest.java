/*
 * Checks cloud-config rules through the real status dialog, plug-in installer and second hosts,
 * using the store and error check that the base class sets up for each test. Each test starts a
 * full host and connects it first, then acts and reads back the store's keys and the host's
 * jba_config folder. A host is started, which also selects it, before its manager is called.
 * Messages.setTestDialog is set before any step that asks a question, and the base class sets it
 * back after each test.
 */
package com.intellij.cloudConfig;

import com.intellij.ide.plugins.IdeaPluginDescriptorImpl;
import com.intellij.ide.plugins.PluginInstaller;
import com.intellij.ide.plugins.PluginManagerCore;
import com.intellij.idea.cloudConfig.CloudConfigClientUtil;
import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.ui.TestDialog;
import com.intellij.openapi.util.io.FileUtil;
import org.junit.jupiter.api.Test;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JRadioButton;
import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The status dialog's choices, a store made anew, the plug-in lists, and which stored files a host takes. */
class CloudConfigRulesTest extends CloudConfigTestCase {
  @Test
  void statusDialogOffersTheChoicesOfEachStatus() throws Exception {
    // The names are compared in the order createActions returns them, so a reordering of the
    // buttons fails here.
    assertEquals(List.of("OK", "Cancel", "Don't Show"), names(new StatusInfoDialog(null, StatusInfo.JBA_NOT_CONNECTED).createActions()));
    StatusInfoDialog choose = new StatusInfoDialog(null, StatusInfo.JBA_THIS_NOT_CONNECTED);
    List<JRadioButton> choices = find(choose.getContentPane(), JRadioButton.class);
    assertEquals(List.of("Replace local config and use shared", "Use local config and shared it"), choices.stream().map(JRadioButton::getText).toList());
    // Replacing the local config is expected to be the choice already selected when the dialog
    // opens.
    assertTrue(choices.get(0).isSelected());

    // connected: only "Done", and "Disconnect" (answered Yes) keeps the stored data
    Host a = fullHost("a").start();
    // Puts host a's settings into the store, so there is a version key for the disconnect below to
    // leave behind.
    a.manager.connectFirstInstance(false);
    StatusInfoDialog connected = new StatusInfoDialog(null, StatusInfo.JBA_CONNECTED);
    assertEquals(List.of("Done"), names(connected.createActions()));
    AbstractButton disconnect = find(connected.getContentPane(), AbstractButton.class).stream()
      .filter(b -> b.getText().equals("Disconnect")).findFirst().orElseThrow();
    // Set before doClick so the confirmation that Disconnect raises is answered OK.
    Messages.setTestDialog(TestDialog.OK);
    disconnect.doClick();
    assertEquals(StatusInfo.JBA_THIS_NOT_CONNECTED, a.status());
    // Disconnecting is expected to remove a's jba_config folder while the store keeps its version
    // key.
    assertFalse(new File(a.config, "jba_config").exists());
    assertTrue(stored("version").containsKey("version"));
    assertEquals("Connect this instance to JBA account", update("MainToolbar").getPresentation().getText());
  }

  @Test
  void usingLocalConfigMakesTheStoreAnewAndTheOtherHostReconnects() throws Exception {
    Host a = fullHost("a").start();
    a.manager.connectFirstInstance(false);
    // Only the part before the first ':' is compared further down, so that part is what must
    // change when the store is made anew.
    String oldVersion = stored("version").get("version");
    Host b = new Host(new File(myTemp, "b"));
    // Host b has only a Dark look and feel, with no keymap or colour scheme, which is why the new
    // store should list just laf.xml and the two plug-in lists.
    b.option("laf.xml", "LafManager", "<laf class-name=\"Dark\"/>");
    b.start();
    StatusInfoDialog dialog = new StatusInfoDialog(null, StatusInfo.JBA_THIS_NOT_CONNECTED);
    // The second radio button is "Use local config and shared it", the choice that makes the store
    // anew from b.
    find(dialog.getContentPane(), JRadioButton.class).get(1).setSelected(true);
    Messages.setTestDialog(TestDialog.OK);
    Thread.sleep(2);

    dialog.showAndHandleResult();

    assertNotEquals(oldVersion.split(":")[0], stored("version").get("version").split(":")[0]);
    // pairs fills a LinkedHashMap, so the key list keeps the stored order, and that order is
    // asserted here.
    assertEquals(List.of("laf.xml", "disabled_plugins.txt", "installed_plugins.txt"), List.copyOf(storedFiles().keySet()));
    // a's keymap and colour scheme keys must be gone, so asking for them returns an empty map.
    assertEquals(Map.of(), stored("file:" + OS + ".keymaps/Mine.xml", "file:colors.scheme.xml"));

    // Gaining focus without losing it first must be enough for a to notice the new store and
    // reconnect to it, taking b's Dark look and feel and dropping its own keymap file.
    a.activate(false);
    assertEquals(StatusInfo.JBA_CONNECTED, a.status());
    assertEquals("Dark", lookAndFeel());
    assertNull(a.synced(OS + ".keymaps/Mine.xml"));
    // The synced version file may hold more lines; only its first line is expected to match the
    // store.
    assertEquals(stored("version").get("version"), a.synced("version").split("\n")[0]);
  }

  @Test
  void pluginListsCountInstallsAndDisables() throws Exception {
    Host a = fullHost("a").start();
    a.manager.connectFirstInstance(false);
    // Selected again so the plug-in calls below act on a's settings folder.
    a.select();

    // p3 is in the repository list the base class writes (p1 and p3) and is not bundled, so it is
    // counted; each list entry is a name line followed by a count line.
    PluginInstaller.install(new IdeaPluginDescriptorImpl(PluginId.getId("p3"), false));
    assertEquals("p1\n1\np3\n1", storedPlugins("installed"));
    // not from the repository, or bundled: not counted
    IdeaPluginDescriptorImpl local = new IdeaPluginDescriptorImpl(PluginId.getId("q"), false);
    PluginInstaller.install(local);
    // p1 is passed as bundled this time and so does not add to its count, which stays 1.
    PluginInstaller.install(new IdeaPluginDescriptorImpl(PluginId.getId("p1"), true));
    assertEquals("p1\n1\np3\n1", storedPlugins("installed"));
    PluginInstaller.uninstall(new IdeaPluginDescriptorImpl(PluginId.getId("p3"), false));
    assertEquals("p1\n1", storedPlugins("installed"));
    PluginInstaller.uninstall(local);
    assertEquals("p1\n1", storedPlugins("installed"));

    // The disabled list starts from the x that fullHost writes into disabled_plugins.txt, and z is
    // appended after it.
    PluginManagerCore.disablePlugin("z");
    assertEquals("x\n1\nz\n1", storedPlugins("disabled"));
    PluginManagerCore.enablePlugin("x");
    assertEquals("z\n1", storedPlugins("disabled"));
    // The host's local copy keeps only the names, without counts.
    assertEquals("z", FileUtil.loadFile(new File(a.config, "jba_config/local_disabled_plugins.txt")));
  }

  @Test
  void anotherHostTakesOnlyItsOsFilesInsideItsFolderAndAddsItsOs() throws Exception {
    Host a = fullHost("a").start();
    a.manager.connectFirstInstance(false);
    // Picks any OS other than the running one: win when running on mac, otherwise mac.
    String other = OS.equals("mac") ? "win" : "mac";
    Map<String, String> values = new HashMap<>();
    // Appends two entries with version 0 to the files index: one whose path leaves the settings
    // folder and one meant for the other OS.
    values.put("files", stored("files").get("files") + "../escape.xml\n0\n" + other + ".keymap.xml\n0\n");
    values.put("file:../escape.xml", "<escape/>");
    values.put("file:" + other + ".keymap.xml", "<other/>");
    values.put("os", other);
    myClient.put(CloudConfigClientUtil.getName(), values);
    Host b = new Host(new File(myTemp, "b"));
    b.option("keymap.xml", "KeymapManager", "<active_keymap name=\"Default\"/>");
    b.start();

    // b takes the store as it is, so the entries added above are what it must filter.
    b.manager.connectThisInstance(false);

    assertNull(b.synced(other + ".keymap.xml"));
    assertFalse(new File(b.config, "escape.xml").exists());
    assertEquals("<keymap name=\"Mine\"/>", b.synced(OS + ".keymaps/Mine.xml"));
    // b's OS is added after the OS already stored, one name per line.
    assertEquals(other + "\n" + OS, stored("os").get("os"));
    assertTrue(stored("file:" + OS + ".keymap.xml").get("file:" + OS + ".keymap.xml").contains("Default"));
    // The other OS's entry is left in the store untouched.
    assertEquals("<other/>", stored("file:" + other + ".keymap.xml").get("file:" + other + ".keymap.xml"));
  }

  private String storedPlugins(String list) throws Exception {
    // For example, "installed" gives the key "file:installed_plugins.txt".
    String key = "file:" + list + "_plugins.txt";
    return stored(key).get(key);
  }

  private static List<String> names(Action[] actions) {
    List<String> result = new ArrayList<>();
    // Reads each action's NAME value in array order.
    for (Action action : actions) result.add((String)action.getValue(Action.NAME));
    return result;
  }

  /**
   * Walks the tree depth first and adds each match before anything found inside it, so the order
   * follows the component tree, which the get(0) and get(1) calls above rely on.
   */
  private static <T> List<T> find(JComponent root, Class<T> type) {
    List<T> result = new ArrayList<>();
    for (Component child : root.getComponents()) {
      if (type.isInstance(child)) result.add(type.cast(child));
      if (child instanceof Container) result.addAll(find((JComponent)child, type));
    }
    return result;
  }
}
