// Host stand-in: the plug-in repository's list of plug-ins. No repository server runs here: the list (one plug-in id a
// line) is read from the file that the repository URL names, or for the default repository (null) the file that the
// setting "idea.plugins.repository.list" names; without it the repository lists nothing.
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;
import com.intellij.openapi.util.io.FileUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class RepositoryHelper {
  public static final String LIST_PROPERTY = "idea.plugins.repository.list";

  @NotNull
  public static List<IdeaPluginDescriptor> loadPlugins(@Nullable String repositoryUrl) throws IOException {
    String list = repositoryUrl != null ? repositoryUrl : System.getProperty(LIST_PROPERTY);
    List<IdeaPluginDescriptor> result = new ArrayList<>();
    if (list == null) return result;
    for (String line : FileUtil.loadLines(new File(list))) {
      if (!line.trim().isEmpty()) result.add(new IdeaPluginDescriptorImpl(PluginId.getId(line.trim()), false));
    }
    return result;
  }
}
