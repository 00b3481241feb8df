package org.jetbrains.wip.protocol.tracing

enum class RecordMode constructor(private val protocolValue: String) {
  RECORD_UNTIL_FULL("recordUntilFull"),
  RECORD_CONTINUOUSLY("recordContinuously"),
  RECORD_AS_MUCH_AS_POSSIBLE("recordAsMuchAsPossible"),
  ECHO_TO_CONSOLE("echoToConsole");

  /**
   * Returns the protocol value rather than the constant name.
   */
  override fun toString(): String {
    return protocolValue
  }
}
