// Host stand-in: the keymap manager; its state (the active keymap) is kept in keymap.xml of the configuration store,
// its keymaps are the schemes of <config>/keymaps.
package com.intellij.openapi.keymap.impl;

import com.intellij.configurationStore.ComponentStoreImpl;
import com.intellij.configurationStore.SchemeManagerFactoryBase;
import com.intellij.configurationStore.SchemeManagerImpl;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.options.SchemeManagerFactory;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

@State(name = "KeymapManager", storages = @Storage("keymap.xml"), additionalExportFile = "keymaps")
public class KeymapManagerImpl implements PersistentStateComponent<Element> {
  private final SchemeManagerImpl mySchemeManager = ((SchemeManagerFactoryBase)SchemeManagerFactory.getInstance()).create("keymaps", ".xml");
  private Element myState = new Element("component");

  @NotNull
  public static KeymapManagerImpl getInstance() {
    return ComponentStoreImpl.getInstance().getComponent(KeymapManagerImpl.class);
  }

  @NotNull
  public SchemeManagerImpl getSchemeManager() {
    return mySchemeManager;
  }

  @NotNull
  @Override
  public Element getState() {
    // Gives back the element last loaded, unchanged; the platform's manager builds its state from
    // the active keymap.
    return myState;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myState = state;
  }
}
