/*
 * Resolves Liberty paths below a server home: the bin scripts, the usr/servers folder and the
 * names of the server folders in it.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.oss.server.JavaeeServerHomeProvider;
import com.intellij.javaee.oss.server.JavaeeServerModel;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

public class WebSphereLibertyFilesProvider extends JavaeeServerHomeProvider {
  protected static final String SERVER_CONFIG_FILE = "server.xml";
  
  public WebSphereLibertyFilesProvider(final ApplicationServer applicationServer) {
    super(applicationServer);
  }

  public WebSphereLibertyFilesProvider(final JavaeeServerModel model) {
    super(model);
  }

  protected final File getServersDir() {
    return getPathUnderHome("usr/servers");
  }

  public File getScriptPath(String scriptName) {
    return getPathUnderHome("bin/" + scriptName);
  }

  private static File getServerConfigFile(final File serverHome) {
    return new File(serverHome, SERVER_CONFIG_FILE);
  }

  /**
   * Lists the subfolders of usr/servers that contain a server.xml, by folder name. The order
   * follows listFiles and is not sorted. Returns an empty list when usr/servers is missing or
   * unreadable, because listFiles then returns null.
   */
  public List<String> getServerNames() {
    final List<String> result = new ArrayList<String>();
    final File[] serverDirs = getServersDir().listFiles(new FileFilter() {
      public boolean accept(final File file) {
        return file.isDirectory() && getServerConfigFile(file).exists();
      }
    });
    if (serverDirs != null) {
      for (final File serverDir : serverDirs) {
        result.add(serverDir.getName());
      }
    }
    return result;
  }
}
