/*
 * Drives OSCloudAgentDeploymentImpl against doubles built by fake, which makes a Proxy that
 * answers each method from a map of lambdas keyed by method name. The fake domain holds
 * myApplications; those entries share myPorts and the one unconnected JSch session handed out by
 * mySessionFactory. A subclassed remote session records exec, shell and disconnect calls and
 * answers commands from myCommandOutput. Each test builds deployments through deployment, which
 * routes reported errors into myErrors, and then checks what was recorded: errors, printed lines,
 * log lines per pipe, terminals and the ordered myEvents.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.intellij.remoteServer.agent.util.CloudAgentLogger;
import com.intellij.remoteServer.agent.util.CloudAgentLoggingHandler;
import com.intellij.remoteServer.agent.util.CloudGitApplication;
import com.intellij.remoteServer.agent.util.log.LogAgentManager;
import com.intellij.remoteServer.agent.util.log.LogListener;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.Session;
import com.openshift.client.ApplicationScale;
import com.openshift.client.IApplication;
import com.openshift.client.IApplicationPortForwarding;
import com.openshift.client.IDomain;
import com.openshift.client.IGearProfile;
import com.openshift.client.IOpenShiftConnection;
import com.openshift.client.IUser;
import com.openshift.client.cartridge.EmbeddableCartridge;
import com.openshift.client.cartridge.IEmbeddedCartridge;
import com.openshift.client.cartridge.IStandaloneCartridge;
import com.openshift.client.cartridge.StandaloneCartridge;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Version 2 operations of OSCloudAgentDeploymentImpl, as the agent OSCloudAgentImpl creates them, over doubles of the
 * client library's domain, applications and SSH sessions (no server of that version can run here).
 */
public class OSCloudAgentDeploymentTest {
  /**
   * Receives every message the task provider's error handler reports, through myErrors::add.
   */
  private final List<String> myErrors = new ArrayList<>();
  private final List<String> myPrinted = new ArrayList<>();
  /**
   * Concurrent maps, because tests wait on the close futures rather than assume that tailing
   * happens on the test thread.
   */
  private final Map<String, List<String>> myLogLines = new ConcurrentHashMap<>();
  private final Map<String, CompletableFuture<Void>> myClosedLogs = new ConcurrentHashMap<>();
  /**
   * Per pipe name, holds the terminal's input stream at index 0 and its output stream at index 1.
   */
  private final Map<String, Object[]> myTerminals = new HashMap<>();
  /**
   * Maps command text to its standard output; a command missing here gets a stream whose first
   * read fails.
   */
  private final Map<String, String> myCommandOutput = new HashMap<>();
  /**
   * Ordered record of debugEx messages and of exec, shell, disconnect and destroy calls, each
   * prefixed by its kind.
   */
  private final List<String> myEvents = new ArrayList<>();
  private final List<IApplication> myApplications = new ArrayList<>();
  /**
   * Shared by every fake application, each of which returns this list from
   * refreshForwardablePorts.
   */
  private final List<IApplicationPortForwarding> myPorts = new ArrayList<>();
  private Session mySshSession;
  private IDomain myDomain;
  private IUser myUser;

  private final CloudAgentLoggingHandler myLoggingHandler = new CloudAgentLoggingHandler() {
    @Override
    public void println(String message) {
      myPrinted.add(message);
    }

    @Override
    public LogListener getOrCreateLogListener(String pipeName) {
      // computeIfAbsent lets repeated requests for the same pipe append to one list and share one
      // close future.
      List<String> lines = myLogLines.computeIfAbsent(pipeName, name -> new ArrayList<>());
      CompletableFuture<Void> closed = myClosedLogs.computeIfAbsent(pipeName, name -> new CompletableFuture<>());
      return new LogListener() {
        @Override
        public void lineLogged(String line) {
          lines.add(line);
        }

        @Override
        public void close() {
          closed.complete(null);
        }
      };
    }

    @Override
    public void createTerminal(String pipeName, OutputStream terminalInput, InputStream terminalOutput) {
      myTerminals.put(pipeName, new Object[]{terminalInput, terminalOutput});
    }
  };

  private final CloudAgentLogger myLogger = new CloudAgentLogger() {
    @Override
    public void debugEx(Exception e) {
      // Recorded with a debug prefix, so a test can see an error that was logged instead of
      // reported.
      myEvents.add("debug " + e.getMessage());
    }

    @Override
    public void debug(String message) {
    }
  };

  /** Opens no connection: the application gets an unconnected session, remote sessions run the given commands. */
  private final OSAppSSHSessionFactory mySessionFactory = new OSAppSSHSessionFactory() {
    @Override
    protected Session openSession(IApplication application) {
      // Every application gets the same session object, which is never connected.
      return mySshSession;
    }

    @Override
    public PatchedRemoteSession getRemoteSession(IApplication application) {
      return new PatchedRemoteSession(mySshSession) {
        @Override
        public Process exec(String command, int timeout) {
          myEvents.add("exec " + command);
          String output = myCommandOutput.get(command);
          // An unanswered command yields FailingStream, which throws on the first read, as the
          // failed-listing test relies on.
          return new FakeProcess(output == null ? new FailingStream() : new ByteArrayInputStream(output.getBytes(StandardCharsets.UTF_8)));
        }

        @Override
        public Process startShell() {
          myEvents.add("shell");
          return new FakeProcess(new ByteArrayInputStream(new byte[0]));
        }

        @Override
        public void disconnect() {
          myEvents.add("disconnect");
        }
      };
    }
  };

  @SuppressWarnings("unchecked")
  private static <T> T fake(Class<T> type, Map<String, Function<Object[], Object>> answers) {
    return (T)Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (proxy, method, args) -> {
      // Object methods are answered outside the map, so proxies can be hashed, compared by
      // identity and printed without setup.
      if (method.getName().equals("hashCode")) return System.identityHashCode(proxy);
      if (method.getName().equals("equals")) return proxy == args[0];
      if (method.getName().equals("toString")) return type.getSimpleName();
      Function<Object[], Object> answer = answers.get(method.getName());
      // Any method a test did not prepare throws with its name, so unexpected calls fail loudly.
      if (answer == null) throw new UnsupportedOperationException(method.getName());
      // For methods without parameters the proxy passes null args, so such answers must not read
      // them.
      return answer.apply(args);
    });
  }

  private IApplication application(String name, IStandaloneCartridge cartridge, ApplicationScale scale, IGearProfile gearProfile) {
    // Holds the SSH session that the code under test sets, so hasSSHSession turns true once
    // setSSHSession is called.
    Map<String, Object> state = new HashMap<>();
    Map<String, Function<Object[], Object>> answers = new HashMap<>();
    answers.put("getName", args -> name);
    // The Git and web URLs are derived from the name, which is how findApplication4Repository can
    // match the shop application.
    answers.put("getGitUrl", args -> "ssh://5@" + name + "-team.example.org/~/git/" + name + ".git/");
    answers.put("getApplicationUrl", args -> "http://" + name + "-team.example.org/");
    answers.put("getCartridge", args -> cartridge);
    answers.put("getApplicationScale", args -> scale);
    answers.put("getGearProfile", args -> gearProfile);
    answers.put("destroy", args -> myEvents.add("destroy " + name));
    answers.put("hasSSHSession", args -> state.containsKey("session"));
    answers.put("getSSHSession", args -> state.get("session"));
    answers.put("setSSHSession", args -> state.put("session", args[0]));
    answers.put("refreshForwardablePorts", args -> myPorts);
    // True when any shared port has been started; a port's isStarted ignores the session it is
    // given.
    answers.put("isPortFowardingStarted", args -> myPorts.stream().anyMatch(port -> port.isStarted(mySshSession)));
    // The embedded cartridge's creation log names the added cartridge and the application, for
    // example added mysql-5.5 to blog, which the deployment prints.
    answers.put("addEmbeddableCartridge", args -> fake(IEmbeddedCartridge.class, Map.of(
      "getCreationLog", a -> "added " + ((EmbeddableCartridge)args[0]).getName() + " to " + name)));
    return fake(IApplication.class, answers);
  }

  private IApplicationPortForwarding port(int remotePort) {
    // Mutable state for the forwarding: start stores its session under started and stop removes
    // it, so a port can be started again.
    Map<String, Object> state = new HashMap<>();
    return fake(IApplicationPortForwarding.class, Map.of(
      "getRemotePort", args -> remotePort,
      "setLocalAddress", args -> state.put("address", args[0]),
      "getLocalAddress", args -> state.get("address"),
      "setLocalPort", args -> state.put("port", args[0]),
      "getLocalPort", args -> state.get("port"),
      "isStarted", args -> state.containsKey("started"),
      "start", args -> state.put("started", args[0]),
      "stop", args -> state.remove("started")));
  }

  @BeforeEach
  public void setUp() throws Exception {
    // JSch only builds the session object here; nothing connects until connect is called, which no
    // test does.
    mySshSession = new JSch().getSession("5", "127.0.0.1", 22);
    IOpenShiftConnection connection = fake(IOpenShiftConnection.class, Map.of(
      "getStandaloneCartridges", args -> List.of(new StandaloneCartridge("jbossews-1.0"), new StandaloneCartridge("jbossews-2.0"),
                                                 new StandaloneCartridge("php-5.4")),
      "getEmbeddableCartridges", args -> List.of(new EmbeddableCartridge("mysql-5.5"), new EmbeddableCartridge("cron-1.4"))));
    // The lambda reads myDomain when it is called, so assigning the domain after the user works;
    // any name other than team yields null, which the unknown-domain test uses.
    myUser = fake(IUser.class, Map.of(
      "getConnection", args -> connection,
      "getDomain", args -> "team".equals(args[0]) ? myDomain : null));
    myDomain = fake(IDomain.class, Map.of(
      "getUser", args -> myUser,
      "getApplications", args -> myApplications,
      "getApplicationByName", args -> myApplications.stream().filter(app -> app.getName().equals(args[0])).findFirst().orElse(null),
      "createApplication", args -> {
        // createApplication is called with two to four arguments; a missing scale defaults to
        // NO_SCALE and a missing gear profile to null.
        IApplication created = application((String)args[0], (IStandaloneCartridge)args[1],
                                           args.length > 2 ? (ApplicationScale)args[2] : ApplicationScale.NO_SCALE,
                                           args.length > 3 ? (IGearProfile)args[3] : null);
        myApplications.add(created);
        return created;
      }));
  }

  private OSCloudAgentDeployment deployment(String domainName, String deploymentName) {
    // Each deployment gets a fresh task provider and log manager but shares the recording handlers
    // and the session factory.
    OSApiTaskProvider taskProvider = new OSApiTaskProvider(myUser, domainName, myErrors::add, myLogger);
    return new OSCloudAgentDeploymentImpl(taskProvider, deploymentName, myLoggingHandler, new LogAgentManager(), myLogger, mySessionFactory);
  }

  @Test
  public void createsApplicationWithDefaultOrConfiguredCartridges() {
    CloudGitApplication created = deployment("team", "shop").createApplication();
    assertEquals("shop", created.getName());
    assertEquals("ssh://5@shop-team.example.org/~/git/shop.git/", created.getGitUrl());
    // Of the two versions of the default kind on offer, the newer one is expected.
    assertEquals("jbossews-2.0", myApplications.get(0).getCartridge().getName());

    // The arguments are the standalone cartridge, whether to scale, the gear profile name, and the
    // embedded cartridges to add.
    OSNewApplicationConfiguration configuration = new OSNewApplicationConfiguration("php-5.4", true, "medium", List.of("mysql-5.5"));
    assertEquals("blog", deployment("team", "blog").createApplication(configuration).getName());
    IApplication blog = myApplications.get(1);
    assertEquals("php-5.4", blog.getCartridge().getName());
    assertEquals(ApplicationScale.SCALE, blog.getApplicationScale());
    assertEquals("medium", blog.getGearProfile().getName());
    assertEquals(List.of("added mysql-5.5 to blog"), myPrinted);
    assertEquals(List.of(), myErrors);
  }

  @Test
  public void findsByNameOrGitUrlAndDeletes() {
    myApplications.add(application("shop", null, null, null));
    assertEquals("shop", deployment("team", "shop").findApplication().getName());
    // No application is named other, so this lookup succeeds only through the second Git URL in
    // the list.
    assertEquals("shop", deployment("team", "other")
      .findApplication4Repository(new String[]{"git@elsewhere:x.git", "ssh://5@shop-team.example.org/~/git/shop.git/"}).getName());
    assertNull(deployment("team", "other").findApplication());
    assertNull(deployment("team", "other").findApplication4Repository(new String[]{"git@elsewhere:x.git"}));
    assertEquals(List.of(), myErrors);

    deployment("team", "shop").deleteApplication();
    assertEquals(List.of("destroy shop"), myEvents);
    deployment("team", "other").deleteApplication();
    // Deleting a missing application reports the exception's text instead of throwing.
    assertEquals(List.of(new OSAgentException("Application not found").toString()), myErrors);
  }

  @Test
  public void unknownDomainIsReported() {
    // The lookup returns null and reports the missing domain by name.
    assertNull(deployment("nowhere", "shop").findApplication());
    assertEquals(List.of(new OSAgentException("Domain not found: nowhere").toString()), myErrors);
  }

  @Test
  public void debugPortIsForwardedFromLoopbackOverTheApplicationSession() {
    myApplications.add(application("shop", null, null, null));
    IApplicationPortForwarding debugPort = port(8787);
    myPorts.add(port(8080));
    myPorts.add(debugPort);
    OSCloudAgentDeployment deployment = deployment("team", "shop");

    // Null asks for the remote port to be used as the local one, as the next assertions show with
    // 8787.
    deployment.startDebugPortForwarding(null);
    assertEquals("127.0.0.1", debugPort.getLocalAddress());
    assertEquals(8787, debugPort.getLocalPort());
    assertTrue(debugPort.isStarted(mySshSession));
    // Forwarding runs over the factory's session, which is stored on the application.
    assertSame(mySshSession, myApplications.get(0).getSSHSession());

    deployment.stopDebugPortForwarding();
    assertFalse(debugPort.isStarted(mySshSession));

    deployment.startDebugPortForwarding(5005);
    assertEquals(5005, debugPort.getLocalPort());
    assertEquals(List.of(), myErrors);

    // Once the 8787 entry is gone, forwarding is reported as not found.
    myPorts.remove(debugPort);
    deployment.startDebugPortForwarding(5005);
    assertEquals(List.of(new OSAgentException("Debug port forwarding not found").toString()), myErrors);
  }

  @Test
  public void terminalGetsTheRemoteShell() {
    myApplications.add(application("shop", null, null, null));
    deployment("team", "shop").startSshSession();
    assertEquals(List.of("shell"), myEvents);
    // Terminals are named by a counter that starts at 1.
    assertEquals(List.of("SSH session #1"), new ArrayList<>(myTerminals.keySet()));
    assertNotNull(myTerminals.get("SSH session #1")[0]);
  }

  @Test
  public void logsOfTheApplicationAreTailed() throws Exception {
    myApplications.add(application("shop", null, null, null));
    // The find output lists two logs, each then followed with tail -c +1 -f, which prints the file
    // from its first byte and keeps following it.
    myCommandOutput.put("find */logs/* -name \"*.log\"", "jbossews/logs/catalina.log\njbossews/logs/access.log\n");
    myCommandOutput.put("tail -c +1 -f jbossews/logs/catalina.log", "Server startup\nDeployed ROOT\n");
    myCommandOutput.put("tail -c +1 -f jbossews/logs/access.log", "GET /\n");
    OSCloudAgentDeployment deployment = deployment("team", "shop");

    deployment.startListeningLog();
    // Listeners close once a fake tail stream ends, so waiting here means every line has been
    // delivered.
    myClosedLogs.get("jbossews/logs/catalina.log").get(10, TimeUnit.SECONDS);
    myClosedLogs.get("jbossews/logs/access.log").get(10, TimeUnit.SECONDS);
    assertEquals(List.of("Server startup", "Deployed ROOT"), myLogLines.get("jbossews/logs/catalina.log"));
    assertEquals(List.of("GET /"), myLogLines.get("jbossews/logs/access.log"));
    // Index 0 is the find command; the listing session is disconnected before anything else is
    // recorded.
    assertEquals("disconnect", myEvents.get(1));
    deployment.stopListeningLog();
    assertEquals(List.of(), myErrors);
  }

  @Test
  public void failedLogListingClosesTheSessionSilently() {
    myApplications.add(application("shop", null, null, null));
    deployment("team", "shop").startListeningLog();
    // With no output prepared the listing read fails; the session is still disconnected, and the
    // failure is only logged at debug level.
    assertEquals(List.of("exec find */logs/* -name \"*.log\"", "disconnect", "debug listing failed"), myEvents);
    assertEquals(List.of(), myErrors);
    assertTrue(myLogLines.isEmpty());
  }

  private static class FailingStream extends InputStream {
    @Override
    public int read() throws IOException {
      throw new IOException("listing failed");
    }
  }

  /**
   * Acts as a finished process: output is discarded, the error stream is empty, and the exit code
   * is 0 at once.
   */
  private static class FakeProcess extends Process {
    private final InputStream myInput;

    FakeProcess(InputStream input) {
      myInput = input;
    }

    @Override
    public OutputStream getOutputStream() {
      return new ByteArrayOutputStream();
    }

    @Override
    public InputStream getInputStream() {
      return myInput;
    }

    @Override
    public InputStream getErrorStream() {
      return new ByteArrayInputStream(new byte[0]);
    }

    @Override
    public int waitFor() {
      return 0;
    }

    @Override
    public int exitValue() {
      return 0;
    }

    @Override
    public void destroy() {
    }
  }
}
