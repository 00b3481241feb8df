/*
 * Reads and writes database credentials in the platform password safe, keyed by a service name
 * built from an optional prefix plus the data source's unique id, and by its username. When the
 * current key has no entry, a legacy key is tried; an entry found there is removed, rebound to the
 * current username and saved under the current key, so later reads find it directly.
 */
package com.intellij.database.access

import com.intellij.credentialStore.CredentialAttributes
import com.intellij.credentialStore.Credentials
import com.intellij.credentialStore.toOldKey
import com.intellij.database.dataSource.LocalDataSource
import com.intellij.ide.passwordSafe.PasswordSafe
import com.intellij.openapi.progress.ProcessCanceledException

class DbCredentialManager {
  @JvmOverloads operator fun get(dataSource: LocalDataSource, prefix: String? = null): Credentials? {
    val attributes = CredentialAttributes(createServiceName(dataSource, prefix), dataSource.username)
    val credentialStore = PasswordSafe.getInstance()
    var credentials = credentialStore[attributes]
    if (credentials != null) return credentials
    try {
      // migrate from old store
      val attr = toOldKey(DatabaseCredentials::class.java, (prefix ?: DB_PWD) + dataSource.uniqueId)
      // The legacy key falls back to DB_PWD as its prefix, while the current service name uses an
      // empty prefix when none is given.
      credentials = credentialStore[attr]
      if (credentials != null) {
        credentialStore[attr] = null
        credentials = Credentials(dataSource.username, credentials.password)
        credentialStore[attributes] = credentials
        return credentials
      }
    }
    catch (ignored: ProcessCanceledException) {
    }
    catch (t: Throwable) {
      // Failures other than cancellation are logged; cancellation is dropped silently, and both
      // paths end by returning null.
      LOG.error(t)
    }
    return null
  }

  fun getPasswordAsString(dataSource: LocalDataSource, prefix: String? = null): String? {
    return get(dataSource, prefix)?.passwordAsString
  }

  @JvmOverloads fun set(dataSource: LocalDataSource, credentials: Credentials?, memoryOnly: Boolean = false, prefix: String? = null) {
    val attributes = CredentialAttributes(createServiceName(dataSource, prefix), dataSource.username)
    PasswordSafe.getInstance().set(attributes, credentials, memoryOnly)
  }

  private fun createServiceName(dataSource: LocalDataSource, prefix: String?): String {
    return "IntelliJ Platform DB — " + (prefix ?: "") + dataSource.uniqueId
  }
}
