// Host stand-in: the look-and-feel manager; its state (the look and feel chosen) is kept in laf.xml of the
// configuration store.
package com.intellij.ide.ui.laf;

import com.intellij.configurationStore.ComponentStoreImpl;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

@State(name = "LafManager", storages = @Storage("laf.xml"))
public class LafManagerImpl implements PersistentStateComponent<Element> {
  private Element myState = new Element("component");

  @NotNull
  public static LafManagerImpl getInstance() {
    return ComponentStoreImpl.getInstance().getComponent(LafManagerImpl.class);
  }

  @NotNull
  @Override
  public Element getState() {
    return myState;
  }

  @Override
  public void loadState(@NotNull Element state) {
    myState = state;
  }
}
