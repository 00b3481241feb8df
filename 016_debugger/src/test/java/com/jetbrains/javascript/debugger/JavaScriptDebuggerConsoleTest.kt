/*
 * Runs the debugger console end to end against a scripted browser. startSession builds a project,
 * a session and a process whose VM sends its commands through a WipTransport. Each test types
 * input or calls the execute handler directly, then checks the commands sent and the console text.
 * Small PSI classes with fixed children let a test choose the tree that the console's file
 * returns.
 */
package com.jetbrains.javascript.debugger

import com.google.gson.JsonObject
import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.process.ProcessOutputTypes
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.lang.javascript.psi.JSFunction
import com.intellij.lang.javascript.psi.JSVarStatement
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.xdebugger.XSourcePosition
import com.intellij.xdebugger.frame.XExecutionStack
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.frame.XSuspendContext
import com.intellij.xdebugger.impl.XDebugSessionImpl
import org.jetbrains.debugger.connection.VmConnection
import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType
import org.jetbrains.wip.WipVm
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.io.TempDir
import java.nio.file.Path
import javax.swing.JPanel

class JavaScriptDebuggerConsoleTest {
  @TempDir
  lateinit var projectDir: Path

  /**
   * A PSI node that only returns the children given at construction; user data comes from
   * UserDataHolderBase.
   */
  private open class Element(private vararg val children: PsiElement) : UserDataHolderBase(), PsiElement {
    override fun getChildren(): Array<PsiElement> = arrayOf(*children)
  }

  /**
   * Nesting models the input: a VarStatement directly under File is top level, and one under
   * Function is not.
   */
  private class VarStatement : Element(), JSVarStatement
  private class Function(vararg children: PsiElement) : Element(*children), JSFunction
  private class File(vararg children: PsiElement) : Element(*children), PsiFile

  private class Session(val session: XDebugSessionImpl, val process: JavaScriptDebugProcess<*>, val transport: WipTransport) {
    val console get() = session.consoleView as LanguageConsoleImpl
  }

  /** A debug session whose VM is a page answered by the given answer. */
  private fun startSession(answer: (JsonObject) -> String?): Session {
    val project = ProjectImpl(projectDir)
    val session = XDebugSessionImpl(project, "page")
    val connection = VmConnection<WipVm>()
    // Every default of the abstract process is kept. The finder finds nothing, and there is no
    // execution result, so no process output is attached to the console.
    val process = object : JavaScriptDebugProcess<VmConnection<*>>(session, DebuggableFileFinder { null }, connection, null) {}
    session.init(process, null)
    val transport = WipTransport(answer)
    // Opening the connection with this WipVm sends its commands through the transport, whose
    // answer decides each reply.
    connection.opened(WipVm(transport.commandProcessor, connection.debugEventDispatcher))
    return Session(session, process, transport)
  }

  private fun Session.enter(text: String) {
    console.inputField.text = text
    // Fires the input field's action listeners, which is how typed input gets executed.
    console.inputField.postActionEvent()
  }

  @Test
  fun `console input is evaluated in the page and its value printed`() {
    // WipTransport wraps this member list with the command's id, and every command gets the number
    // 3.
    val session = startSession { """"result":{"result":{"type":"number","value":3,"description":"3"}}""" }
    session.enter("1 + 2")
    assertEquals(listOf("Runtime.evaluate"), session.transport.methods())
    assertEquals("1 + 2", session.transport.sent[0]["params"].asJsonObject["expression"].asString)
    // The console echoes the input line, then prints the value's description.
    assertEquals("1 + 2\n3\n", session.console.text)
  }

  @Test
  fun `values are coloured by their type`() {
    // Resolves the handler's key for a value that has only a type into a console content type,
    // compared by name.
    fun colour(type: ValueType) = ConsoleViewContentType.getConsoleViewType(JavaScriptDebuggerConsoleExecuteActionHandler.getValueKey(object : Value {
      override fun getType() = type
      override fun getValueString() = null
    })).toString()
    assertEquals("DEFAULT_NUMBER", colour(ValueType.NUMBER))
    assertEquals("DEFAULT_STRING", colour(ValueType.STRING))
    assertEquals("DEFAULT_KEYWORD", colour(ValueType.NULL))
    assertEquals(ConsoleViewContentType.getConsoleViewType(ProcessOutputTypes.STDOUT).toString(), colour(ValueType.OBJECT))
  }

  @Test
  fun `thrown values, failed evaluations, blank input and a console outside a session`() {
    val thrown = startSession {
      """"result":{"result":{"type":"object","className":"ReferenceError","description":"ReferenceError: x is not defined","objectId":"1"},"wasThrown":true}"""
    }
    thrown.enter("x")
    // A result marked wasThrown is printed with an "Uncaught" prefix before its description.
    assertEquals("x\nUncaught ReferenceError: x is not defined\n", thrown.console.text)

    val failed = startSession { """"error":{"code":-32000,"message":"Cannot find context"}""" }
    failed.enter("1")
    assertEquals("1\nCannot find context\n", failed.console.text)

    failed.enter("  ")
    // Blank input sends nothing, so the count stays at the one command sent for "1".
    assertEquals(1, failed.transport.sent.size)

    val outside = LanguageConsoleImpl(failed.session.project, "outside")
    outside.editorDocument.setText("2")
    // The handler belongs to the session's process, yet a console outside the session is not
    // evaluated; still nothing is sent.
    JavaScriptDebuggerConsoleExecuteActionHandler(failed.process).runExecuteAction(outside)
    assertEquals(1, failed.transport.sent.size)
  }

  @Test
  fun `a variable declared outside functions makes the global variables load again`() {
    val session = startSession { message ->
      val params = message["params"].asJsonObject
      // getProperties lists one number x, evaluating "this" returns the global object, and
      // anything else yields undefined.
      when {
        message["method"].asString == "Runtime.getProperties" -> """"result":{"result":[{"name":"x","value":{"type":"number","value":1}}]}"""
        params["expression"].asString == "this" -> """"result":{"result":{"type":"object","className":"Window","objectId":"global"}}"""
        else -> """"result":{"result":{"type":"undefined"}}"""
      }
    }
    val handler = JavaScriptDebuggerConsoleExecuteActionHandler(session.process)
    var file: PsiFile = File()
    val console = object : LanguageConsoleImpl(session.session.project, "input") {
      // The file is read through this var, so each step can swap the tree the handler inspects.
      override fun getFile() = file
    }
    (session.session.runContentDescriptor.component as JPanel).add(console.component)
    fun loads() = session.transport.methods().count { it == "Runtime.getProperties" }

    // The first request loads the globals once, mapping x to its type name; it waits up to one
    // second.
    assertEquals(mapOf("x" to "number"), handler.globalVariables.getVariables().blockingGet(1000))
    file = File(Function(VarStatement()))
    console.editorDocument.setText("function f() { var y }")
    handler.runExecuteAction(console)
    handler.globalVariables.getVariables()
    // A var inside a function keeps the cached globals, so the load count stays at one.
    assertEquals(1, loads())

    file = File(VarStatement())
    console.editorDocument.setText("var x = 1")
    handler.runExecuteAction(console)
    handler.globalVariables.getVariables()
    // A top-level var drops the cache, so the next request loads the globals a second time.
    assertEquals(2, loads())
  }

  @Test
  fun `the console's context is the position the session is suspended at`() {
    val session = startSession { null }
    val position = object : XSourcePosition {
      override fun getLine() = 4
      override fun getOffset() = 60
      override fun getFile() = session.session.project.baseDir
    }
    // Reaching a position with this suspend context makes the top frame's position the console's
    // context.
    session.session.positionReached(object : XSuspendContext() {
      override fun getActiveExecutionStack() = object : XExecutionStack("main") {
        override fun getTopFrame() = object : XStackFrame() {
          override fun getSourcePosition() = position
        }
      }
    })
    assertSame(position, session.console.file.getUserData(UpdateConsoleContextComputable.CONTEXT_POSITION))
    session.session.resume()
    // Once resumed, the session has no suspend context, so the stored context becomes null.
    assertNull(session.console.file.getUserData(UpdateConsoleContextComputable.CONTEXT_POSITION))
  }
}
