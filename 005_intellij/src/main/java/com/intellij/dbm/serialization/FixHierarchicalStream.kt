/*
 * Escapes NUL as a marker pair after doubling existing markers; unHackChar0 replaces in reverse
 * order.
 */
package com.intellij.dbm.serialization

fun String.hackChar0(): String = replace("\uFFEF", "\uFFEF\uFFEF").replace("\u0000", "\uFFEF\uFFE0")
fun String.unHackChar0(): String = replace("\uFFEF\uFFE0", "\u0000").replace("\uFFEF\uFFEF", "\uFFEF")
