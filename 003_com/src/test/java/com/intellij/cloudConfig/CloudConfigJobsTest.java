/*
 * Runs each sync job end to end against the store and the hosts that CloudConfigTestCase provides.
 * A test starts one or more hosts on their own config folders and triggers a job through the
 * status action, the manager, a save or a window activation. It then inspects the store's keys,
 * the files list, the host's jba_config copy and the IDE components. Version strings take the form
 * of eight digits, a colon and a counter that starts at 0 and rises by one with each change merged
 * into the store.
 */
package com.intellij.cloudConfig;

import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.idea.cloudConfig.CloudConfigClientUtil;
import com.intellij.ide.util.PropertiesComponent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.colors.EditorColorsManager;
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;
import com.intellij.openapi.util.io.FileUtil;
import org.jdom.Element;
import org.junit.jupiter.api.Test;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs: first connect, connecting another host, background sync, offline edits, disconnect, disable. */
class CloudConfigJobsTest extends CloudConfigTestCase {
  @Test
  void firstConnectPushesSettingsFilesAndPluginLists() throws Exception {
    Host a = fullHost("a").start();
    // A started host that never connected reports JBA_NOT_CONNECTED, and the menu item is visible.
    assertEquals(StatusInfo.JBA_NOT_CONNECTED, a.status());
    assertTrue(update("MainMenu").getPresentation().isVisible());

    // On a not connected host the status action runs the first connect.
    performStatusAction();

    assertEquals(StatusInfo.JBA_CONNECTED, a.status());
    // Only the asked keys that the store holds come back; keymap files carry the OS prefix, while
    // the colour scheme key has none.
    Map<String, String> store = stored("version", "os", "file:laf.xml", "file:" + OS + ".keymap.xml", "file:" + OS + ".keymaps/Mine.xml",
                                       "file:colors/Mine.icls", "file:disabled_plugins.txt", "file:installed_plugins.txt");
    assertTrue(store.get("version").matches("\\d{8}:0"), store.get("version"));
    assertEquals(OS, store.get("os"));
    // The files list holds the pushed files in this order, including colors.scheme.xml, which has
    // no file key among those asked.
    assertEquals(List.of("laf.xml", OS + ".keymap.xml", OS + ".keymaps/Mine.xml", "colors.scheme.xml", "colors/Mine.icls",
                         "disabled_plugins.txt", "installed_plugins.txt"), List.copyOf(storedFiles().keySet()));
    assertEquals(FileUtil.loadFile(new File(a.config, "options/laf.xml")), store.get("file:laf.xml"));
    assertEquals(FileUtil.loadFile(new File(a.config, "options/keymap.xml")), store.get("file:" + OS + ".keymap.xml"));
    assertEquals("<keymap name=\"Mine\"/>", store.get("file:" + OS + ".keymaps/Mine.xml"));
    assertEquals("<scheme name=\"Mine\"/>", store.get("file:colors/Mine.icls"));
    assertEquals("x\n1", store.get("file:disabled_plugins.txt"));
    // p2 is not in the repository
    assertEquals("p1\n1", store.get("file:installed_plugins.txt"));
    assertNull(a.synced(OS + ".keymaps/notes.txt"));
    // The first line of the local version file equals the store's version.
    assertEquals(store.get("version"), a.synced("version").split("\n")[0]);
    assertEquals("JBA_CONNECTED", FileUtil.loadFile(new File(a.config, "jba_config/status.info")));
    assertEquals("You are connected to JBA account", update("MainToolbar").getPresentation().getText());
    // The bytes exchanged were added to the total that NetworkStatistics keeps in the
    // application's properties.
    assertTrue(Long.parseLong(PropertiesComponent.getInstance().getValue(NetworkStatistics.TOTAL_BYTES)) > 0);
  }

  @Test
  void anotherHostConnectsAndTakesTheSharedSettings() throws Exception {
    Host a = fullHost("a").start();
    // a connects through the manager, so the version read next is the baseline that b's push must
    // raise.
    a.manager.connectFirstInstance(false);
    String version = stored("version").get("version");
    Host b = new Host(new File(myTemp, "b"));
    b.option("laf.xml", "LafManager", "<laf class-name=\"Dark\"/>");
    FileUtil.writeToFile(new File(b.config, "disabled_plugins.txt"), "y\n");
    b.start();
    // b finds a connected account that it has not joined yet.
    assertEquals(StatusInfo.JBA_THIS_NOT_CONNECTED, b.status());

    performStatusAction();

    assertEquals(StatusInfo.JBA_CONNECTED, b.status());
    assertEquals(a.synced("laf.xml"), b.synced("laf.xml"));
    assertEquals("<keymap name=\"Mine\"/>", b.synced(OS + ".keymaps/Mine.xml"));
    // the components and schemes of b now are the shared ones
    assertEquals("Light", lookAndFeel());
    assertEquals("Mine", KeymapManagerImpl.getInstance().getState().getChild("active_keymap").getAttributeValue("name"));
    assertEquals(List.of("Mine"), KeymapManagerImpl.getInstance().getSchemeManager().getAllSchemeNames());
    assertEquals(List.of("Mine"), ((EditorColorsManagerImpl)EditorColorsManager.getInstance()).getSchemeManager().getAllSchemeNames());
    // b's disabled plug-in is added to the shared list, under the next version
    assertEquals(version.replace(":0", ":1"), stored("version").get("version"));
    assertEquals("x\n1\ny\n1", stored("file:disabled_plugins.txt").get("file:disabled_plugins.txt"));
    assertEquals("1", storedFiles().get("disabled_plugins.txt"));
    // b also keeps its own disabled plug-in in a local list.
    assertEquals("y", FileUtil.loadFile(new File(b.config, "jba_config/local_disabled_plugins.txt")));
  }

  @Test
  void changeOfOneHostReachesTheOtherWhenItsWindowIsActivated() throws Exception {
    Host a = fullHost("a").start();
    a.manager.connectFirstInstance(false);
    Host b = new Host(new File(myTemp, "b")).start();
    b.manager.connectThisInstance(true);

    a.select();
    LafManagerImpl.getInstance().loadState(lafState("Dark"));
    ApplicationManager.getApplication().saveSettings();
    // The save pushes laf.xml right away and sets its counter in the files list to 1.
    assertTrue(stored("file:laf.xml").get("file:laf.xml").contains("Dark"));
    assertEquals("1", storedFiles().get("laf.xml"));
    assertTrue(a.synced("laf.xml").contains("Dark"));

    // Activating b pulls the change, so b's look and feel and version follow the store.
    b.activate(false);
    assertEquals("Dark", lookAndFeel());
    assertTrue(b.synced("laf.xml").contains("Dark"));
    assertEquals(stored("version").get("version"), b.synced("version").split("\n")[0]);

    // within an hour of losing the focus the window's activation does not sync
    a.select();
    LafManagerImpl.getInstance().loadState(lafState("Contrast"));
    ApplicationManager.getApplication().saveSettings();
    b.activate(true);
    // a pushed Contrast, but b's look and feel stays Dark.
    assertEquals("Dark", lookAndFeel());
  }

  @Test
  void offlineEditsWaitInLocalChangesUntilTheStoreAnswers() throws Exception {
    Host a = fullHost("a").start();
    a.manager.connectFirstInstance(false);
    String version = stored("version").get("version");
    // With the store stopped, the next save fails.
    myStore.stop();

    a.select();
    LafManagerImpl.getInstance().loadState(lafState("Dark"));
    ((EditorColorsManagerImpl)EditorColorsManager.getInstance()).loadState(new Element("component"));
    ApplicationManager.getApplication().saveSettings();

    assertEquals(StatusInfo.JBA_IO_ERROR, a.status());
    // Both unsent files wait in local.changes.
    assertEquals("laf.xml\n\ncolors.scheme.xml", a.synced("local.changes"));
    assertEquals("Connection error, press to refresh", update("MainToolbar").getPresentation().getText());

    myStore.start();
    // Once the store answers, the status action sends the waiting changes and empties
    // local.changes.
    performStatusAction();

    assertEquals(StatusInfo.JBA_CONNECTED, a.status());
    assertNull(a.synced("local.changes"));
    Map<String, String> store = stored("version", "file:laf.xml", "file:colors.scheme.xml");
    assertEquals(version.replace(":0", ":1"), store.get("version"));
    assertTrue(store.get("file:laf.xml").contains("Dark"));
    // The removed colour file is gone from both the keys and the files list.
    assertFalse(store.containsKey("file:colors.scheme.xml"));
    assertFalse(storedFiles().containsKey("colors.scheme.xml"));
  }

  @Test
  void disconnectWithTheStoredDataRemovedDisconnectsTheOtherHostToo() throws Exception {
    Host a = fullHost("a").start();
    a.manager.connectFirstInstance(false);
    Host b = new Host(new File(myTemp, "b")).start();
    b.manager.connectThisInstance(true);

    b.select();
    // With true as its first argument the disconnect removes the stored data, so none of the
    // checked keys remain.
    b.manager.disconnect(true, false);

    assertEquals(StatusInfo.JBA_NOT_CONNECTED, b.status());
    assertFalse(new File(b.config, "jba_config").exists());
    assertEquals(Map.of(), stored("version", "files", "os", "file:laf.xml", "file:" + OS + ".keymaps/Mine.xml", "file:installed_plugins.txt"));

    // When a activates it finds the store empty, disconnects too and drops its copy.
    a.activate(false);
    assertEquals(StatusInfo.JBA_NOT_CONNECTED, a.status());
    assertFalse(new File(a.config, "jba_config").exists());
    assertEquals("Light", lookAndFeel());
  }

  @Test
  void dontShowDisablesTheSyncAndTheMenuItemHidesWithoutSignedInUser() throws Exception {
    Host a = fullHost("a").start();
    // The dialog has no parent and is built for the not connected status.
    StatusInfoDialog dialog = new StatusInfoDialog(null, StatusInfo.JBA_NOT_CONNECTED);
    javax.swing.Action dontShow = List.of(dialog.createActions()).stream()
      .filter(action -> "Don't Show".equals(action.getValue(javax.swing.Action.NAME))).findFirst().orElseThrow();

    dontShow.actionPerformed(null);

    assertEquals(StatusInfo.DISABLED, a.status());
    // Don't Show closes the dialog without OK, and the menu item hides.
    assertFalse(dialog.isOK());
    assertFalse(update("MainMenu").getPresentation().isVisible());
    // the next start stops at the stored status
    a.start();
    assertEquals(StatusInfo.DISABLED, a.status());
    assertFalse(update("MainMenu").getPresentation().isVisible());
    // Nothing was ever pushed to the store.
    assertEquals(Map.of(), stored("version"));

    // without a store the status is JBA_NOT_FOUND; without the setting the sync is off
    Host b = new Host(new File(myTemp, "b"));
    System.clearProperty(CloudConfigClientUtil.URL_PROPERTY);
    assertEquals(StatusInfo.JBA_NOT_FOUND, b.start().status());
    assertFalse(update("MainMenu").getPresentation().isVisible());
    System.clearProperty("use.jba.cloud.config");
    assertEquals(StatusInfo.OFFLINE, new Host(new File(myTemp, "c")).start().status());
    assertFalse(update("MainMenu").getPresentation().isVisible());
  }
}
