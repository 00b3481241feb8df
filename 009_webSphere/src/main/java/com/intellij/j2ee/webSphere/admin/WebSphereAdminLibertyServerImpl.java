/*
 * Deploys applications to a WebSphere Liberty server by editing its server configuration through
 * WebSphereLibertyConfigAccessor, where it adds or removes an application element keyed by the
 * Liberty deployment id. It reads each application's state over JMX. Every configuration edit goes
 * through ApplicationConfigProcessor, which finds the element for the id and hands it to a
 * per-operation callback. Every JMX call goes through ConnectorCommandBase, which connects by the
 * URL that doConnect reads from the JMX file. Elements removed on undeploy are kept as clones so
 * that a later deploy of the same id restores them, and startDeploy decides per id whether a
 * redeploy undeploys first.
 */
package com.intellij.j2ee.webSphere.admin;

import com.intellij.j2ee.webSphere.configuration.WebSphereLibertyConfigAccessor;
import com.intellij.j2ee.webSphere.deploymentSource.LooseApplicationDeploymentSource;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereDeploymentModel;
import com.intellij.j2ee.webSphere.runDebug.configuration.WebSphereModel;
import com.intellij.javaee.deployment.DeploymentModel;
import com.intellij.javaee.deployment.DeploymentSource;
import com.intellij.javaee.deployment.DeploymentStatus;
import com.intellij.javaee.oss.admin.JavaeeAdminDeployCallback;
import com.intellij.javaee.oss.admin.ModuleTypeWrapper;
import com.intellij.javaee.oss.admin.jmx.JavaeeJmxAdminServerBase;
import com.intellij.javaee.oss.admin.jmx.JmxAdminException;
import com.intellij.javaee.oss.util.AbstractConnectorCommand;
import com.intellij.javaee.oss.util.ConfigBase;
import com.intellij.javaee.oss.util.ModuleTypeUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.JMException;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jetbrains.annotations.Nullable;

public class WebSphereAdminLibertyServerImpl extends JavaeeJmxAdminServerBase {
    private static final Logger LOG = Logger.getInstance("#" + WebSphereAdminLibertyServerImpl.class.getName());

    /**
     * Only this State value of the application MBean counts as deployed; doGetDeploymentStatus
     * maps the states in ACTIVATING_STATES to ACTIVATING and any other non-null value to FAILED.
     */
    private static final String DEPLOYED_STATE = "STARTED";
    private static final Set<String> ACTIVATING_STATES = ContainerUtil.set("STOPPED", "STARTING", "PARTIALY_STARTED", "INSTALLED");

    /**
     * Clones of application elements taken in doUndeploy just before removal, keyed by id;
     * doDeploy copies one back when the configuration has no element for that id, so attributes it
     * does not set itself survive a redeploy.
     */
    private final Map<String,Element> myApplicationId2Element = new HashMap<String,Element>();
    /**
     * Ids that startDeploy has already seen on a local server; an id is added on its first
     * deployment even when the configuration has no element for it.
     */
    private final Set<String> myFirstDeploymentIds = new HashSet<String>();

    private final WebSphereLibertyConfigAccessor myConfigAccessor;
    private final File myJmxFile;
    /**
     * myLocalhost comes from the caller and controls the JMX connection and undeploy sync, while
     * myLocal comes from the server model and only affects which path startDeploy takes.
     */
    private final boolean myLocalhost;
    private final boolean myLocal;

    /**
     * Read from myJmxFile by doConnect and reused by every ConnectorCommandBase; it stays null
     * until a localhost connect has read the file.
     */
    private String myJmxUrl;


    public WebSphereAdminLibertyServerImpl(WebSphereLibertyConfigAccessor configAccessor, boolean localhost) {
        myJmxFile = configAccessor.getJmxFile();
        myConfigAccessor = configAccessor;
        myLocalhost = localhost;
        myLocal = myConfigAccessor.getServerModel().getCommonModel().isLocal();
    }

    @Override
    public boolean doConnect() {
        // A server that is not on localhost reports itself connected without reading the JMX file
        // or calling the base connect.
        if (!myLocalhost) return true;
        // The file is read only while no URL is cached; a missing file or a read error returns
        // false, so the next call tries again.
        if (myJmxUrl == null) {
            if (!myJmxFile.exists()) {
                getLogger().debug("JMX file not found: " + myJmxFile.getAbsolutePath());
                return false;
            }
            try {
                myJmxUrl = FileUtil.loadFile(myJmxFile);
            }
            catch (IOException e) {
                getLogger().debugEx(e);
                return false;
            }
        }
        return super.doConnect();
    }

    @Override
    protected JmxAdminCommandBase<Boolean> createConnectCommand() {
        // The connect command makes no MBean call and always returns true.
        return new ConnectorCommandBase<Boolean>() {
            @Override
            protected Boolean doExecute(final MBeanServerConnection connection) throws JMException, IOException {
                return true;
            }
        };
    }

    @Override
    protected boolean isUndeploySyncNeeded() {
        return myLocalhost;
    }

    @Override
    public void startDeploy(final DeploymentModel deployment, final File source, final JavaeeAdminDeployCallback callback) {
        final DeploymentContextImpl context = new DeploymentContextImpl(deployment, source, callback);
        // Fails on error and returns null; the processor below only looks at the element to choose
        // a path and returns false, unlike doDeploy and doUndeploy, which return true after
        // editing it.
        new DeploymentModelOperation(this, context) {
            @Override
            protected boolean isFailOnError() {
                return true;
            }

            @Nullable
            @Override
            protected Boolean doPerform() throws JmxAdminException {
                new ApplicationConfigProcessor() {
                    @Override
                    protected boolean processApplication(Element rootElement, Element applicationElement, String id) {
                        // an application already configured on a local server is deployed without undeploying it first, once per id
                        if (myLocal && myFirstDeploymentIds.add(id) && applicationElement != null) {
                            // Because of short-circuit order, the id is recorded only when myLocal
                            // is true, and add returns true only the first time for each id.
                            // Example: on a local server with an existing element for id a, the
                            // first startDeploy runs doStartDeploy and the second runs
                            // doStartDeployWithUndeploy.
                            doStartDeploy(context);
                        } else {
                            doStartDeployWithUndeploy(context);
                        }
                        return false;
                    }
                }.process(context);
                return null;
            }
        }.perform();
    }

    @Override
    protected boolean doDeploy(final DeploymentContext context) throws JmxAdminException {
        final DeploymentModel deployment = context.getDeploymentModel();
        // For a loose application source, the accessor first writes the loose application XML for
        // this id, and only then is the configuration element updated.
        if (deployment.getDeploymentSource() instanceof LooseApplicationDeploymentSource) {
            myConfigAccessor.createLooseApplicationXml(context.getSource(), deployment, getId(context));
        }

        return new ApplicationConfigProcessor() {
            @Override
            protected boolean processApplication(Element rootElement, Element applicationElement, String id) {
                if (applicationElement == null) {
                    // With no element in the configuration, a clone of the one saved at the last
                    // undeploy of this id is reused, or else a bare application element carrying
                    // only the id is created; either way it is appended to the root.
                    applicationElement = myApplicationId2Element.containsKey(id) ? (Element)myApplicationId2Element.get(id).clone() : new Element("application").setAttribute("id", id);
                    rootElement.addContent(applicationElement);
                }

                WebSphereDeploymentModel deploymentModel = (WebSphereDeploymentModel)context.getDeploymentModel();
                final DeploymentSource deploymentSource = deploymentModel.getDeploymentSource();
                final ModuleTypeWrapper type = ModuleTypeUtil.getModuleType(deploymentModel);
                final String artifactType = type != null ? type.getName() : null;
                final boolean isLooseApplication = deploymentSource instanceof LooseApplicationDeploymentSource;
                // location is the loose application's location for the id, or else the absolute
                // path of the deployed source file.
                applicationElement.setAttribute("location", isLooseApplication ? ((LooseApplicationDeploymentSource)deploymentSource).getLocation(id) : context.getSource().getAbsolutePath());

                applicationElement.setAttribute("name", id);
                // type and context-root are removed when absent, so values carried in a restored
                // clone do not linger; context-root is set only when the model does not use the
                // default.
                setOrRemoveAttribute(applicationElement, "type", artifactType);
                final String contextRoot = !deploymentModel.isDefaultContextRoot() ? deploymentModel.getContextRoot() : null;
                setOrRemoveAttribute(applicationElement, "context-root", contextRoot);

                return true;
            }
        }.process(context);
    }

    @Override
    protected boolean doUndeploy(DeploymentContext context) throws JmxAdminException {
        // The element is cloned into myApplicationId2Element before removal so that doDeploy can
        // restore it; when there is no element, nothing is saved but the configuration is still
        // processed.
        boolean result = new ApplicationConfigProcessor() {
            @Override
            protected boolean processApplication(Element rootElement, Element applicationElement, String id) {
                if (applicationElement != null) {
                    myApplicationId2Element.put(id, (Element)applicationElement.clone());
                    rootElement.removeContent(applicationElement);
                }
                return true;
            }
        }.process(context);

        DeploymentSource source = context.getDeploymentModel().getDeploymentSource();
        // The loose application file is removed after the configuration edit, using the file name
        // derived from the id.
        if (source instanceof LooseApplicationDeploymentSource) {
            myConfigAccessor.removeLooseApplication(((LooseApplicationDeploymentSource)source).getLooseAppFileName(getId(context)));
        }
        // result is always true here, because ApplicationConfigProcessor.process either returns
        // true or throws.
        return result;
    }

    @Override
    protected DeploymentStatus doGetDeploymentStatus(final DeploymentContext context) throws JmxAdminException {
        // Starts as NOT_DEPLOYED, which is returned when the MBean's State is null; the command's
        // own return value is ignored and the outcome travels through this Ref. Example: State
        // PARTIALY_STARTED gives ACTIVATING, and State STOPPING gives FAILED.
        final Ref<DeploymentStatus> statusRef = new Ref<DeploymentStatus>(DeploymentStatus.NOT_DEPLOYED);
        new ConnectorCommandBase<DeploymentStatus>() {
            @Override
            protected DeploymentStatus doExecute(MBeanServerConnection connection) throws JMException, IOException {
                // The MBean name is built from the Liberty deployment id, the same id that keys
                // the configuration element.
                final ObjectName objectName = AbstractConnectorCommand.createObjectName("WebSphere:service=com.ibm.websphere.application.ApplicationMBean,name=" + getId(context));
                final String state = (String)AbstractConnectorCommand.getAttribute(connection, objectName, "State");
                if (state != null) {
                    LOG.debug("state: " + state);
                    if (DEPLOYED_STATE.equals(state)) {
                        statusRef.set(DeploymentStatus.DEPLOYED);
                    } else if (ACTIVATING_STATES.contains(state)) {
                        statusRef.set(DeploymentStatus.ACTIVATING);
                    }
                    else {
                        statusRef.set(DeploymentStatus.FAILED);
                    }
                }
                return null;
            }
        }.adminExecute();
        return statusRef.get();
    }

    /**
     * A null value removes the attribute rather than setting it, so the element never holds an
     * attribute for a missing value.
     */
    private static void setOrRemoveAttribute(Element applicationElement, final String name, final String value) {
        if (value == null) {
            applicationElement.removeAttribute(name);
        }
        else {
            applicationElement.setAttribute(name, value);
        }
    }

    private static String getId(DeploymentContext context) {
        return WebSphereModel.getLibertyDeploymentId(context.getDeploymentModel());
    }

    /**
     * Wraps one edit of the server configuration by looking up the application child whose id
     * attribute matches and passing it, possibly null, to processApplication. process returns true
     * once the accessor's processor completes, and IO and XML parse errors become
     * JmxAdminException. The boolean from processApplication goes to the accessor's processor, not
     * to the caller.
     */
    private abstract class ApplicationConfigProcessor extends ConfigBase {

        public boolean process(final DeploymentContext context) throws JmxAdminException {
            final String id = getId(context);
            try {
                myConfigAccessor.new Processor() {
                    @Override
                    protected boolean doProcess(Element rootElement) {
                        final Element applicationElement = getChild(rootElement, "application", "id", id);
                        return processApplication(rootElement, applicationElement, id);
                    }
                }.process();
                return true;
            }
            catch (IOException e) {
                throw new JmxAdminException(e);
            }
            catch (JDOMException e) {
                throw new JmxAdminException(e);
            }
        }

        protected abstract boolean processApplication(Element rootElement, Element applicationElement, String id);
    }

    /**
     * JMX commands for this server connect by myJmxUrl only; host and port are unsupported and
     * throw, so these commands depend on doConnect having cached the URL.
     */
    private abstract class ConnectorCommandBase<T> extends JmxAdminCommandBase<T> {
        private ConnectorCommandBase() {
            super(WebSphereAdminLibertyServerImpl.this);
        }

        @Override
        protected String getJmxUrl() {
            return myJmxUrl;
        }
        
        @Override
        protected String getHost() {
            throw new UnsupportedOperationException();
        }

        @Override
        protected int getJmxPort() {
            throw new UnsupportedOperationException();
        }
    }
}
