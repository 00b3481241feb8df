/*
 * Locates and edits files under one Liberty server's folder, which is usr/servers/<server name>
 * below the home. Reads and rewrites of server.xml go through the inner Processor. It loads the
 * document, lets a subclass change the root element, and writes the document back only when the
 * subclass asks, all under a lock held per accessor. Loose-application XML files are created and
 * removed in the server's apps folder, and IO failures are reported as JmxAdminException.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.j2ee.webSphere.deploymentSource.LooseApplicationDeploymentSource;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.oss.admin.jmx.JmxAdminException;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.SystemProperties;

import java.io.File;
import java.io.IOException;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.NonNls;

public class WebSphereLibertyConfigAccessor extends WebSphereLibertyFilesProvider {
  private static final Logger LOG = Logger.getInstance("#" + WebSphereLibertyConfigAccessor.class.getName());

  private final WebSphereModel myServerModel;
  /**
   * Guards the load, modify and write of server.xml so processors on the same accessor cannot
   * interleave. Separate accessor instances do not share this lock.
   */
  private final Object myFileAccessLock = new Object();

  public WebSphereLibertyConfigAccessor(final WebSphereModel serverModel) {
    super(serverModel);
    myServerModel = serverModel;
  }

  public WebSphereModel getServerModel() {
    return myServerModel;
  }

  private File getPathUnderServer(@NonNls final String relativePath) {
    return new File(getServersDir(), myServerModel.SERVER_NAME + "/" + relativePath);
  }

  private File getServerConfigFile() {
    return getPathUnderServer(SERVER_CONFIG_FILE);
  }

  public File getLogFile() {
    return getPathUnderServer("logs/messages.log");
  }

  /**
   * Gives the stamp of server.xml, which WebSphereLibertyConfig.getStamp returns as its cache
   * stamp.
   */
  public long getStamp() {
    return CachedConfig.getStamp(getServerConfigFile());
  }

  public File getJmxFile() {
    return getPathUnderServer("workarea/com.ibm.ws.jmx.local.address"); 
  }

  /**
   * Expects the model's deployment source to be a LooseApplicationDeploymentSource; any other type
   * throws ClassCastException. The file name comes from that source for the given id. The built
   * document is written with the platform line separator, and the file is created first if needed.
   */
  public void createLooseApplicationXml(final File source, final DeploymentModel model, final String id) throws JmxAdminException {
    try {
      final String fileName = ((LooseApplicationDeploymentSource)model.getDeploymentSource()).getLooseAppFileName(id);
      final Document document = new WebSphereLooseApplicationProcessor().getLooseApplication(source, model.getCommonModel().getProject());
      final File looseApplication = getLooseApplicationFile(fileName);
      FileUtil.createIfDoesntExist(looseApplication);
      JDOMUtil.writeDocument(document, looseApplication, SystemProperties.getLineSeparator());
    }
    catch (IOException e) {
      throw new JmxAdminException(e);
    }
  }

  public void removeLooseApplication(final String fileName) throws JmxAdminException {
    // A false result from FileUtil.delete is turned into an exception naming the file.
    if (!FileUtil.delete(getLooseApplicationFile(fileName))) {
      throw new JmxAdminException(new IOException("Unable to delete loose application: " + fileName));
    }
  }

  private File getLooseApplicationFile(final String fileName) {
    return getPathUnderServer("apps/" + fileName); 
  }

  public abstract class Processor {
    public void silentProcess() {
      // A missing server.xml is skipped silently, leaving any caller's result unset. Parse and IO
      // errors are only logged.
      if (!getServerConfigFile().exists()) return;
      try {
        process();
      }
      catch (JDOMException e) {
        LOG.error(e);
      }
      catch (IOException e) {
        LOG.error(e);
      }
    }

    public void process() throws JDOMException, IOException {
      synchronized (myFileAccessLock) {
        final File configFile = getServerConfigFile();
        final Document document = JDOMUtil.loadDocument(configFile);
        final Element rootElement = document.getRootElement();
        if (doProcess(rootElement)) {
          // Written with "\n" line endings, whereas loose application files use the platform
          // separator.
          JDOMUtil.writeDocument(document, configFile, "\n");
        }
      }
    }

    protected abstract boolean doProcess(final Element rootElement);
  }

}
