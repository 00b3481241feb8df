// Host stand-in: marks an action that a toolbar shows at its right end.
package com.intellij.openapi.actionSystem;

public interface RightAlignedToolbarAction {
}
