/*
 * Checks, and on request repairs, a Liberty server's server.xml so that the required features and
 * monitor trigger are present. Instances are obtained through the CachedConfig base with this
 * class's cache and factory. getStamp and update give that base the config file's stamp and the
 * refresh of the two flags. The public checks read those flags and throw a configuration error
 * whose fix action rewrites the file. Each check runs a Processor over the root element, in
 * report-only mode when updating and in write mode when fixing.
 */
package com.intellij.j2ee.webSphere.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.j2ee.webSphere.WebSphereBundle;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereLocalModel;
import com.intellij.javaee.oss.util.CachedConfig;
import com.intellij.openapi.util.Ref;

import java.util.HashMap;
import java.util.Map;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebSphereLibertyConfig extends CachedConfig<WebSphereLocalModel> {
  @NonNls private static final String FEATURE_MANAGER_ELEMENT = "featureManager";
  @NonNls private static final String FEATURE_ELEMENT         = "feature";
  @NonNls private static final String LOCAL_CONNECTOR_TEXT    = "localConnector-1.0";
  @NonNls private static final String EJB_LITE_TEXT           = "ejbLite-3.1";
  @NonNls private static final String APPLICATION_MONITOR_ELEMENT = "applicationMonitor";
  @NonNls private static final String UPDATE_TRIGGER_ATTRIBUTE    = "updateTrigger";
  @NonNls private static final String MBEAN_ATTRIBUTE_VALUE       = "mbean";

  /**
   * Instances are keyed by home and server name, so run configurations pointing at the same server
   * share one entry.
   */
  private static final Map<Key, WebSphereLibertyConfig> ourCache = new HashMap<>();
  private static final Factory<WebSphereLocalModel, WebSphereLibertyConfig> ourFactory =
    new Factory<WebSphereLocalModel, WebSphereLibertyConfig>() {
      @NotNull
      public Key createKey(final WebSphereLocalModel data) {
        return new Key(data.getHome(), data.SERVER_NAME);
      }

      @NotNull
      public WebSphereLibertyConfig createConfig(final WebSphereLocalModel data) {
        return new WebSphereLibertyConfig();
      }
    };

  /**
   * Each flag stays null until update has run, and also when server.xml is missing, because
   * silentProcess then returns without setting a result.
   */
  private Boolean myJmxAdminEnabled;
  private Boolean myEjbFeatureEnabled;

  @Nullable
  private static WebSphereLibertyConfig getInstance(final WebSphereLocalModel serverModel) {
    return get(ourCache, ourFactory, serverModel);
  }

  protected long getStamp(final WebSphereLocalModel data) {
    return data.getLibertyConfigAccessor().getStamp();
  }

  protected void update(final WebSphereLocalModel data) {
    // Both passes use fix=false, so refreshing the cache never changes server.xml.
    myJmxAdminEnabled = doCheckJmxAdmin(data, false);
    myEjbFeatureEnabled = doCheckEjbFeature(data, false);
  }

  public static void checkJmxAdmin(final WebSphereLocalModel data) throws RuntimeConfigurationError {
    final WebSphereLibertyConfig instance = getInstance(data);
    final Boolean jmxAdminEnabled = instance == null ? null : instance.myJmxAdminEnabled;
    // Any value other than TRUE fails the check. FALSE comes with a fix action that adds the
    // missing settings. Null, meaning no instance or no readable config, comes with no fix action
    // because there is nothing to edit.
    if (!Boolean.TRUE.equals(jmxAdminEnabled)) {
      throw new RuntimeConfigurationError(WebSphereBundle.message("error.jmx.administration.should.be.enabled"),
                                          jmxAdminEnabled == null ? null : new Runnable() {
                                            public void run() {
                                              doCheckJmxAdmin(data, true);
                                            }
                                          });
    }
  }

  public static void checkEjbFeature(final WebSphereLocalModel data) throws RuntimeConfigurationError {
    final WebSphereLibertyConfig instance = getInstance(data);
    final Boolean ejbLiteEnabled = instance == null ? null : instance.myEjbFeatureEnabled;
    // Uses the same rule as checkJmxAdmin: only FALSE offers a fix, which adds the ejbLite
    // feature.
    if (!Boolean.TRUE.equals(ejbLiteEnabled)) {
      throw new RuntimeConfigurationError(WebSphereBundle.message("error.ejb.feature.should.be.enabled"),
                                          ejbLiteEnabled == null ? null : new Runnable() {
                                            public void run() {
                                              doCheckEjbFeature(data, true);
                                            }
                                          });
    }
  }

  /**
   * Returns TRUE when featureManager lists localConnector-1.0 and applicationMonitor has
   * updateTrigger="mbean", FALSE otherwise, and null if the file was not processed. Missing pieces
   * are always added to the in-memory tree. doProcess returns true, and so the file is written,
   * only when something was missing and fix is set.
   */
  @Nullable
  private static Boolean doCheckJmxAdmin(final WebSphereLocalModel data, final boolean fix) {
    final Ref<Boolean> resultRef = new Ref<>();
    final WebSphereLibertyConfigAccessor libertyConfigAccessor = data.getLibertyConfigAccessor();
    libertyConfigAccessor.new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        boolean result = true;
        // Creating featureManager here does no harm in check mode, because the loaded document is
        // dropped unless doProcess returns true.
        final Element featureManager = getOrCreateChild(rootElement, FEATURE_MANAGER_ELEMENT);
        Element localConnector = null;
        for (final Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          if (LOCAL_CONNECTOR_TEXT.equals(feature.getText())) {
            localConnector = feature;
            break;
          }
        }
        if (localConnector == null) {
          result = false;
          localConnector = new Element(FEATURE_ELEMENT);
          localConnector.addContent(LOCAL_CONNECTOR_TEXT);
          featureManager.addContent(localConnector);
        }

        final Element applicationMonitor = getOrCreateChild(rootElement, APPLICATION_MONITOR_ELEMENT);
        final String updateTrigger = applicationMonitor.getAttributeValue(UPDATE_TRIGGER_ATTRIBUTE);
        if (!MBEAN_ATTRIBUTE_VALUE.equals(updateTrigger)) {
          result = false;
          applicationMonitor.setAttribute(UPDATE_TRIGGER_ATTRIBUTE, MBEAN_ATTRIBUTE_VALUE);
        }

        resultRef.set(result);
        // With fix=false and the connector missing, result is false and nothing is written. With
        // fix=true the same case writes the file with the new feature entry and the mbean trigger.
        return !result && fix;
      }
    }.silentProcess();
    return resultRef.get();
  }

  /**
   * Uses the same scheme as doCheckJmxAdmin but requires only a feature entry whose text is
   * exactly ejbLite-3.1; entries naming other EJB feature versions do not count.
   */
  @Nullable
  private static Boolean doCheckEjbFeature(final WebSphereLocalModel data, final boolean fix) {
    final Ref<Boolean> resultRef = new Ref<>();
    final WebSphereLibertyConfigAccessor libertyConfigAccessor = data.getLibertyConfigAccessor();
    libertyConfigAccessor.new Processor() {
      @Override
      protected boolean doProcess(final Element rootElement) {
        boolean result = true;
        final Element featureManager = getOrCreateChild(rootElement, FEATURE_MANAGER_ELEMENT);
        Element ejbLite = null;
        for (final Element feature : getChildren(featureManager, FEATURE_ELEMENT)) {
          // getText is compared exactly, so an entry with surrounding whitespace is not recognised
          // and a duplicate would be added.
          if (EJB_LITE_TEXT.equals(feature.getText())) {
            ejbLite = feature;
            break;
          }
        }
        if (ejbLite == null) {
          result = false;
          ejbLite = new Element(FEATURE_ELEMENT);
          ejbLite.addContent(EJB_LITE_TEXT);
          featureManager.addContent(ejbLite);
        }

        resultRef.set(result);
        return !result && fix;
      }
    }.silentProcess();
    return resultRef.get();
  }
}
