/*
 * Plugs a WebSphere server into the Java EE server framework by supplying its deployment provider,
 * descriptor registrations, icons, library folders, startup-script handling and deployment-model
 * editors. Each descriptor file name is registered with its descriptor class and root model class,
 * so the descriptors manager can recognise it. Template file names of the form
 * prefix_major_minor.xml are parsed through one shared regex to give either a descriptor name or a
 * version. The server version comes from persisted server data, and context roots are read from a
 * facet's web extension model.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.icons.AllIcons;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.WebSphereUtil;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersionUtil;
import com.intellij.j2ee.webSphere.deployment.WebSphereDeploymentProvider;
import com.intellij.j2ee.webSphere.descriptor.WebSphereAppBndDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereAppExtDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereAppExtPmeDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereEjbBndDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereEjbExtDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereEjbExtPmeDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereWebBndDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereWebExtDescriptor;
import com.intellij.j2ee.webSphere.descriptor.WebSphereWebExtPmeDescriptor;
import com.intellij.j2ee.webSphere.model.WebSphereAppBndRoot;
import com.intellij.j2ee.webSphere.model.WebSphereAppExtPmeRoot;
import com.intellij.j2ee.webSphere.model.WebSphereAppExtRoot;
import com.intellij.j2ee.webSphere.model.WebSphereEjbBndRoot;
import com.intellij.j2ee.webSphere.model.WebSphereEjbExtPmeRoot;
import com.intellij.j2ee.webSphere.model.WebSphereEjbExtRoot;
import com.intellij.j2ee.webSphere.model.WebSphereWebBndRoot;
import com.intellij.j2ee.webSphere.model.WebSphereWebExtPmeRoot;
import com.intellij.j2ee.webSphere.model.WebSphereWebExtRoot;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentSettingsEditor;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereStartupExecutable;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentProvider;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.oss.descriptor.JavaeeDescriptorsManager;
import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.javaee.oss.server.JavaeeServerHelper;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.javaee.run.localRun.ExecutableObject;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.util.Function;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Icon;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebSphereIntegrationImpl extends WebSphereIntegration {
  /**
   * Matches whole template names such as "ibm-web-ext_1_0.xml". Group 1 is the prefix
   * "ibm-web-ext", and groups 2 and 3 are single digits giving major and minor, so
   * "ibm-web-ext_10_0.xml" does not match.
   */
  private static final Pattern TEMPLATE_PATTERN = Pattern.compile("(ibm-[\\w-]+)_(\\d)_(\\d)\\.xml");

  /**
   * The local flag is ignored, so local and remote deployment both get a new provider on every
   * call.
   */
  public DeploymentProvider getDeploymentProvider(boolean local) {
    return new WebSphereDeploymentProvider();
  }

  /**
   * Registers nine descriptor kinds: three each for web, application and EJB modules, as binding,
   * extension and pme extension. Each string is a base name in the same form that
   * getNameFromTemplate extracts from a template file name.
   */
  protected void collectDescriptors(final JavaeeDescriptorsManager descriptorsManager) {
    descriptorsManager.addItem(WebSphereWebBndDescriptor.class, WebSphereWebBndRoot.class, "ibm-web-bnd");
    descriptorsManager.addItem(WebSphereWebExtDescriptor.class, WebSphereWebExtRoot.class, "ibm-web-ext");
    descriptorsManager.addItem(WebSphereWebExtPmeDescriptor.class, WebSphereWebExtPmeRoot.class, "ibm-web-ext-pme");

    descriptorsManager.addItem(WebSphereAppBndDescriptor.class, WebSphereAppBndRoot.class, "ibm-application-bnd");
    descriptorsManager.addItem(WebSphereAppExtDescriptor.class, WebSphereAppExtRoot.class, "ibm-application-ext");
    descriptorsManager.addItem(WebSphereAppExtPmeDescriptor.class, WebSphereAppExtPmeRoot.class, "ibm-application-ext-pme");

    descriptorsManager.addItem(WebSphereEjbBndDescriptor.class, WebSphereEjbBndRoot.class, "ibm-ejb-jar-bnd");
    descriptorsManager.addItem(WebSphereEjbExtDescriptor.class, WebSphereEjbExtRoot.class, "ibm-ejb-jar-ext");
    descriptorsManager.addItem(WebSphereEjbExtPmeDescriptor.class, WebSphereEjbExtPmeRoot.class, "ibm-ejb-jar-ext-pme");
  }

  @NotNull
  public String getName() {
    return WebSphereBundle.message("websphere.integration.presentable.name");
  }

  @NotNull
  public Icon getIcon() {
    return AllIcons.RunConfigurations.Web_app;
  }

  /**
   * Returns the same icon as getIcon; no larger variant is supplied.
   */
  @NotNull
  public Icon getBigIcon() {
    return AllIcons.RunConfigurations.Web_app;
  }
  
  /**
   * Returns the prefix before the version suffix, so "ibm-web-bnd_1_0.xml" gives "ibm-web-bnd". It
   * returns null when the name does not fit TEMPLATE_PATTERN.
   */
  @Nullable @NonNls
  public String getNameFromTemplate(final String templateFileName) throws Exception {
    return new TemplateMatcher() {
      @Override
      protected String doGetMatch(final Matcher matcher) {
        return matcher.group(1);
      }
    }.getMatch(templateFileName);
  }

  /**
   * Joins the two version digits with a dot, so "ibm-web-bnd_1_2.xml" gives "1.2". It returns null
   * for names that do not match.
   */
  @Nullable @NonNls
  public String getVersionFromTemplate(final String templateFileName) throws Exception {
    return new TemplateMatcher() {
      @Override
      protected String doGetMatch(final Matcher matcher) {
        return matcher.group(2) + "." + matcher.group(3);
      }
    }.getMatch(templateFileName);
  }

  /**
   * The version is taken from the persisted server data through WebSphereVersionUtil, and callers
   * receive it as non-null.
   */
  @NotNull
  public String getServerVersion(final JavaeePersistentData data) throws Exception {
    //noinspection ConstantConditions
    return WebSphereVersionUtil.get(data);
  }

  /**
   * The body is empty, so no home directory or version is rejected here.
   */
  protected void checkValidServerHome(final String home, final String version) throws Exception {
  }

  /**
   * Adds three candidate library folders below the home: lib, dev/spec and dev/api/spec. Whether
   * they exist is not checked here.
   */
  protected void addLibraryLocations(final String home, final List<File> locations) {
    locations.add(new File(home, "lib"));
    locations.add(new File(home, "dev/spec"));
    locations.add(new File(home, "dev/api/spec"));
  }

  /**
   * Delegates to the base-class check allLibrariesExceptEjbFound, passing the class names and the
   * mapper through unchanged.
   */
  protected boolean allLibrariesFound(final Collection<String> classes, final Function<String, String> mapper) {
    return allLibrariesExceptEjbFound(classes, mapper);
  }

  /**
   * Returns null when the facet has no web extension root; otherwise it reads the value of the
   * context root's URI. The chain expects getContextRoot() and getUri() to return non-null
   * elements.
   */
  public String getContextRoot(final JavaeeFacet facet) {
    final WebSphereWebExtRoot root = WebSphereUtil.getWebRoot(facet);
    return root == null? null : root.getContextRoot().getUri().getValue();
  }

  protected JavaeeServerHelper createServerHelper() {
    return new WebSphereServerHelper();
  }

  /**
   * Scripts of type WebSphereStartupExecutable are reported as not terminating, and every other
   * ExecutableObject is reported as terminating.
   */
  public boolean isStartupScriptTerminating(@NotNull final ExecutableObject startupScript) {
    return !(startupScript instanceof WebSphereStartupExecutable);
  }

  /**
   * Builds a WebSphere-specific model for each deployment source. It pairs with the settings
   * editor below, which is built from the same model and source.
   */
  @Override
  public DeploymentModel createNewDeploymentModel(CommonModel model, DeploymentSource source) {
    return new WebSphereDeploymentModel(model, source);    
  }
  
  @Override
  public SettingsEditor<DeploymentModel> createAdditionalDeploymentSettingsEditor(CommonModel model, DeploymentSource source) {
    return new WebSphereDeploymentSettingsEditor(model, source);
  }

  /**
   * Holds the shared template-name parsing. getMatch applies TEMPLATE_PATTERN to the whole name
   * and calls doGetMatch only on a match, so subclasses can read groups without checking first;
   * otherwise it returns null. A null fileName throws from Pattern.matcher.
   */
  private static abstract class TemplateMatcher {
    public String getMatch(final String fileName) {
      final Matcher matcher = TEMPLATE_PATTERN.matcher(fileName);
      return matcher.matches() ? doGetMatch(matcher) : null;
    }

    protected abstract String doGetMatch(final Matcher matcher);
  }
}
