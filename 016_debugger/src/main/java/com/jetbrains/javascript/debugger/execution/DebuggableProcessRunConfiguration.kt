package com.jetbrains.javascript.debugger.execution

import com.intellij.execution.configurations.RunConfiguration

/**
 * A run configuration that starts a local program (an interpreter) on an input file.
 */
interface DebuggableProcessRunConfiguration : RunConfiguration {
  /**
   * The file the program runs; null if not set.
   */
  val inputPath: String?

  /**
   * The program to start: the one set, or else the default one; null if there is none.
   */
  val effectiveExePath: String?

  val effectiveWorkingDirectory: String?

  val envs: Map<String, String>

  /**
   * Whether the program also gets the environment of the host.
   */
  val isPassParentEnvs: Boolean

  /**
   * The program path as it is started; the path itself unless a configuration must change it.
   */
  fun correctExePath(exePath: String): String = exePath
}
