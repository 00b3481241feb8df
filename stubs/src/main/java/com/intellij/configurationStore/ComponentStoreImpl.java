// Host stand-in: the application's configuration store, one per settings folder (a running host). It keeps the states
// of the host's own persistent components (look and feel, keymap, colour schemes) in the files their @State names in
// <config>/options, as <application><component name="…">state</component></application>. The components are made and
// loaded when the store's content is first used (after the application load listeners ran, as in the host);
// saveSettings writes the states that changed, reinitComponents loads states again; a stream provider may take the
// files in the folder's place.
package com.intellij.configurationStore;

import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.openapi.application.PathManager;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ComponentStoreImpl {
  private static final Logger LOG = Logger.getInstance(ComponentStoreImpl.class);
  private static final Map<String, ComponentStoreImpl> ourStores = new HashMap<>();
  private static final List<Class<? extends PersistentStateComponent<Element>>> HOST_COMPONENTS =
    List.of(LafManagerImpl.class, KeymapManagerImpl.class, EditorColorsManagerImpl.class);

  private final StateStorageManagerImpl myStorageManager;
  private final SchemeManagerFactoryBase mySchemeManagerFactory;
  private final Map<Class<?>, PersistentStateComponent<Element>> myComponents = new LinkedHashMap<>();
  private boolean myLoaded;

  private ComponentStoreImpl(@NotNull File configDir) {
    myStorageManager = new StateStorageManagerImpl(this, new File(configDir, "options"));
    mySchemeManagerFactory = new SchemeManagerFactoryBase(configDir, myStorageManager);
  }

  /** The store of the settings folder the host runs with (PathManager.getConfigPath()). */
  @NotNull
  public static synchronized ComponentStoreImpl getInstance() {
    return ourStores.computeIfAbsent(PathManager.getConfigPath(), path -> new ComponentStoreImpl(new File(path)));
  }

  @NotNull
  public StateStorageManagerImpl getStateStorageManager() {
    return myStorageManager;
  }

  @NotNull
  public SchemeManagerFactoryBase getSchemeManagerFactory() {
    ensureLoaded();
    return mySchemeManagerFactory;
  }

  /** The host's own component of the class. */
  @NotNull
  public synchronized <T> T getComponent(@NotNull Class<T> aClass) {
    ensureLoaded();
    return aClass.cast(myComponents.get(aClass));
  }

  synchronized void ensureLoaded() {
    if (myLoaded) return;
    myLoaded = true;
    for (Class<? extends PersistentStateComponent<Element>> aClass : HOST_COMPONENTS) {
      PersistentStateComponent<Element> component;
      try {
        component = aClass.getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      myComponents.put(aClass, component);
      Element state = storage(aClass).getState(stateName(aClass));
      if (state != null) component.loadState(state);
    }
  }

  /** Every component of this store takes a new state while it runs: none is left out of a reload. */
  @NotNull
  public Collection<String> getNotReloadableComponents(@NotNull Collection<String> componentNames) {
    return Collections.emptyList();
  }

  /** Loads the named components' states again from their storages; one whose state is gone gets an empty state. */
  public synchronized void reinitComponents(@NotNull Set<String> componentNames, @NotNull Set<StateStorage> changedStorages,
                                            @NotNull Collection<String> notReloadableComponents) {
    ensureLoaded();
    for (Map.Entry<Class<?>, PersistentStateComponent<Element>> entry : new ArrayList<>(myComponents.entrySet())) {
      String name = stateName(entry.getKey());
      if (!componentNames.contains(name) || notReloadableComponents.contains(name)) continue;
      Element state = storage(entry.getKey()).getState(name);
      entry.getValue().loadState(state != null ? state : new Element("component"));
    }
  }

  /** Writes each component's state to its storage when it changed since it was read or written (saveSettings). */
  public synchronized void save() {
    ensureLoaded();
    for (Map.Entry<Class<?>, PersistentStateComponent<Element>> entry : new ArrayList<>(myComponents.entrySet())) {
      XmlElementStorage storage = storage(entry.getKey());
      storage.setState(stateName(entry.getKey()), entry.getValue().getState());
      try {
        storage.save();
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }
  }

  @NotNull
  private XmlElementStorage storage(@NotNull Class<?> aClass) {
    Storage storage = aClass.getAnnotation(State.class).storages()[0];
    return myStorageManager.getOrCreateStorage(storage.value().isEmpty() ? storage.file() : storage.value());
  }

  @NotNull
  private static String stateName(@NotNull Class<?> aClass) {
    return aClass.getAnnotation(State.class).name();
  }
}
