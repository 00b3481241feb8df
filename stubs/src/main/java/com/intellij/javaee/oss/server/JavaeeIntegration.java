// Host stand-in: an application server integration. Registering an install: the version from the integration,
// the jars in its library folders, which must hold the Java EE API classes the integration asks for; the name
// is the integration's name and the version.
package com.intellij.javaee.oss.server;

import com.intellij.javaee.appServerIntegrations.ApplicationServer;
import com.intellij.javaee.appServerIntegrations.ApplicationServerPersistentData;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.util.Function;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

public abstract class JavaeeIntegration {
  private static final List<String> REQUIRED_CLASSES = Arrays.asList("javax.servlet.Servlet", "javax.ejb.EJBHome");

  private JavaeeDescriptorsManager myDescriptorsManager;
  private JavaeeServerHelper myServerHelper;

  @NotNull
  public abstract String getName();

  @NotNull
  public abstract Icon getIcon();

  @NotNull
  public abstract Icon getBigIcon();

  public abstract DeploymentProvider getDeploymentProvider(boolean local);

  protected abstract void collectDescriptors(JavaeeDescriptorsManager descriptorsManager);

  @Nullable
  public abstract String getNameFromTemplate(String templateFileName) throws Exception;

  @Nullable
  public abstract String getVersionFromTemplate(String templateFileName) throws Exception;

  @NotNull
  public abstract String getServerVersion(JavaeePersistentData data) throws Exception;

  protected abstract void checkValidServerHome(String home, String version) throws Exception;

  protected abstract void addLibraryLocations(String home, List<File> locations);

  public abstract ApplicationServerPersistentData createPersistentData();

  /** classes: the required class names; mapper gives the jar holding a class, or null. */
  protected boolean allLibrariesFound(Collection<String> classes, Function<String, String> mapper) {
    for (String aClass : classes) {
      if (mapper.fun(aClass) == null) return false;
    }
    return true;
  }

  protected final boolean allLibrariesExceptEjbFound(Collection<String> classes, Function<String, String> mapper) {
    for (String aClass : classes) {
      if (!aClass.startsWith("javax.ejb.") && mapper.fun(aClass) == null) return false;
    }
    return true;
  }

  @Nullable
  public String getContextRoot(JavaeeFacet facet) {
    return null;
  }

  @Nullable
  protected JavaeeServerHelper createServerHelper() {
    return null;
  }

  public boolean isStartupScriptTerminating(@NotNull ExecutableObject startupScript) {
    return true;
  }

  public DeploymentModel createNewDeploymentModel(CommonModel model, DeploymentSource source) {
    return new DeploymentModel(model, source);
  }

  @Nullable
  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel model, DeploymentSource source) {
    return null;
  }

  @NotNull
  public synchronized JavaeeDescriptorsManager getDescriptorsManager() {
    if (myDescriptorsManager == null) {
      myDescriptorsManager = new JavaeeDescriptorsManager();
      collectDescriptors(myDescriptorsManager);
    }
    return myDescriptorsManager;
  }

  @Nullable
  public synchronized JavaeeServerHelper getServerHelper() {
    if (myServerHelper == null) myServerHelper = createServerHelper();
    return myServerHelper;
  }

  /** Registers the install whose home the data names. */
  @NotNull
  public ApplicationServer createApplicationServer(@NotNull JavaeePersistentData data) throws Exception {
    String version = getServerVersion(data);
    //noinspection ConstantConditions
    if (version == null) throw new Exception("Cannot determine the server version under " + data.HOME);
    checkValidServerHome(data.HOME, version);
    List<File> locations = new ArrayList<>();
    addLibraryLocations(data.HOME, locations);
    List<File> libraries = new ArrayList<>();
    Map<String, String> classToJar = new HashMap<>();
    for (File location : locations) {
      File[] jars = location.listFiles((dir, name) -> name.endsWith(".jar"));
      if (jars == null) continue;
      Arrays.sort(jars);
      for (File jar : jars) {
        libraries.add(jar);
        try (ZipFile zip = new ZipFile(jar)) {
          for (String aClass : REQUIRED_CLASSES) {
            if (zip.getEntry(aClass.replace('.', '/') + ".class") != null) classToJar.putIfAbsent(aClass, jar.getPath());
          }
        }
        catch (IOException ignored) {
        }
      }
    }
    if (!allLibrariesFound(REQUIRED_CLASSES, classToJar::get)) {
      throw new Exception("Java EE libraries are not found under " + data.HOME);
    }
    return new ApplicationServer(getName() + " " + version, data, libraries);
  }
}
