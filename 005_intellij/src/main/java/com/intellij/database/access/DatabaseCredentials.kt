package com.intellij.database.access

import com.intellij.openapi.diagnostic.Logger

/**
 * The store of data source passwords that came before the credential manager: what it left is found under this
 * class's name and [DB_PWD] (or a prefix) with the data source's id, and moved by [DbCredentialManager].
 */
class DatabaseCredentials private constructor()

/** The prefix of the keys the old store kept data source passwords under. */
internal const val DB_PWD = "DB_PWD_"

internal val LOG: Logger = Logger.getInstance(DbCredentialManager::class.java)
