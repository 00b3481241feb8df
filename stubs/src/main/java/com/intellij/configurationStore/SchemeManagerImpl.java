// Host stand-in: the schemes of one kind (keymaps, colour schemes): the files with its extension in <config>/<fileSpec>,
// or in the stream provider when it applies to the folder; a scheme is named by its file name without the extension.
package com.intellij.configurationStore;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SchemeManagerImpl {
  private final String myFileSpec;
  private final String myExtension;
  private final File myDir;
  private final StateStorageManagerImpl myStorageManager;
  private volatile List<String> mySchemeNames = Collections.emptyList();

  SchemeManagerImpl(@NotNull String fileSpec, @NotNull String extension, @NotNull File dir, @NotNull StateStorageManagerImpl storageManager) {
    myFileSpec = fileSpec;
    myExtension = extension;
    myDir = dir;
    myStorageManager = storageManager;
  }

  @NotNull
  public String getFileSpec() {
    return myFileSpec;
  }

  public boolean canRead(@NotNull String fileName) {
    return fileName.endsWith(myExtension);
  }

  /** Reads the schemes again. */
  public void reload() {
    StreamProvider provider = myStorageManager.getStreamProvider(myFileSpec);
    List<String> files = new ArrayList<>();
    if (provider != null) {
      files.addAll(provider.listChildren(myFileSpec));
    }
    else {
      String[] names = myDir.list();
      if (names != null) Collections.addAll(files, names);
    }
    List<String> schemes = new ArrayList<>();
    for (String file : files) {
      if (canRead(file)) schemes.add(file.substring(0, file.length() - myExtension.length()));
    }
    Collections.sort(schemes);
    mySchemeNames = Collections.unmodifiableList(schemes);
  }

  @NotNull
  public List<String> getAllSchemeNames() {
    return mySchemeNames;
  }
}
