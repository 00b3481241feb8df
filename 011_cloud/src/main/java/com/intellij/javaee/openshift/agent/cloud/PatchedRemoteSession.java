/*
 * Wraps one SSH session as a Git remote session. Exec runs a command on an exec channel, and
 * startShell opens an interactive shell channel with a pseudo-terminal; both pass through start,
 * which wires the channel's streams and connects it. The returned ChannelProcess exposes those
 * streams and learns of completion only by polling whether the channel has closed. Destroying a
 * process closes its channel, while disconnect closes the whole session.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.eclipse.jgit.transport.RemoteSession;

/**
 * A remote session over a connected SSH session that runs commands and, beyond what the repository transport
 * needs, starts an interactive shell. Each command or shell runs on a channel of its own, seen as a
 * process.
 */
public class PatchedRemoteSession implements RemoteSession {

  private final Session mySession;

  public PatchedRemoteSession(Session session) {
    mySession = session;
  }

  @Override
  public Process exec(String command, int timeout) throws IOException {
    try {
      ChannelExec channel = (ChannelExec)mySession.openChannel("exec");
      channel.setCommand(command);
      return start(channel, timeout);
    }
    catch (JSchException e) {
      // Library errors are rethrown as IOException, the only checked exception the interface
      // method declares.
      throw new IOException(e.getMessage(), e);
    }
  }

  public Process startShell() throws IOException {
    try {
      ChannelShell channel = (ChannelShell)mySession.openChannel("shell");
      channel.setPty(true);
      // Zero means no connect timeout.
      return start(channel, 0);
    }
    catch (JSchException e) {
      throw new IOException(e.getMessage(), e);
    }
  }

  @Override
  public void disconnect() {
    if (mySession.isConnected()) {
      mySession.disconnect();
    }
  }

  /**
   * The streams are taken before connect, so they are in place before the channel opens.
   */
  private static Process start(Channel channel, int timeout) throws IOException, JSchException {
    InputStream inputStream = channel.getInputStream();
    OutputStream outputStream = channel.getOutputStream();
    InputStream errorStream = channel.getExtInputStream();
    // The timeout is given in seconds, but the channel wants milliseconds: 5 becomes 5000, and
    // zero or a negative value becomes 0, which means no limit.
    channel.connect(timeout > 0 ? timeout * 1000 : 0);
    return new ChannelProcess(channel, inputStream, outputStream, errorStream);
  }

  private static class ChannelProcess extends Process {
    private final Channel myChannel;
    private final InputStream myInputStream;
    private final OutputStream myOutputStream;
    private final InputStream myErrorStream;

    private ChannelProcess(Channel channel, InputStream inputStream, OutputStream outputStream, InputStream errorStream) {
      myChannel = channel;
      myInputStream = inputStream;
      myOutputStream = outputStream;
      myErrorStream = errorStream;
    }

    @Override
    public OutputStream getOutputStream() {
      return myOutputStream;
    }

    @Override
    public InputStream getInputStream() {
      return myInputStream;
    }

    @Override
    public InputStream getErrorStream() {
      return myErrorStream;
    }

    @Override
    public int waitFor() throws InterruptedException {
      // Blocks by polling every 100 ms until the channel closes; an interrupt during the sleep
      // ends the wait with InterruptedException.
      while (!myChannel.isClosed()) {
        Thread.sleep(100);
      }
      return myChannel.getExitStatus();
    }

    @Override
    public int exitValue() {
      if (!myChannel.isClosed()) {
        // As the Process contract requires, asking for the exit value of a running command throws
        // instead of blocking.
        throw new IllegalThreadStateException("The remote command is still running");
      }
      return myChannel.getExitStatus();
    }

    @Override
    public void destroy() {
      myChannel.disconnect();
    }
  }
}
