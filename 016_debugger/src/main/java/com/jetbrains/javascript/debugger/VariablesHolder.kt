/*
 * Collects variable names with script type names for the console, either from a call frame's local
 * scope or from the global object of the VM. VariablesHolder caches one promise of the
 * name-to-type map until reset, and subclasses only supply load. backendTypeNameToPsiTypeName
 * turns each value into its type name.
 */
package com.jetbrains.javascript.debugger

import com.intellij.util.Function
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import org.jetbrains.debugger.DebuggerViewSupport
import org.jetbrains.debugger.EvaluateResult
import org.jetbrains.debugger.Variable
import org.jetbrains.debugger.VariableImpl
import org.jetbrains.debugger.frame.CallFrameView
import org.jetbrains.debugger.getClassName
import org.jetbrains.debugger.values.ObjectValue
import org.jetbrains.debugger.values.Value
import org.jetbrains.debugger.values.ValueType

/**
 * A missing value maps to "*", an object value to its class name, and any type not listed below to
 * null.
 */
fun backendTypeNameToPsiTypeName(value: Value?): String? {
  if (value == null) {
    return "*"
  }

  if (value is ObjectValue) {
    return getClassName(value)
  }

  return when (value.type) {
    ValueType.OBJECT -> "Object"
    ValueType.NUMBER -> "number"
    ValueType.STRING -> "string"
    ValueType.FUNCTION -> "function"
    ValueType.BOOLEAN -> "boolean"
    ValueType.ARRAY -> "Array"
    ValueType.NODE -> "Object"
    ValueType.UNDEFINED -> "undefined"
    ValueType.NULL -> "null"
    else -> null
  }
}

/**
 * Names of the variables in a scope with their script type names, loaded once until reset.
 */
abstract class VariablesHolder {
  private var variables: Promise<Map<String, String?>>? = null

  @Synchronized
  fun getVariables(): Promise<Map<String, String?>> {
    // The promise is stored before it settles, so callers share one load until reset, even if that
    // load is rejected; with duplicate names the last variable wins.
    return variables ?: load().then(Function<List<Variable>, Map<String, String?>> { list ->
      list.associate { it.name to backendTypeNameToPsiTypeName(it.value) }
    }).also { variables = it }
  }

  @Synchronized
  fun reset() {
    variables = null
  }

  protected abstract fun load(): Promise<List<Variable>>
}

/**
 * The local scope of a call frame; setting another frame, or none, drops what was loaded.
 */
class LocalVariablesHolder(private val viewSupport: DebuggerViewSupport) : VariablesHolder() {
  /**
   * Assigning any frame, even the same one, clears the cache so the next getVariables call loads
   * from that frame.
   */
  var callFrame: CallFrameView? = null
    set(value) {
      field = value
      reset()
    }

  override fun load(): Promise<List<Variable>> {
    // Only the first variable scope of the frame is read; with no frame or no scope the result is
    // an empty list.
    val scope = callFrame?.callFrame?.variableScopes?.firstOrNull() ?: return Promises.resolvedPromise(emptyList())
    return scope.variables.then(Function<List<Variable>, List<Variable>> { list ->
      list.map { VariableImpl(viewSupport.normalizeMemberName(it.name), it.value) }
    })
  }
}

/**
 * The properties of the global object of the process's VM.
 */
class GlobalVariablesHolder(private val debugProcess: JavaScriptDebugProcess<*>) : VariablesHolder() {
  override fun load(): Promise<List<Variable>> {
    val vm = debugProcess.activeOrMainVm ?: return Promises.resolvedPromise(emptyList())
    // Evaluates this in the VM's context; if the result is not an object, or there is no VM, no
    // variables are reported.
    return vm.evaluateContext.evaluate("this", null, false).thenAsync(Function<EvaluateResult, Promise<List<Variable>>> { result ->
      (result.value as? ObjectValue)?.properties ?: Promises.resolvedPromise(emptyList())
    })
  }
}

fun createGlobalVariables(debugProcess: JavaScriptDebugProcess<*>): GlobalVariablesHolder = GlobalVariablesHolder(debugProcess)
