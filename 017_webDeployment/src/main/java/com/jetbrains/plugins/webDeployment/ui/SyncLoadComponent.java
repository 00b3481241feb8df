/*
 * Feeds transfer operations from a comparison view into at most one running TransferTask at a
 * time. offerTransferOperation queues the operation and, if no task is running, marks one as
 * running and starts a TransferTask that takes operations through getNextOperation until the queue
 * is empty. The queue, myRunning and myDone are shared by the callers and the task thread, and
 * every access holds the queue's monitor. The task uses this component's own connection through
 * getExistingConnection.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import java.util.LinkedList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Runs the transfers asked for from a local versus remote comparison, one task at a time over the comparison's
 * connection; operations offered while a task runs join it.
 */
public class SyncLoadComponent {
  /**
   * The key under which the comparison settings store this component; RemoteItemDiffElement.copyTo
   * looks it up there.
   */
  public static final String KEY = "syncLoadComponent";

  private final Project myProject;
  private final PublishConfig myConfig;
  private final WebServerConfig myServer;
  private final RemoteConnection myConnection;
  private final LinkedList<TransferOperation> myQueue = new LinkedList<>();
  /**
   * True while a task is emptying the queue; while it is true, new offers only add to the queue.
   */
  private boolean myRunning;
  /**
   * Counts every operation handed out and is never reset, so the progress counts of a later task
   * include the earlier ones.
   */
  private int myDone;

  public SyncLoadComponent(@NotNull Project project, @NotNull PublishConfig config, @NotNull WebServerConfig server,
                           @NotNull RemoteConnection connection) {
    myProject = project;
    myConfig = config;
    myServer = server;
    myConnection = connection;
  }

  /** Queues the operation; it runs in a transfer task that uploads (true) or downloads (false). */
  public void offerTransferOperation(@NotNull TransferOperation operation, boolean upload) {
    synchronized (myQueue) {
      myQueue.add(operation);
      if (myRunning) return;
      myRunning = true;
    }
    // The direction and the title come from the offer that starts the task; operations offered
    // while it runs join that same task.
    String title = WDBundle.message(upload ? "upload.to.0" : "update.from.0", myServer.getName());
    new TransferTask(myProject, ConnectionOwnerFactory.createConnectionOwner(myProject), upload, myConfig, myServer, title, false,
                     true, false, ProjectDeploymentRevisionTracker.getInstance(myProject)) {
      private boolean myReleased;

      @Override
      public void run(@NotNull ProgressIndicator indicator) {
        try {
          doRun(indicator);
        }
        finally {
          synchronized (myQueue) {
            // If the task ends, normally or by exception, before getNextOperation released it,
            // myRunning is cleared here so the next offer starts a new task; myReleased prevents a
            // second release.
            if (!myReleased) myRunning = false;
            myReleased = true;
          }
        }
      }

      @Nullable
      @Override
      protected TransferOperation getNextOperation() {
        synchronized (myQueue) {
          // Once released, the task hands out nothing more; operations offered after that start a
          // new task, because myRunning is false.
          if (myReleased) return null;
          TransferOperation next = myQueue.poll();
          if (next != null) myDone++;
          else {
            // An empty queue ends the task. myRunning is cleared under the same lock as the poll,
            // so a competing offer either lands before the poll or sees myRunning false and starts
            // a new task.
            myRunning = false;
            myReleased = true;
          }
          return next;
        }
      }

      @Override
      protected int getDoneStepsNumber() {
        synchronized (myQueue) {
          // myDone already counts the operation in progress, so one is subtracted: after the
          // second poll myDone is 2 and one step is done.
          return myDone - 1;
        }
      }

      @Override
      protected int getTotalStepsNumber() {
        synchronized (myQueue) {
          // Example: myDone 2 with 3 operations still queued gives 5 steps in total.
          return myDone + myQueue.size();
        }
      }

      @Override
      protected RemoteConnection getExistingConnection() {
        return myConnection;
      }
    }.queue();
  }
}
