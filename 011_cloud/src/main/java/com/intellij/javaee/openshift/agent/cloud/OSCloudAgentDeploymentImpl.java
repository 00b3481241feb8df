/*
 * Manages one named application in an OpenShift domain: creating, finding and deleting it,
 * forwarding its debug port, opening SSH shells and streaming its log files. Each operation runs
 * through an inner task class of the shared OSApiTaskProvider, whose doPerform receives the
 * IDomain. SSH access goes through OSAppSSHSessionFactory. Shell and log output reach the
 * LogAgentManager through LogPipeProvider callbacks that build the pipes. Two fields carry state
 * between calls: myDebugPort links a started debug forwarding to its later stop, and
 * mySshSessionCounter numbers the shells.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudGitApplication;
import com.intellij.remoteServer.agent.util.log.LogAgentManager;
import com.intellij.remoteServer.agent.util.log.LogPipe;
import com.intellij.remoteServer.agent.util.log.LogPipeBase;
import com.intellij.remoteServer.agent.util.log.LogPipeProvider;
import com.intellij.remoteServer.agent.util.log.TerminalPipe;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.openshift.client.ApplicationScale;
import com.openshift.client.IApplication;
import com.openshift.client.IApplicationPortForwarding;
import com.openshift.client.IDomain;
import com.openshift.client.OpenShiftException;
import com.openshift.client.cartridge.IEmbeddableCartridge;
import com.openshift.client.cartridge.IEmbeddedCartridge;
import com.openshift.client.cartridge.IStandaloneCartridge;
import com.openshift.internal.client.GearProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.errors.TransportException;
import org.eclipse.jgit.transport.RemoteSession;

/**
 * @noinspection unused
 */
public class OSCloudAgentDeploymentImpl implements OSCloudAgentDeployment {

  /**
   * findDebugPortForwarding picks the forwardable port whose remote end equals this value.
   */
  private static final int REMOTE_DEBUG_PORT = 8787;

  private final OSApiTaskProvider myTaskProvider;
  private final String myDeploymentName;
  private final CloudAgentLoggingHandler myLoggingHandler;
  private final LogAgentManager myLogManager;
  private final CloudAgentLogger myLogger;
  private final OSAppSSHSessionFactory mySessionFactory;
  /**
   * Set only when startDebugPortForwarding actually starts a forwarding. doStopDebugPortForwarding
   * stops nothing while it is null.
   */
  private IApplicationPortForwarding myDebugPort;
  /**
   * Incremented in the OSSshPipe constructor and read afterwards by startSshSession, so the pipe
   * title and the log name share a number; for example, the first shell is "SSH session #1" and
   * "Ssh Session 1".
   */
  private int mySshSessionCounter;

  public OSCloudAgentDeploymentImpl(OSApiTaskProvider taskProvider,
                                    String deploymentName,
                                    CloudAgentLoggingHandler loggingHandler,
                                    LogAgentManager logManager,
                                    CloudAgentLogger logger,
                                    OSAppSSHSessionFactory sessionFactory) {
    myTaskProvider = taskProvider;
    myDeploymentName = deploymentName;
    myLoggingHandler = loggingHandler;
    myLogManager = logManager;
    myLogger = logger;
    mySessionFactory = sessionFactory;
    mySshSessionCounter = 0;
  }

  /**
   * Streams one remote log file by running tail over an SSH remote session opened for this
   * deployment's application.
   */
  private class OSLogPipe extends LogPipe {
    private final String myLogFilePath;

    public OSLogPipe(String deploymentName, String logFilePath) {
      super(deploymentName, logFilePath, myLogger, myLoggingHandler);
      myLogFilePath = logFilePath;
    }

    @Override
    protected InputStream createInputStream(String deploymentName) {
      return myTaskProvider.new ApiSilentTask<InputStream>() {
        @Override
        protected InputStream doPerform(IDomain domain) throws OpenShiftException, IOException, OSAgentException {
          RemoteSession remoteSession = getRemoteSession(domain);
          try {
            // "-c +1" starts at the first byte and "-f" keeps following, so the whole file is
            // delivered and then each later append. On success the session stays open because the
            // returned stream depends on it.
            return executeRemoteCommand(remoteSession, "tail -c +1 -f " + myLogFilePath);
          }
          catch (IOException e) {
            // On failure nothing else holds the session, so it is closed here before the exception
            // is rethrown.
            remoteSession.disconnect();
            throw e;
          }
        }
      }.perform();
    }
  }

  /**
   * Interactive shell on the application, exposed to the log manager as a terminal with the shell
   * process's input and output streams.
   */
  private class OSSshPipe extends TerminalPipe {
    private final Process myProcess;

    public OSSshPipe(IDomain domain) throws IOException, OSAgentException {
      // The counter is incremented while the super arguments are evaluated, before the shell
      // starts, so a failed start still uses up a number.
      super("SSH session #" + (++mySshSessionCounter), myLoggingHandler);
      PatchedRemoteSession remoteSession = getRemoteSession(domain);
      try {
        myProcess = remoteSession.startShell();
      }
      catch (IOException e) {
        remoteSession.disconnect();
        throw e;
      }
    }

    @Override
    protected OutputStream getOutputStream() {
      return myProcess.getOutputStream();
    }

    @Override
    protected InputStream getInputStream() {
      return myProcess.getInputStream();
    }

    @Override
    public void close() {
      super.close();
      // The terminal pipe is closed first, and then the remote shell process is ended.
      myProcess.destroy();
    }
  }

  @Override
  public CloudGitApplication createApplication() {
    return myTaskProvider.new ApiTask<CloudGitApplication>() {
      @Override
      protected CloudGitApplication doPerform(IDomain domain) throws OpenShiftException {
        // Uses the user's default standalone cartridge, with no scaling or gear options.
        IStandaloneCartridge defaultCartridge = OSCloudAgentImpl.getDefaultStandaloneCartridge(domain.getUser());
        return new OSApplicationImpl(domain.createApplication(myDeploymentName, defaultCartridge));
      }
    }.perform();
  }

  @Override
  public CloudGitApplication createApplication(final OSNewApplicationConfiguration appConfiguration) {
    return myTaskProvider.new ApiTask<CloudGitApplication>() {
      @Override
      protected CloudGitApplication doPerform(IDomain domain) throws OpenShiftException {
        List<IStandaloneCartridge> cartridges = domain.getUser().getConnection().getStandaloneCartridges();
        IStandaloneCartridge standaloneCartridge = null;
        // The loop does not stop at the first match, so with duplicate names the last one wins; if
        // no name matches, null is passed to createApplication as the cartridge.
        for (IStandaloneCartridge cartridge : cartridges) {
          if (cartridge.getName().equals(appConfiguration.getStandaloneCartridge())) {
            standaloneCartridge = cartridge;
          }
        }

        ApplicationScale scale = appConfiguration.isScaling()
                                 ? ApplicationScale.SCALE
                                 : ApplicationScale.NO_SCALE;

        GearProfile gearProfile = new GearProfile(appConfiguration.getGearSize());

        IApplication application = domain.createApplication(myDeploymentName, standaloneCartridge, scale, gearProfile);
        
        // Embeddable cartridges can only be added once the application exists, so they are
        // attached one by one after creation.
        for (String embCartridge : appConfiguration.getEmbeddableCartridges()) {
          addEmbeddableCartridge(domain, embCartridge, application);
        }

        return new OSApplicationImpl(application);
      }
    }.perform();
  }

  private void addEmbeddableCartridge(IDomain domain, String cartridgeName, IApplication application) throws OpenShiftException {
    List<IEmbeddableCartridge> embeddableCartridges = domain.getUser().getConnection().getEmbeddableCartridges();
    // A name matching no available cartridge adds nothing and raises no error. Each cartridge
    // added has its creation log written to both the debug logger and the user-visible handler.
    for (IEmbeddableCartridge cartridge : embeddableCartridges) {
      if (cartridge.getName().equals(cartridgeName)) {
        IEmbeddedCartridge embeddedCartridge = application.addEmbeddableCartridge(cartridge);
        myLogger.debug(embeddedCartridge.getCreationLog());
        myLoggingHandler.println(embeddedCartridge.getCreationLog());
      }
    }
  }

  @Override
  public void startDebugPortForwarding(final Integer localDebugPort) {
    myTaskProvider.new ApiTask() {
      @Override
      protected Object doPerform(IDomain domain) throws OpenShiftException, MalformedURLException, TransportException, OSAgentException {
        IApplication application = getApplication(domain);
        // An SSH session must exist before forwardable ports can be listed and a forwarding
        // started on it.
        if (!setupAppSession(application)) {
          throw new OSAgentException("Unable to create SSH session");
        }
        IApplicationPortForwarding debugPortForwarding = findDebugPortForwarding(application);
        if (debugPortForwarding == null) {
          throw new OSAgentException("Debug port forwarding not found");
        }
        Session sshSession = application.getSSHSession();
        // Binds the forwarded port to loopback only, so it is reachable just from this machine.
        debugPortForwarding.setLocalAddress("127.0.0.1");
        // A null request reuses the remote port number locally, so with no explicit port a
        // debugger attaches locally to the same port number as REMOTE_DEBUG_PORT.
        int localPort = localDebugPort != null ? localDebugPort : debugPortForwarding.getRemotePort();
        debugPortForwarding.setLocalPort(localPort);
        // If forwarding is already running on this session, myDebugPort is left as it was.
        if (!debugPortForwarding.isStarted(sshSession)) {
          debugPortForwarding.start(sshSession);
          myDebugPort = debugPortForwarding;
        }
        return null;
      }
    }.perform();
  }

  @Override
  public void stopDebugPortForwarding() {
    myTaskProvider.new ApiTask() {
      @Override
      protected Object doPerform(IDomain domain) throws OpenShiftException {
        // Delegates to the public method so the same stop logic can be run with a domain the
        // caller already holds.
        doStopDebugPortForwarding(domain);
        return null;
      }
    }.perform();
  }

  @Override
  public void startSshSession() {
    myTaskProvider.new ApiTask<Object>() {
      @Override
      protected Object doPerform(IDomain domain) throws OpenShiftException, IOException, JSchException, URISyntaxException, OSAgentException {
        final OSSshPipe sshPipe = new OSSshPipe(domain);
        // One log entry per shell; the name uses the counter value just set by the OSSshPipe
        // constructor.
        myLogManager.startListeningLog("Ssh Session " + mySshSessionCounter, new LogPipeProvider() {
          @Override
          public List<? extends LogPipeBase> createLogPipes(String deploymentName) {
            // Every call to createLogPipes returns the same pipe, because each one wraps the
            // single shell already started above.
            return Collections.singletonList(sshPipe);
          }
        });
        return null;
      }
    }.perform();
  }

  public void doStopDebugPortForwarding(IDomain domain) throws OpenShiftException {
    IApplication application = domain.getApplicationByName(myDeploymentName);
    // A missing application makes stopping a no-op instead of an error.
    if (application == null) return;
    // Stops only when the application reports active forwarding and this instance started one;
    // otherwise the SSH session is left untouched.
    if (application.isPortFowardingStarted() && myDebugPort != null) {
      if (application.hasSSHSession()) {
        Session session = application.getSSHSession();
        myDebugPort.stop(session);
        // The session is closed after stopping, so the next startDebugPortForwarding has
        // setupAppSession create a new one.
        session.disconnect();
      }
    }
  }

  /**
   * The factory is consulted only when no session exists. The result reports whether a session
   * exists afterwards, letting the caller fail with a clear message.
   */
  private boolean setupAppSession(IApplication application) throws MalformedURLException, TransportException {
    if (!application.hasSSHSession()) {
      mySessionFactory.setupAppSession(application);
    }
    return application.hasSSHSession();
  }

  /**
   * Refreshing queries the application for its current forwardable ports. The first port whose
   * remote port matches is returned, or null if none does.
   */
  private static IApplicationPortForwarding findDebugPortForwarding(IApplication application) throws OpenShiftException {
    for (IApplicationPortForwarding port : application.refreshForwardablePorts()) {
      if (port.getRemotePort() == REMOTE_DEBUG_PORT) {
        return port;
      }
    }
    return null;
  }

  @Override
  public CloudGitApplication findApplication() {
    return myTaskProvider.new ApiTask<CloudGitApplication>() {
      @Override
      protected CloudGitApplication doPerform(IDomain domain) throws OpenShiftException {
        // Unlike getApplication, an unknown name yields null instead of an exception.
        for (IApplication app : domain.getApplications()) {
          if (app.getName().equals(myDeploymentName)) {
            return new OSApplicationImpl(app);
          }
        }
        return null;
      }
    }.perform();
  }

  private IApplication getApplication(IDomain domain) throws OSAgentException {
    IApplication result = domain.getApplicationByName(myDeploymentName);
    if (result == null) {
      throw new OSAgentException("Application not found");
    }
    return result;
  }

  @Override
  public void deleteApplication() {
    myTaskProvider.new ApiTask() {
      @Override
      protected Object doPerform(IDomain domain) throws OpenShiftException, OSAgentException {
        getApplication(domain).destroy();
        return null;
      }
    }.perform();
  }

  @Override
  public CloudGitApplication findApplication4Repository(final String[] repositoryUrls) {
    return myTaskProvider.new ApiTask<CloudGitApplication>() {
      @Override
      protected CloudGitApplication doPerform(IDomain domain) throws OpenShiftException {
        // A set makes each lookup a hash check. The first application in domain order whose git
        // URL is any of the given URLs is returned.
        final Set<String> urlsSet = new HashSet<String>(Arrays.asList(repositoryUrls));
        for (IApplication app : domain.getApplications()) {
          if (urlsSet.contains(app.getGitUrl())) {
            return new OSApplicationImpl(app);
          }
        }
        return null;
      }
    }.perform();
  }

  @Override
  public void startListeningLog() {
    List<String> logFiles = myTaskProvider.new ApiSilentTask<List<String>>() {
      @Override
      protected List<String> doPerform(IDomain domain) throws OpenShiftException, IOException, OSAgentException {
        RemoteSession remoteSession = getRemoteSession(domain);
        BufferedReader bufferedReader = null;
        try {
          // The relative pattern is resolved from the remote shell's starting directory, and each
          // output line is one log file path.
          InputStream inputStream = executeRemoteCommand(remoteSession, "find */logs/* -name \"*.log\"");
          bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
          List<String> result = new ArrayList<String>();
          String line;
          while ((line = bufferedReader.readLine()) != null) {
            result.add(line);
          }
          return result;
        }
        finally {
          // All output is read before this runs, so the session is disconnected here whether
          // reading succeeded or failed; a failed close of the reader is ignored.
          remoteSession.disconnect();
          try {
            if (bufferedReader != null) {
              bufferedReader.close();
            }
          }
          catch (IOException ignored) { }
        }
      }
    }.perform();

    // If the task yields null, log listening is not started at all.
    if (logFiles == null) {
      return;
    }

    // Log files are listed once, now; files created remotely later are not tailed until
    // startListeningLog runs again.
    myLogManager.startListeningLog(myDeploymentName, new LogPipeProvider() {
      @Override
      public List<? extends LogPipe> createLogPipes(String deploymentName) {
        // Each call builds a fresh OSLogPipe for every listed file, each opening its own remote
        // session when its stream is created.
        List<OSLogPipe> result = new ArrayList<OSLogPipe>();
        for (String logFile : logFiles) {
          result.add(new OSLogPipe(deploymentName, logFile));
        }
        return result;
      }
    });
  }

  @Override
  public void stopListeningLog() {
    // Stops whatever the log manager registered under the deployment name, which covers the log
    // pipes but not shells, which are registered under their own "Ssh Session" names.
    myLogManager.stopListeningLog(myDeploymentName);
  }

  private PatchedRemoteSession getRemoteSession(IDomain domain) throws MalformedURLException, TransportException, OSAgentException {
    IApplication application = getApplication(domain);
    return mySessionFactory.getRemoteSession(application);
  }

  private static InputStream executeRemoteCommand(RemoteSession session, String command) throws IOException {
    // Only the command's standard output is returned; the process and its session stay open as
    // long as the caller keeps reading.
    Process process = session.exec(command, 0);
    return process.getInputStream();
  }
}
