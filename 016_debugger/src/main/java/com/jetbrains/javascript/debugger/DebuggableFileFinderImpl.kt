package com.jetbrains.javascript.debugger

import com.intellij.javascript.debugger.impl.DebuggableFileFinder
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Url

/**
 * Finds a script's file: a file URL by its path; a URL of the debugged page's server by its path under the project.
 */
class DebuggableFileFinderImpl(private val project: Project, private val pageUrl: Url) : DebuggableFileFinder {
  override fun findFile(url: Url): VirtualFile? {
    if (url.isInLocalFileSystem) {
      return LocalFileSystem.getInstance().findFileByPath(url.path)
    }
    if (url.scheme != pageUrl.scheme || url.authority != pageUrl.authority) {
      return null
    }
    return project.baseDir?.findFileByRelativePath(url.path.removePrefix("/"))
  }
}
