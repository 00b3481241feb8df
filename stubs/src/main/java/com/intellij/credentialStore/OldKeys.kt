// Host stand-in: the credential attributes the password store kept a requestor's key under before the attributes
// named their service: the requestor's class name and the key.
package com.intellij.credentialStore

fun toOldKey(requestor: Class<*>, accountName: String): CredentialAttributes = CredentialAttributes(requestor.name, accountName)
