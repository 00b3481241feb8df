// Host stand-in: a virtual file listener that hears nothing unless overridden.
package com.intellij.openapi.vfs;

public abstract class VirtualFileAdapter implements VirtualFileListener {
}
