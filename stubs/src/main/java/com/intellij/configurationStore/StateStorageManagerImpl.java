// Host stand-in: the storages of the application's settings files (<config>/options/<file>), one per file, and the
// stream provider that takes the files it applies to in the folder's place.
package com.intellij.configurationStore;

import com.intellij.openapi.components.StateStorage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StateStorageManagerImpl {
  private final ComponentStoreImpl myStore;
  private final File myOptionsDir;
  private final Map<String, XmlElementStorage> myStorages = new ConcurrentHashMap<>();
  private volatile StreamProvider myStreamProvider;

  StateStorageManagerImpl(@NotNull ComponentStoreImpl store, @NotNull File optionsDir) {
    myStore = store;
    myOptionsDir = optionsDir;
  }

  @Nullable
  public StreamProvider getStreamProvider() {
    return myStreamProvider;
  }

  public void setStreamProvider(@Nullable StreamProvider streamProvider) {
    myStreamProvider = streamProvider;
  }

  /** The stream provider when it is enabled and takes the file (or scheme folder); else null. */
  @Nullable
  StreamProvider getStreamProvider(@NotNull String fileSpec) {
    StreamProvider provider = myStreamProvider;
    return provider != null && provider.getEnabled() && provider.isApplicable(fileSpec) ? provider : null;
  }

  /** The storage of a settings file that a component of the store keeps its state in, or null. */
  @Nullable
  public StateStorage findCachedFileStorage(@NotNull String fileSpec) {
    myStore.ensureLoaded();
    return myStorages.get(fileSpec);
  }

  @NotNull
  XmlElementStorage getOrCreateStorage(@NotNull String fileSpec) {
    return myStorages.computeIfAbsent(fileSpec, spec -> new XmlElementStorage(spec, new File(myOptionsDir, spec), this));
  }
}
