/*
 * Keeps the project's web context settings: a map from a file or directory URL to the URL of its
 * context folder, saved in webContexts.xml through PersistentStateComponent. A lookup walks from a
 * file up through its parents to the nearest entry and then turns the stored URL back into a web
 * directory element of the facet it lies in. setContextFolder adds one entry, while setMappings
 * and getMappings swap the whole map with the settings page and convert between VirtualFile keys
 * and URL strings.
 */
package com.intellij.javaee.web;

import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.impl.PsiModificationTrackerImpl;
import com.intellij.psi.jsp.WebDirectoryElement;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@com.intellij.openapi.components.State(name = "WebContextManager", storages = @Storage("webContexts.xml"))
public class WebContextManagerImpl extends WebContextManager implements PersistentStateComponent<WebContextManagerImpl.State> {
  /**
   * Looked up once when the instance is created and used to turn stored URLs back into files.
   */
  private final VirtualFileManager myVirtualFileManager = VirtualFileManager.getInstance();
  /**
   * URLs rather than VirtualFile objects are kept, so entries survive serialization and files that
   * don't exist yet; loadState replaces this map instance.
   */
  private Map<String, String> myFileToContextFolder = new HashMap<String, String>();

  @Nullable
  public PsiFileSystemItem getContextFolder(@NotNull final PsiFile file) {
    if (file == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "file",
        "com/intellij/javaee/web/WebContextManagerImpl",
        "getContextFolder"));
    }
    // The original file is used, so a PSI copy still finds the mapping of the file it came from.
    VirtualFile virtualFile = getVirtualFile(file);
    if (virtualFile != null) {
      String url = getContextFolder(virtualFile);
      if (url != null) {
        virtualFile = myVirtualFileManager.findFileByUrl(url);
        if (virtualFile != null) {
          // The context folder counts only if it still resolves, belongs to a web facet and maps
          // to a web directory; otherwise the result is null.
          final WebFacet webFacet = WebUtil.getWebFacet(virtualFile, file.getProject());
          if (webFacet != null) {
            final WebDirectoryElement webDir = WebUtil.getWebUtil().findWebDirectoryByFile(virtualFile, webFacet);
            if (webDir != null && webDir.isDirectory()) {
              return webDir;
            }
          }
        }
      }
    }
    return null;
  }

  @Nullable
  private String getContextFolder(VirtualFile file) {
    while (file != null) {
      // The nearest entry wins: a file's own entry hides its parent's, and so on up to the root.
      final String contextFolderUrl = myFileToContextFolder.get(file.getUrl());
      if (contextFolderUrl != null) {
        return contextFolderUrl;
      }
      file = file.getParent();
    }
    return null;
  }

  public void setContextFolder(@NotNull final PsiFileSystemItem target, @NotNull final PsiFileSystemItem contextFolder) {
    if (target == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "target",
        "com/intellij/javaee/web/WebContextManagerImpl",
        "setContextFolder"));
    }
    if (contextFolder == null) {
      throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
        "contextFolder",
        "com/intellij/javaee/web/WebContextManagerImpl",
        "setContextFolder"));
    }
    PsiFileSystemItem webResourceRoot = contextFolder;
    final VirtualFile virtualFile = target.getVirtualFile();
    final VirtualFile rootFolderFile = webResourceRoot.getVirtualFile();
    // When either side has no virtual file, nothing is stored and the tracker is left alone.
    if (virtualFile != null && rootFolderFile != null) {
      // A later call for the same target overwrites its earlier context folder.
      myFileToContextFolder.put(virtualFile.getUrl(), rootFolderFile.getUrl());
      ((PsiModificationTrackerImpl)target.getManager().getModificationTracker()).incCounter();
    }
  }

  @Nullable
  private static VirtualFile getVirtualFile(final PsiFile file) {
    return file.getOriginalFile().getVirtualFile();
  }

  public Map<VirtualFile, String> getMappings() {
    final HashMap<VirtualFile, String> result = new HashMap<VirtualFile, String>();
    final VirtualFileManager manager = VirtualFileManager.getInstance();
    // URLs that no longer resolve are left out of the result but stay stored, so they come back if
    // the file reappears.
    for (Map.Entry<String, String> entry : myFileToContextFolder.entrySet()) {
      final VirtualFile file = manager.findFileByUrl(entry.getKey());
      if (file != null) {
        result.put(file, entry.getValue());
      }
    }
    return result;
  }

  public void setMappings(final Map<VirtualFile, String> mappings) {
    // Replaces all entries; the map and its keys must not be null, and the previous state is lost.
    myFileToContextFolder.clear();
    for (Map.Entry<VirtualFile, String> entry : mappings.entrySet()) {
      final String url = entry.getKey().getUrl();
      myFileToContextFolder.put(url, entry.getValue());
    }
  }

  public State getState() {
    final State state = new State();
    // The live map is handed over, not a copy, so the saved state and this component share one
    // instance.
    state.setState(myFileToContextFolder);
    return state;
  }

  public void loadState(final State state) {
    // Adopts the loaded map instance itself; later edits go straight into it.
    myFileToContextFolder = state.getState();
  }

  /**
   * Serialized bean holding the URL map; the no-argument constructor starts it empty, so a missing
   * stored state yields no mappings.
   */
  public static class State {
    private Map<String, String> myState;

    public State() {
      myState = new HashMap<String, String>();
    }

    public Map<String, String> getState() {
      return myState;
    }

    public void setState(final Map<String, String> state) {
      myState = state;
    }
  }

}
