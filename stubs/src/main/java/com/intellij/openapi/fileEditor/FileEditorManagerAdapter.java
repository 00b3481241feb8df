// Host stand-in: a listener of editor tabs that does nothing unless overridden.
package com.intellij.openapi.fileEditor;

public class FileEditorManagerAdapter implements FileEditorManagerListener {
}
