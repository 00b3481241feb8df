// Host stand-in: a JSON value: object, array or literal.
package com.intellij.json.psi;

public interface JsonValue extends JsonElement {
}
