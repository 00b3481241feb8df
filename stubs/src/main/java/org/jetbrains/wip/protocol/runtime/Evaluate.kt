// Host stand-in: the browser protocol's evaluate command.
package org.jetbrains.wip.protocol.runtime

import org.jetbrains.jsonProtocol.Request
import org.jetbrains.jsonProtocol.writeBoolean

class Evaluate(expression: String, returnByValue: Boolean = false) : Request<EvaluateResult>() {
  init {
    writeString("expression", expression)
    writeBoolean("returnByValue", returnByValue, false)
  }

  override fun getMethodName() = "Runtime.evaluate"

  override fun getResultType() = EvaluateResult::class.java
}
