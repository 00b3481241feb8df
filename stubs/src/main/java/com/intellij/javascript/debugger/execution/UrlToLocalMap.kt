// Host stand-in: the URL mappings of a debug configuration as URLs to local files.
package com.intellij.javascript.debugger.execution

import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.util.Url
import com.intellij.util.Urls

/** Mappings whose local file does not exist are left out. */
fun createUrlToLocalMap(mappings: List<RemoteUrlMappingBean>): Map<Url, VirtualFile> {
  val result = LinkedHashMap<Url, VirtualFile>()
  for (mapping in mappings) {
    val file = LocalFileSystem.getInstance().findFileByPath(mapping.localFilePath ?: continue) ?: continue
    result[Urls.newFromIdea(mapping.remoteUrl ?: continue)] = file
  }
  return result
}
