/*
 * Checks that DbCredentialManager moves a password kept in PasswordSafe under an old-style key
 * (OldKeysKt.toOldKey over a prefix plus the data source's unique id) into its own storage on
 * first read, and that each prefix keeps a password of its own.
 */
package com.intellij.database.access;

import com.intellij.credentialStore.CredentialAttributes;
import com.intellij.credentialStore.Credentials;
import com.intellij.credentialStore.OldKeysKt;
import com.intellij.database.dataSource.LocalDataSource;
import com.intellij.ide.passwordSafe.PasswordSafe;
import org.junit.jupiter.api.Test;

import java.util.Properties;
import java.util.UUID;

import static com.intellij.database.testing.DbTools.PG_URL;
import static org.junit.jupiter.api.Assertions.*;

class DbCredentialManagerTest {
  private static LocalDataSource dataSource() {
    LocalDataSource dataSource = new LocalDataSource("pg", null, PG_URL, "alice", null);
    // A random unique id per call keeps the old keys of one test or run from being found by
    // another.
    dataSource.setUniqueId(UUID.randomUUID().toString());
    return dataSource;
  }

  @Test
  void aPasswordOfTheOldStoreIsMovedOnceAndReachesTheConnection() {
    LocalDataSource dataSource = dataSource();
    // DB_PWD_ plus the unique id is the old key of the main password; the user stored beside it
    // ("someone") is not the one that comes back.
    CredentialAttributes old = OldKeysKt.toOldKey(DatabaseCredentials.class, "DB_PWD_" + dataSource.getUniqueId());
    PasswordSafe.getInstance().set(old, new Credentials("someone", "secret"));

    // Reading the connection properties is what performs the move: right after it the old entry is
    // gone, and DbCredentialManager.get finds the password under its new key.
    Properties properties = dataSource.getConnectionProperties();
    assertEquals("alice", properties.getProperty("user"));
    assertEquals("secret", properties.getProperty("password"));
    assertNull(PasswordSafe.getInstance().get(old), "the old entry is removed");

    Credentials moved = new DbCredentialManager().get(dataSource);
    assertEquals("alice", moved.getUserName(), "the user is the data source's");
    assertEquals("secret", moved.getPasswordAsString());
  }

  @Test
  void aPrefixKeepsItsOwnPassword() {
    LocalDataSource dataSource = dataSource();
    DbCredentialManager manager = new DbCredentialManager();
    manager.set(dataSource, new Credentials("alice", "plain"));
    // The SSH_ password exists only in the old store, so the prefixed read below has to move it
    // without touching the unprefixed one set through the manager.
    PasswordSafe.getInstance().set(OldKeysKt.toOldKey(DatabaseCredentials.class, "SSH_" + dataSource.getUniqueId()), new Credentials(null, "tunnel"));

    assertEquals("tunnel", manager.getPasswordAsString(dataSource, "SSH_"), "moved under the prefix");
    assertEquals("plain", manager.getPasswordAsString(dataSource, null));
    // A second call to dataSource() gives a different unique id, so nothing is found under the
    // same prefix.
    assertNull(manager.get(dataSource(), "SSH_"));
  }
}
