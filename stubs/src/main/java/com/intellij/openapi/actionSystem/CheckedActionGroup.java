// Host stand-in: marks a group whose toggle actions show check marks in its popup.
package com.intellij.openapi.actionSystem;

public interface CheckedActionGroup {
}
