// Host stand-in: the token that pages served by the host's built-in web server send back in a header.
package org.jetbrains.builtInWebServer

import java.util.UUID

const val TOKEN_HEADER_NAME = "x-ide-token"

private val token = UUID.randomUUID().toString()

/** The same token for the whole run of the host. */
fun acquireToken(): String = token
