// Host stand-in: the protocol writers' extension functions of OutMessage.
package org.jetbrains.jsonProtocol

fun <T : Enum<T>> OutMessage.writeEnum(name: String, value: T?, defaultValue: T?) {
  if (value != null && value != defaultValue) {
    writeString(name, value.toString())
  }
}

fun <T : Enum<T>> OutMessage.writeEnum(name: String, value: T) {
  writeString(name, value.toString())
}

fun OutMessage.writeBoolean(name: String, value: Boolean, defaultValue: Boolean) {
  if (value != defaultValue) {
    writeValue(name, value)
  }
}

fun OutMessage.writeInt(name: String, value: Int) {
  writeValue(name, value)
}
