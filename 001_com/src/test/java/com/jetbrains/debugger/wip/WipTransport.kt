package com.jetbrains.debugger.wip

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.jetbrains.wip.WipCommandProcessor
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The browser's side of the protocol for tests: records each command and answers it at once with the result the
 * answer gives (a JSON member list such as "result":{...}), or leaves it pending when the answer gives none.
 */
class WipTransport(private val answer: (JsonObject) -> String?) {
  val sent: MutableList<JsonObject> = CopyOnWriteArrayList()

  val commandProcessor: WipCommandProcessor = WipCommandProcessor { json ->
    val message = JsonParser.parseString(json).asJsonObject
    sent.add(message)
    answer(message)?.let { respond(message, it) }
  }

  fun respond(message: JsonObject, members: String) {
    commandProcessor.processIncomingJson("""{"id":${message["id"]},$members}""")
  }

  fun event(method: String, params: String) {
    commandProcessor.processIncomingJson("""{"method":"$method","params":$params}""")
  }

  fun methods(): List<String> = sent.map { it["method"].asString }

  fun params(index: Int): JsonObject = sent[index]["params"].asJsonObject
}
