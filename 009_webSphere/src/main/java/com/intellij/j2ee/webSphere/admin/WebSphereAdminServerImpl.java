/*
 * Drives a WebSphere server through a separate agent process. The base class is given the
 * WebSphere client factory, the client implementation jar and the agent class name, and this class
 * supplies the string parameters the agent receives at init and on each deploy. Init parameters
 * come from the server version and the connection settings, while the deploy parameters only say
 * whether the EJB deploy tool should run. Deploy and undeploy are dropped when deployment is not
 * supported, and start wraps the caller's callback so that info log messages also reach the
 * profile consumer.
 */
package com.intellij.j2ee.webSphere.admin;

import com.intellij.j2ee.webSphere.client.WebSphereClientFactory;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentModel;
import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.ejb.facet.EjbFacet;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.admin.JavaeeAdminStartCallback;
import com.intellij.javaee.oss.admin.JavaeeAgentAdminServerBase;
import com.intellij.javaee.oss.agent.ParametersMap;
import com.intellij.javaee.oss.agent.ProcessAgentProxyFactory;
import com.intellij.javaee.oss.server.JavaeeDeploymentProvider;
import com.intellij.javaee.util.ILogger;
import com.intellij.openapi.application.Result;
import com.intellij.openapi.application.WriteAction;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.util.Consumer;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class WebSphereAdminServerImpl extends JavaeeAgentAdminServerBase {
    private final WebSphereVersion myVersion;
    private final WebSphereAdminServerParameters myParameters;
    /**
     * When false, startDeploy and startUndeploy return at once without calling the base class or
     * the callback.
     */
    private final boolean myDeploymentSupported;
    /**
     * Receives every info message logged through the callback passed to start, in addition to the
     * caller's own logger.
     */
    private final Consumer<String> myProfileConsumer;

    private static final String SPECIFICS_MODULE_NAME = "webSphereClientImpl";
    private static final String SPECIFICS_JAR_PATH = "specifics/webSphereClientImpl.jar";

    public WebSphereAdminServerImpl(final ProcessAgentProxyFactory agentProxyFactory, final List<File> instanceLibraries,
            WebSphereVersion version, final WebSphereAdminServerParameters parameters, boolean deploymentSupported,
            final Consumer<String> profileConsumer) throws Exception {
        super(agentProxyFactory, instanceLibraries, Arrays.asList(WebSphereClientFactory.class),
                SPECIFICS_MODULE_NAME, SPECIFICS_JAR_PATH, "com.intellij.j2ee.webSphere.agent.WebSphereAgent");

        myVersion = version;
        myParameters = parameters;
        myDeploymentSupported = deploymentSupported;
        myProfileConsumer = profileConsumer;
    }

    @Override
    protected void setupInitParameters(final ParametersMap initParameters) {
        // Booleans are passed in their string form, so the agent sees "true" or "false"; the other
        // values are put exactly as the parameters object returns them.
        initParameters.put("has.auto.upload", Boolean.toString(myVersion.hasAutoUpload()));
        initParameters.put("is.use.ibm.algorithm", Boolean.toString(myVersion.isUseIbmAlgorithm()));
        initParameters.put("is.secured", Boolean.toString(myParameters.isSecured()));
        initParameters.put("trust.store.path", myParameters.getTrustStorePath());
        initParameters.put("trust.store.password", myParameters.getTrustStorePassword());
        initParameters.put("key.store.path", myParameters.getKeyStorePath());
        initParameters.put("key.store.password", myParameters.getKeyStorePassword());
        initParameters.put("cell.name", myParameters.getCellName());
        initParameters.put("node.name", myParameters.getNodeName());
        initParameters.put("server.name", myParameters.getServerName());
        initParameters.put("is.upload.ear.before.deploy", Boolean.toString(myParameters.isUploadEARBeforeDeploy()));
    }

    @Override
    protected void setupDeployParameters(final DeploymentModel deployment, final File source, final ParametersMap deployParameters) throws Exception {
        // The EJB deploy tool is enabled only when the model flag is set and the artifact includes
        // an EJB facet; the flag is checked first, so the facet lookup is skipped when the flag is
        // off.
        deployParameters.put("ejb.deploy.enabled", Boolean.toString(((WebSphereDeploymentModel)deployment).EJB_DEPLOY_TOOL_ENABLED &&
                containsEjbFacet(deployment)));
    }

    private static Boolean containsEjbFacet(final DeploymentModel deployment) {
        final Artifact artifact = deployment.getArtifact();
        // A deployment without an artifact is treated as having no EJB facets.
        if (artifact == null) {
            return false;
        }

        // The facet lookup runs inside a WriteAction, and its Boolean result is read back from the
        // action's result object.
        return new WriteAction<Boolean>() {
            protected void run(@NotNull final Result<Boolean> booleanResult) throws Throwable {
                Collection<EjbFacet> facets = JavaeeArtifactUtil.getInstance().getFacetsIncludedInArtifact(deployment.getCommonModel().getProject(), artifact, EjbFacet.ID);
                booleanResult.setResult(!facets.isEmpty());
            }
        }.execute().getResultObject();
    }

    @NotNull
    @Override
    protected String getDeploymentName(DeploymentModel deployment, File source) throws Exception {
        String deploymentName = getDeploymentName(deployment);
        // Enforces the @NotNull contract at runtime by throwing IllegalStateException rather than
        // returning null.
        if (deploymentName == null) {
            throw new IllegalStateException(String.format("@NotNull method %s.%s must not return null",
                    "com/intellij/j2ee/webSphere/admin/WebSphereAdminServerImpl", "getDeploymentName"));
        }
        return deploymentName;
    }

    public static String getDeploymentName(final DeploymentModel deployment) {
        // A static form that can be used without an instance; it yields the default deployment
        // name in its minus-separated form.
        return JavaeeDeploymentProvider.getDefaultDeploymentNameWithMinuses(deployment);
    }

    @Override
    public void startDeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
        if (!myDeploymentSupported) {
            return;
        }
        super.startDeploy(deployment, source, callback);
    }

    @Override
    public void startUndeploy(DeploymentModel deployment, File source, JavaeeAdminDeployCallback callback) {
        if (!myDeploymentSupported) {
            return;
        }
        super.startUndeploy(deployment, source, callback);
    }

    @Override
    public void start(String host, int port, final String username, final String password, final JavaeeAdminStartCallback callback) throws Exception {
        // The wrapper delegates each call to the caller's callback; getLogger builds a new
        // delegating logger on every call, and that logger fetches callback.getLogger() again for
        // each message.
        super.start(host, port, username, password, new JavaeeAdminStartCallback() {
            public void updateDeploymentStatus() {
                callback.updateDeploymentStatus();
            }

            public ILogger getLogger() {
                return new ILogger() {
                    public void debugEx(Exception exception) {
                        callback.getLogger().debugEx(exception);
                    }

                    public void errorEx(Exception exception) {
                        callback.getLogger().errorEx(exception);
                    }

                    public void debug(String message) {
                        callback.getLogger().debug(message);
                    }

                    public void error(String message) {
                        callback.getLogger().error(message);
                    }

                    public void info(String message) {
                        // Info messages go to the profile consumer first and then to the caller's
                        // logger.
                        myProfileConsumer.consume(message);
                        callback.getLogger().info(message);
                    }
                };
            }
        });
    }
}
