package com.intellij.cloudConfig;

import com.intellij.configurationStore.StreamProvider;
import com.intellij.ide.ui.laf.LafManagerImpl;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.impl.stores.StoreUtil;
import com.intellij.openapi.editor.colors.impl.EditorColorsManagerImpl;
import com.intellij.openapi.keymap.impl.KeymapManagerImpl;
import com.intellij.openapi.util.io.FileUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The stream provider of a connected instance. It applies to the shared settings: the options files of the look and
 * feel, keymap and colour scheme components and the files of their scheme folders. These are read from the
 * synchronized copy in the jba_config folder, under the names the manager gives them there (keymap files get the OS
 * prefix, as the manager's copy does); each write or delete goes into that copy and then to the settings store
 * through the manager.
 */
class ApplicableStreamProvider implements StreamProvider {
  private static final Class[] STORAGE_CLASSES = {LafManagerImpl.class, KeymapManagerImpl.class, EditorColorsManagerImpl.class};

  private final File myConfigDir;
  private final CloudConfigManager myManager;

  ApplicableStreamProvider(@NotNull File configDir, @NotNull CloudConfigManager manager) {
    myConfigDir = configDir;
    myManager = manager;
  }

  @Override
  public boolean getEnabled() {
    return true;
  }

  @Override
  public boolean isApplicable(@NotNull String fileSpec) {
    return toLocalName(fileSpec) != null;
  }

  @Nullable
  @Override
  public String read(@NotNull String fileSpec) throws IOException {
    String name = toLocalName(fileSpec);
    File file = name == null ? null : new File(myConfigDir, name);
    return file != null && file.isFile() ? FileUtil.loadFile(file) : null;
  }

  @NotNull
  @Override
  public List<String> listChildren(@NotNull String dirSpec) {
    String name = toLocalName(dirSpec);
    List<String> result = new ArrayList<>();
    File[] files = name == null ? null : new File(myConfigDir, name).listFiles(File::isFile);
    if (files != null) {
      for (File file : files) {
        result.add(file.getName());
      }
    }
    return result;
  }

  @Override
  public void write(@NotNull String fileSpec, @NotNull String content) throws IOException {
    String name = toLocalName(fileSpec);
    if (name == null) {
      return;
    }
    FileUtil.writeToFile(new File(myConfigDir, name), content);
    myManager.editConfigFile(name, content);
  }

  @Override
  public void delete(@NotNull String fileSpec) {
    String name = toLocalName(fileSpec);
    if (name == null) {
      return;
    }
    FileUtil.delete(new File(myConfigDir, name));
    myManager.editConfigFile(name, null);
  }

  /**
   * The name in the synchronized copy, or null for a file that is not shared. For example, on "linux", "laf.xml"
   * stays "laf.xml" and "keymaps/My.xml" becomes "linux.keymaps/My.xml".
   */
  @Nullable
  private static String toLocalName(@NotNull String fileSpec) {
    for (Class storageClass : STORAGE_CLASSES) {
      State spec = StoreUtil.getStateSpec(storageClass);
      String schemeDir = spec.additionalExportFile();
      if (fileSpec.equals(StreamProviderKt.getFileConfig(spec)) ||
          (schemeDir.length() > 0 && (fileSpec.equals(schemeDir) || fileSpec.startsWith(schemeDir + "/")))) {
        return CloudConfigManager.KEYMAP_CONVERTER.invoke(storageClass, fileSpec);
      }
    }
    return null;
  }
}
