// Host stand-in: a JSON literal: string, number, true, false or null.
package com.intellij.json.psi;

public interface JsonLiteral extends JsonValue {
}
