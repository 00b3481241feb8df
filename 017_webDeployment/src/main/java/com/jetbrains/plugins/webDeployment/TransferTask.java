package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A remote host task that runs transfer operations one by one, reports each failure and ends with a summary of what
 * was done. Subclasses hand out the operations.
 */
public abstract class TransferTask extends RemoteHostTask {
  /** The operations collected for a transfer and the errors and exclusions met collecting them. */
  public static class ResultWithErrors {
    public final List<TransferOperation> operations;
    public final DeploymentPathUtils.ErrorsAndExclusions errors;

    public ResultWithErrors(@NotNull List<TransferOperation> operations, @NotNull DeploymentPathUtils.ErrorsAndExclusions errors) {
      this.operations = operations;
      this.errors = errors;
    }
  }

  private final PublishConfig myConfig;
  private final boolean myPrintSummary;
  private final boolean myShowSummaryBalloon;
  @Nullable private ExecutionContext myContext;

  /**
   * @param upload           true: the server's files change; false: the local files do
   * @param foreground       the progress is shown in front (a user's command) rather than in the background
   * @param printSummary     the summary line goes to the transfer log
   * @param showSummaryBalloon the summary is also shown in a balloon
   */
  public TransferTask(@Nullable Project project, @NotNull ConnectionOwner connectionOwner, boolean upload,
                      @NotNull PublishConfig publishConfig, @NotNull WebServerConfig server, @NotNull String title,
                      boolean foreground, boolean printSummary, boolean showSummaryBalloon,
                      @NotNull DeploymentRevisionTracker revisionTracker) {
    super(project, connectionOwner, server, publishConfig, title, !foreground, revisionTracker,
          upload ? DeploymentMode.UPLOAD : DeploymentMode.DOWNLOAD);
    myConfig = publishConfig;
    myPrintSummary = printSummary;
    myShowSummaryBalloon = showSummaryBalloon;
  }

  /** The context of the running transfer, null before it starts. */
  @Nullable
  public ExecutionContext getContext() {
    return myContext;
  }

  /** Collects what to do once the connection is open; false stops the task. */
  protected boolean prepareOperations(ExecutionContext context) throws FileSystemException {
    return true;
  }

  /** The next operation to run, null when all are done. */
  @Nullable
  protected abstract TransferOperation getNextOperation();

  protected abstract int getDoneStepsNumber();

  protected abstract int getTotalStepsNumber();

  /** Checks at the end that every operation ran. */
  protected void assertAllExecuted(int totalProcessed, int failed) {
  }

  /** Several operations run under one title, so each one's progress text is shown. */
  protected boolean isMultipleOperations() {
    return false;
  }

  @Override
  protected boolean executeOperations(ExecutionContextBase base, RemoteConnection connection) {
    ExecutionContext context = new ExecutionContext(base, myProject, myConfig, myRevisionTracker);
    myContext = context;
    ProgressIndicator indicator = context.getProgressIndicator();
    try {
      if (!prepareOperations(context)) return false;
    }
    catch (FileSystemException e) {
      String message = WDBundle.message("operation.failed", getTitle(), PublishUtils.getMessage(e, true));
      print(message, ConsoleViewContentType.ERROR_OUTPUT);
      showBalloon(MessageType.ERROR, message, true);
      return false;
    }
    int processed = 0;
    int failed = 0;
    TransferOperation operation;
    while ((operation = getNextOperation()) != null) {
      indicator.checkCanceled();
      if (isMultipleOperations() || canChangeProgressText()) indicator.setText(operation.getProgressText(context));
      indicator.setText2(operation.getDetailedText(context));
      int total = getTotalStepsNumber();
      if (total > 0) indicator.setFraction((double)getDoneStepsNumber() / total);
      processed++;
      try {
        operation.execute(context);
      }
      catch (FileSystemException e) {
        failed++;
        String message = operation.getErrorMessage(context, PublishUtils.getMessage(e, true));
        print(message, ConsoleViewContentType.ERROR_OUTPUT);
        showBalloon(MessageType.ERROR, message, false);
      }
    }
    assertAllExecuted(processed, failed);
    String details = getDetails(context.getCounters(), failed);
    String summary = failed == 0 ? WDBundle.message("transfer.completed", getTitle(), details)
                                 : WDBundle.message("transfer.completed.with.errors", getTitle(), details);
    if (myPrintSummary) print(summary, failed == 0 ? ConsoleViewContentType.SYSTEM_OUTPUT : ConsoleViewContentType.ERROR_OUTPUT);
    if (myShowSummaryBalloon) showBalloon(failed == 0 ? MessageType.INFO : MessageType.ERROR, summary, true);
    return failed == 0;
  }

  /** "3 files transferred, 1 failed", from the counters. */
  @NotNull
  static String getDetails(@NotNull Map<String, Integer> counters, int failed) {
    List<String> parts = new ArrayList<>();
    for (Map.Entry<String, Integer> entry : counters.entrySet()) {
      parts.add(WDBundle.message(entry.getKey(), entry.getValue(), entry.getValue() == 1 ? 1 : 2));
    }
    if (failed > 0) parts.add(WDBundle.message("transfer.details.failed", failed, failed == 1 ? 1 : 2));
    return parts.isEmpty() ? WDBundle.message("transfer.details.nothing") : String.join(", ", parts);
  }

  /**
   * A transfer whose operations are all collected before the first runs; the errors met collecting them are
   * reported first.
   */
  public abstract static class ListBased extends TransferTask {
    private List<TransferOperation> myOperations = new ArrayList<>();
    private Iterator<TransferOperation> myIterator;
    private int myDone;

    public ListBased(@Nullable Project project, @NotNull ConnectionOwner connectionOwner, boolean upload,
                     @NotNull PublishConfig publishConfig, @NotNull WebServerConfig server, @NotNull String title,
                     boolean foreground, boolean printSummary, boolean showSummaryBalloon,
                     @NotNull DeploymentRevisionTracker revisionTracker) {
      super(project, connectionOwner, upload, publishConfig, server, title, foreground, printSummary, showSummaryBalloon, revisionTracker);
    }

    protected abstract ResultWithErrors buildOperationsList(ExecutionContext context) throws FileSystemException;

    @Override
    protected boolean prepareOperations(ExecutionContext context) throws FileSystemException {
      ResultWithErrors result = buildOperationsList(context);
      for (String error : result.errors.getReadOnlyErrors()) {
        print(error, ConsoleViewContentType.ERROR_OUTPUT);
      }
      for (String path : result.errors.getReadOnlyPaths()) {
        print(WDBundle.message("excluded.message", path), ConsoleViewContentType.NORMAL_OUTPUT);
        context.incCounter("transfer.details.excluded");
      }
      myOperations = result.operations;
      myIterator = myOperations.iterator();
      return true;
    }

    @Nullable
    @Override
    protected TransferOperation getNextOperation() {
      if (myIterator == null || !myIterator.hasNext()) return null;
      myDone++;
      return myIterator.next();
    }

    @Override
    protected int getDoneStepsNumber() {
      return myDone - 1;
    }

    @Override
    protected int getTotalStepsNumber() {
      return myOperations.size();
    }

    @Override
    protected boolean isMultipleOperations() {
      return myOperations.size() > 1;
    }
  }
}
