// Host stand-in: the script runtime's core library of a project: the names of the core modules, and whether the library
// is on for the project's files (it is, unless turned off). The stand-in has no sources of the core modules.
package com.intellij.javascript.nodejs.library;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

public class NodeJsCoreLibraryManager {
  private static final Set<String> CORE_MODULES = Set.of(
    "assert", "async_hooks", "buffer", "child_process", "cluster", "console", "constants", "crypto", "dgram",
    "diagnostics_channel", "dns", "domain", "events", "fs", "http", "http2", "https", "inspector", "module", "net", "os",
    "path", "perf_hooks", "process", "punycode", "querystring", "readline", "repl", "stream", "string_decoder", "sys",
    "timers", "tls", "trace_events", "tty", "url", "util", "v8", "vm", "wasi", "worker_threads", "zlib");

  private volatile boolean myEnabled = true;

  @NotNull
  public static NodeJsCoreLibraryManager getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, NodeJsCoreLibraryManager.class);
  }

  public static boolean isCoreModuleName(@Nullable String name) {
    return name != null && CORE_MODULES.contains(name.startsWith("node:") ? name.substring(5) : name);
  }

  public static boolean isAssociatedWithNodeCoreLibrary(@NotNull PsiFile file) {
    Project project = file.getProject();
    return project != null && getInstance(project).myEnabled;
  }

  public void setEnabled(boolean enabled) {
    myEnabled = enabled;
  }

  /** The source of a core module; the stand-in has none. */
  @Nullable
  public VirtualFile findCoreModuleFileByName(@NotNull String name) {
    return null;
  }
}
