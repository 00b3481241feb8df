package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.remote.RemoteCredentialsHolder;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.KeyPair;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.ui.Util;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import org.jetbrains.annotations.Nullable;

public class RemoteCredentialsVerifiableHolder extends RemoteCredentialsHolder implements Cloneable{
  private static final Logger LOG = Logger.getInstance(RemoteCredentialsVerifiableHolder.class.getName());

  @Nullable
  public ErrorMessageAndField verify(boolean verifyKeyPair, String type, boolean quick, long timeout)
    throws TimeoutException {
    final String hostString = getHost();

    if (StringUtil.isEmpty(hostString)) {
      return new ErrorMessageAndField(WDBundle.message("host.is.empty", type), "HOST");
    }

    // java.net.URI reports no host for names containing underscores, so each one is replaced by a
    // letter before parsing; the untouched string is still used for the IPv6 test below.
    final String plainHost = hostString.replaceAll("_", "a");

    URI hostUri;

    if (!plainHost.startsWith("[")) {
      hostUri = tryURI(plainHost);
      if (hostUri == null || hostUri.getScheme() == null) {
        hostUri = tryURI("ftp://" + plainHost);
      }
    }
    else {
      //URI with host in square bracket (e.g. ipv6 address in square bracket [FF01::101])
      //parsed incorrectly by java.net.URI
      hostUri = tryURI("ftp://" + plainHost);

      if (hostUri == null || hostUri.getScheme() == null) {
        hostUri = tryURI(plainHost);
      }
    }

    // Only a parse with a host and an ftp, sftp or ftps scheme passes. A bare address such as
    // FF01::101 parses as scheme FF01 with no host and lands here; because it holds only hex
    // digits, colons and brackets, it gets the try.ip6 message instead of the generic one.
    if (hostUri == null || hostUri.getHost() == null ||
        (!"ftp".equalsIgnoreCase(hostUri.getScheme()) && !"sftp".equalsIgnoreCase(hostUri.getScheme())) && !"ftps".equalsIgnoreCase(
          hostUri.getScheme())) {
      if (hostString.contains(":")) {
        boolean possiblyIpv6 = true;
        for (int i = 0; i < hostString.length(); i++) {
          final char c = hostString.charAt(i);
          if (!(c >= '0' && c <= '9') &&
              !(c >= 'a' && c <= 'f') &&
              !(c >= 'A' && c <= 'F') &&
              !(c == ':') &&
              !(c == '[') &&
              !(c == ']')) {
            possiblyIpv6 = false;
            break;
          }
        }

        if (possiblyIpv6) {
          return new ErrorMessageAndField(WDBundle.message("host.is.invalid.try.ip6", type), "HOST");
        }
      }
      return new ErrorMessageAndField(WDBundle.message("host.is.invalid", type), "HOST");
    }


    int port = getPort();

    // Zero or negative ports are rejected; no upper bound is checked here.
    if (port <= 0) {
      return new ErrorMessageAndField(WDBundle.message("port.is.invalid", type), "PORT");
    }

    // Anonymous connections skip the user name check.
    if (!isAnonymous()) {
      final String username = getUserName();
      if (StringUtil.isEmpty(username)) {
        return new ErrorMessageAndField(WDBundle.message("username.is.empty"), "USERNAME");
      }
    }

    if (verifyKeyPair) {
      if (isUseKeyPair()) {
        final String privateKeyPath = getPrivateKeyFile();


        if (StringUtil.isEmpty(privateKeyPath)) {
          return new ErrorMessageAndField(WDBundle.message("private.key.empty"), "PRIVATE_KEY_FILE");
        }

        // Quick mode stops after the empty-path check. Otherwise the key file is opened and parsed
        // in a call bounded by timeout, and that call's result, possibly null, becomes verify's
        // result.
        if (!quick) {
          return Util.runWithTimeout(timeout, () -> doSshSlowCheck(privateKeyPath));
        }
      }
    }

    return null;
  }

  /**
   * Returns null when the path is a readable regular file that JSch can load as a key pair; the
   * loaded keys are then discarded.
   */
  @Nullable
  private static ErrorMessageAndField doSshSlowCheck(String privateKeyPath) {
    final File privateKeyFile = new File(privateKeyPath);

    if (!privateKeyFile.isFile() || !privateKeyFile.canRead()) {
      return new ErrorMessageAndField(WDBundle.message("private.key.file.not.found", privateKeyPath), "PRIVATE_KEY_FILE");
    }


    JSch jsch = new JSch();
    try {
      final KeyPair keys = KeyPair.load(jsch, privateKeyPath);

      if (keys == null) {
        return new ErrorMessageAndField(WDBundle.message("invalid.keypair", privateKeyPath), "PRIVATE_KEY_FILE");
      }

    }
    catch (JSchException e) {
      LOG.warn(e);

      final String msg = e.getMessage();
      // A nonblank JSch message is shown trimmed; a blank one falls back to the generic invalid
      // key pair text.
      if (StringUtil.isEmptyOrSpaces(msg)) {
        return new ErrorMessageAndField(WDBundle.message("invalid.keypair", privateKeyPath), "PRIVATE_KEY_FILE");
      }
      return new ErrorMessageAndField(WDBundle.message("invalid.keypair.massage", privateKeyPath, msg.trim()), "PRIVATE_KEY_FILE");
    }
    return null;
  }

  /**
   * Parse failures are logged at info level and returned as null, which verify treats like a
   * missing host.
   */
  private static URI tryURI(String plainHost) {
    try {
      return new URI(plainHost);
    }
    catch (URISyntaxException e) {
      LOG.info("Invalid URI " + plainHost + ": " + e.getMessage());
      return null;
    }
  }

  @Override
  protected RemoteCredentialsVerifiableHolder clone() {
    try {
      return (RemoteCredentialsVerifiableHolder)super.clone();
    }
    catch (CloneNotSupportedException e) {
      //Should not happen
      return null;
    }
  }
}
