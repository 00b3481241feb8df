/*
 * Builds the run or debug execution result for a configured external program. In run mode the
 * process gets a console view. In debug mode it gets none, and the process starts only after
 * `prepareDebug` completes. `startProcess` builds the command line in a fixed order: executable,
 * working directory, subclass arguments, then environment. It then wraps the process in a handler
 * and attaches a termination listener. Subclasses customise the launch through the open hooks for
 * arguments, environment, process handler, console filters and debug preparation.
 */
package com.jetbrains.javascript.debugger.execution

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.filters.TextConsoleBuilder
import com.intellij.execution.filters.TextConsoleBuilderFactory
import com.intellij.execution.filters.TextConsoleBuilderImpl
import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessTerminatedListener
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.util.ScriptFileUtil
import com.intellij.openapi.components.PathMacroManager
import com.intellij.openapi.util.io.FileUtilRt
import com.intellij.util.Function
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises

abstract class DebuggableProcessState<T : DebuggableProcessRunConfiguration>(
  protected val configuration: T,
  protected val environment: ExecutionEnvironment
) : RunProfileState, DebuggableRunProfileState {
  
  /**
   * Memory script paths are returned unchanged. Any other path has its path macros expanded for
   * the project and its separators converted to the platform's form. A missing path throws
   * `ExecutionException`.
   */
  protected open val inputPath: String
    @Throws(ExecutionException::class)
    get() {
      val inputPath = configuration.inputPath ?: throw ExecutionException("Program input path not specified")
      return if (ScriptFileUtil.isMemoryScriptPath(inputPath)) inputPath
      else FileUtilRt.toSystemDependentName(PathMacroManager.getInstance(environment.project).expandPath(inputPath))
    }
  
  final override fun execute(executor: Executor, runner: ProgramRunner<RunnerSettings>): ExecutionResult {
    // A port of -1 marks plain run mode, which `createExecutionResult` turns into a process with
    // an attached console.
    return createExecutionResult(-1)
  }
  
  final override fun execute(debugPort: Int): Promise<ExecutionResult> {
    // The process is started only once the promise from `prepareDebug` resolves, so subclasses can
    // do setup there that must finish before launch.
    return prepareDebug().then(Function { createExecutionResult(debugPort) })
  }
  
  protected open fun createExecutionResult(debugPort: Int): ExecutionResult {
    val processHandler = startProcess(debugPort)
    // Any port other than -1 counts as debugging. For example, port 5858 gives a null console,
    // while -1 gives a console attached to the new process.
    return DefaultExecutionResult(createConsole(processHandler, debugPort != -1), processHandler)
  }
  
  private fun createConsole(processHandler: ProcessHandler, isDebug: Boolean): ConsoleView? {
    if (isDebug) {
      // In debug mode no console view is created, so the result carries only the process handler.
      return null
    }
    
    val consoleBuilder = TextConsoleBuilderFactory.getInstance().createBuilder(environment.project)
    if (consoleBuilder is TextConsoleBuilderImpl) {
      (consoleBuilder as TextConsoleBuilderImpl).setUsePredefinedMessageFilter(true)
    }
    
    addConsoleFilters(consoleBuilder)
    // The builder's console is assumed to be non-null here. The filters added just before are
    // applied to it.
    val console = consoleBuilder.console!!
    console.attachToProcess(processHandler)
    return console
  }
  
  protected open fun addConsoleFilters(builder: TextConsoleBuilder) {
  }
  
  protected open fun prepareDebug(): Promise<Any> {
    return Promises.resolvedPromise<Any>()
  }
  
  @Throws(ExecutionException::class)
  protected fun startProcess(debugPort: Int): ProcessHandler {
    val commandLine = GeneralCommandLine()
    // The effective executable path is required and passes through `correctExePath` before use. If
    // it is null, the launch fails with `ExecutionException` before anything else is configured.
    commandLine.setExePath(configuration.correctExePath(configuration.effectiveExePath ?: throw ExecutionException("Program path not specified")))
    configuration.effectiveWorkingDirectory?.let { commandLine.withWorkDirectory(it) }
    // Subclass arguments are added before the environment is set. Both happen before the handler
    // is created, so the command line is complete when the process starts.
    configureCommandLine(commandLine, debugPort)
    configureEnvironment(commandLine)
    
    val processHandler = createProcessHandler(commandLine, debugPort)
    // The termination listener reports the process exit for the project.
    ProcessTerminatedListener.attach(processHandler, environment.project)
    return processHandler
  }
  
  @Throws(ExecutionException::class)
  protected open fun configureEnvironment(commandLine: GeneralCommandLine) {
    commandLine.withEnvironment(configuration.envs)
    // With `isPassParentEnvs` set, the configured variables are added on top of the console's
    // parent environment. Otherwise the process sees only the configured variables.
    commandLine.withParentEnvironmentType(if (configuration.isPassParentEnvs) GeneralCommandLine.ParentEnvironmentType.CONSOLE else GeneralCommandLine.ParentEnvironmentType.NONE)
  }
  
  @Throws(ExecutionException::class)
  protected fun addInputPathArg(commandLine: GeneralCommandLine) {
    // This reads `inputPath` here, so a missing path surfaces as `ExecutionException` while the
    // command line is being built.
    commandLine.addParameters(inputPath)
  }
  
  @Throws(ExecutionException::class)
  protected open fun createProcessHandler(commandLine: GeneralCommandLine, debugPort: Int): ProcessHandler {
    return OSProcessHandler(commandLine)
  }
  
  @Throws(ExecutionException::class)
  protected open fun configureCommandLine(commandLine: GeneralCommandLine, debugPort: Int) {
  }
}
