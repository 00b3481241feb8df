/*
 * Opens connected SSH sessions to an application's SSH URL, authenticating with whichever standard
 * private key files exist in the user's .ssh folder. setupAppSession hands the session to the
 * application, and getRemoteSession wraps it in PatchedRemoteSession. Each call opens a new
 * session.
 */
package com.intellij.javaee.openshift.agent.cloud;

import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.openshift.client.IApplication;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;

import org.eclipse.jgit.errors.TransportException;
import org.eclipse.jgit.transport.URIish;

/**
 * Opens SSH sessions to an application's SSH URL with the user's keys from ~/.ssh.
 */
public class OSAppSSHSessionFactory {

  /**
   * The keys are tried in this order and missing files are skipped, so with none present the
   * session is attempted without a key.
   */
  private static final String[] KEY_FILES = {"id_rsa", "id_dsa", "id_ecdsa"};
  private static final int DEFAULT_SSH_PORT = 22;

  /**
   * Gives the application a connected SSH session, which the library uses for port forwarding.
   */
  public void setupAppSession(IApplication application) throws MalformedURLException, TransportException {
    application.setSSHSession(openSession(application));
  }

  public PatchedRemoteSession getRemoteSession(IApplication application) throws MalformedURLException, TransportException {
    return new PatchedRemoteSession(openSession(application));
  }

  protected Session openSession(IApplication application) throws MalformedURLException, TransportException {
    URIish uri;
    try {
      uri = new URIish(application.getSshUrl());
    }
    catch (URISyntaxException e) {
      // An unparsable SSH URL is rethrown as MalformedURLException with the parser's message.
      throw new MalformedURLException(e.getMessage());
    }
    try {
      JSch jsch = new JSch();
      File sshFolder = new File(System.getProperty("user.home"), ".ssh");
      for (String keyFile : KEY_FILES) {
        File key = new File(sshFolder, keyFile);
        if (key.isFile()) {
          jsch.addIdentity(key.getPath());
        }
      }
      // User and host come from the URL. A URL without a port gives a non-positive port, so 22 is
      // used.
      Session session = jsch.getSession(uri.getUser(), uri.getHost(), uri.getPort() > 0 ? uri.getPort() : DEFAULT_SSH_PORT);
      session.setConfig("StrictHostKeyChecking", "no");
      session.connect();
      return session;
    }
    catch (JSchException e) {
      // Key and connection errors become a TransportException that carries the URI.
      throw new TransportException(uri, e.getMessage(), e);
    }
  }
}
