// Host stand-in: what the script support tracks of a project's files: the changes of the file system's structure
// (files created, deleted, moved, renamed or copied), as the application's message bus tells them.
package com.intellij.lang.javascript.psi.util;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.SimpleModificationTracker;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.openapi.vfs.newvfs.BulkFileListener;
import com.intellij.openapi.vfs.newvfs.events.VFileContentChangeEvent;
import com.intellij.openapi.vfs.newvfs.events.VFileEvent;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public class JSProjectUtil {
  public static final ModificationTracker FILE_SYSTEM_STRUCTURE_MODIFICATION_TRACKER = createStructureTracker();

  private JSProjectUtil() {
  }

  private static ModificationTracker createStructureTracker() {
    SimpleModificationTracker tracker = new SimpleModificationTracker();
    ApplicationManager.getApplication().getMessageBus().connect().subscribe(VirtualFileManager.VFS_CHANGES, new BulkFileListener() {
      @Override
      public void after(@NotNull List<? extends VFileEvent> events) {
        for (VFileEvent event : events) {
          if (!(event instanceof VFileContentChangeEvent)) {
            tracker.incModificationCount();
            return;
          }
        }
      }
    });
    return tracker;
  }
}
