// Host stand-in: makes the scheme managers of a configuration store and goes through them.
package com.intellij.configurationStore;

import com.intellij.openapi.options.SchemeManagerFactory;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SchemeManagerFactoryBase extends SchemeManagerFactory {
  private final File myConfigDir;
  private final StateStorageManagerImpl myStorageManager;
  private final List<SchemeManagerImpl> myManagers = new CopyOnWriteArrayList<>();

  SchemeManagerFactoryBase(@NotNull File configDir, @NotNull StateStorageManagerImpl storageManager) {
    myConfigDir = configDir;
    myStorageManager = storageManager;
  }

  /** The manager of the schemes in the folder <config>/<fileSpec> whose files end with the extension; the schemes are read. */
  @NotNull
  public SchemeManagerImpl create(@NotNull String fileSpec, @NotNull String extension) {
    SchemeManagerImpl manager = new SchemeManagerImpl(fileSpec, extension, new File(myConfigDir, fileSpec), myStorageManager);
    manager.reload();
    myManagers.add(manager);
    return manager;
  }

  public void process(@NotNull Function1<SchemeManagerImpl, Unit> processor) {
    for (SchemeManagerImpl manager : myManagers) {
      processor.invoke(manager);
    }
  }
}
