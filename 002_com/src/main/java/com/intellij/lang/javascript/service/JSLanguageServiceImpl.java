/*
 * Starts an external language-service process and passes commands to it, all on one single-thread
 * executor. The constructor queues startup first, which connects through the protocol, sets the
 * state to STARTED or ERROR_OR_TIMEOUT, and then shows either the live process or an error in the
 * tool window. Later commands queue behind startup and run one at a time, and each is skipped
 * unless the state is STARTED. Blocking commands turn their data into JSON, send it, and wait up
 * to 30 seconds for the answer. stop shuts down the executor, disposes the cache and protocol, and
 * kills the process.
 */
package com.intellij.lang.javascript.service;

import com.google.gson.Gson;
import com.intellij.execution.process.ProcessAdapter;
import com.intellij.execution.process.ProcessEvent;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.process.ProcessOutputTypes;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswerConsumer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceProtocol;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.progress.impl.BackgroundableProcessIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.LowMemoryWatcher;
import com.intellij.openapi.util.Ref;
import com.intellij.util.ConcurrencyUtil;
import com.intellij.util.Consumer;
import com.intellij.util.ui.UIUtil;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Thread safe
 */
public class JSLanguageServiceImpl implements JSLanguageService {
  public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");
  /**
   * Shared serializer that turns command data objects into the JSON strings sent to the process.
   */
  public static final Gson GSON = new Gson();

  /**
   * Guards myProcessHandler and myDisposed, and keeps startService, stop and dispose from
   * interleaving.
   */
  private final Object myLock = new Object();
  /**
   * One thread runs startup and every command in submission order, so commands never overlap and a
   * command blocked in await delays all queued ones.
   */
  private final ExecutorService myExecutorService;
  @NotNull
  private final JSLanguageServiceCacheData myCacheData;
  @Nullable
  private ProcessHandler myProcessHandler;
  @NotNull
  private final JSLanguageServiceProtocol myProtocol;
  private final Project myProject;
  /**
   * Filled by any startup failure and read later by createUI on the UI thread, hence volatile.
   */
  private volatile String myStartErrorMessage;
  @Nullable private final JSLanguageServiceToolWindowManager myErrorToolWindowManager;
  private boolean myDisposed = false;
  @NotNull
  private final LowMemoryWatcher myLowMemoryWatcher;
  @NotNull
  volatile private State myState = State.STARTING;

  public JSLanguageServiceImpl(@NotNull Project project,
                               @NotNull JSLanguageServiceProtocol protocol,
                               @Nullable JSLanguageServiceToolWindowManager errorToolWindowManager,
                               @NotNull JSLanguageServiceCacheData cacheData) {
    myExecutorService = ConcurrencyUtil.newSingleThreadExecutor("JS external service");
    // On low memory the cache is cleared; the registration is stopped again in stop.
    myLowMemoryWatcher = LowMemoryWatcher.register(this::resetCaches);
    myCacheData = cacheData;
    myProject = project;
    myErrorToolWindowManager = errorToolWindowManager;
    myProtocol = protocol;
    // Called before the constructor returns, so the startup task is first in the executor queue
    // and every command submitted afterwards runs after it.
    init();
  }

  @Override
  @NotNull
  public State getState() {
    return myState;
  }

  @SuppressWarnings("CatchMayIgnoreException")
  public void init() {
    LOGGER.debug("Submit init action to thread pool");
    myExecutorService.submit(() -> {
      final Runnable startServiceRunnable = () -> {
        try {
          LOGGER.debug("Start service in thread pool");
          startService();
          synchronized (myLock) {
            if (LOGGER.isDebugEnabled() && myProcessHandler != null) {
              LOGGER.debug("Language service successfully started");
            }
          }
        } catch (Throwable t) {
          // Catches failures that escape startService's own handling; createUI shows this message.
          myStartErrorMessage = t.getLocalizedMessage();
        } finally {
          // In finally so the tool window always gets either the process connection or an error
          // text, even if startup throws.
          createUI();
        }
      };
      // A progress indicator exists only when a tool window manager was given; otherwise startup
      // runs silently on the executor thread.
      final BackgroundableProcessIndicator indicator = getIndicator();
      if (indicator != null) {
        ProgressManager.getInstance().runProcess(startServiceRunnable, indicator);
      }
      else {
        startServiceRunnable.run();
      }
    });
  }

  private BackgroundableProcessIndicator getIndicator() {
    if (myErrorToolWindowManager == null) return null;
    // The indicator must be built on the UI thread, so the executor thread blocks here until it
    // exists.
    return UIUtil.invokeAndWaitIfNeeded((Computable<BackgroundableProcessIndicator>) () -> new BackgroundableProcessIndicator(
      myProject, "Starting " + myErrorToolWindowManager.getToolWindowName() + " Service",
      PerformInBackgroundOption.ALWAYS_BACKGROUND, "", "", false));
  }

  private void createUI() {
    final JSLanguageServiceToolWindowManager manager = myErrorToolWindowManager;
    if (manager == null) return;

    // UI work is deferred until the project is initialized and then moved to the UI thread.
    ReadAction.run(() -> StartupManager.getInstance(myProject).runWhenProjectIsInitialized(() -> {
      UIUtil.invokeLaterIfNeeded(() -> {
        ProcessHandler processHandler;
        synchronized (myLock) {
          processHandler = myProcessHandler;
          // The handler is read under the lock, but the UI calls below run outside it; a disposed
          // project or service skips all UI updates.
          if (myProject.isDisposed() || myDisposed) return;
        }

        // The handler can be non-null while the state is ERROR_OR_TIMEOUT, for example if the
        // process ended before this ran; that case shows an error.
        if (processHandler != null &&
            getState() == State.STARTED) {
          manager.connectToProcessHandler(processHandler);
        }
        else {
          String text = myStartErrorMessage;
          if (text == null) {
            // Fallback when no message was recorded, e.g. connect returned null and the protocol
            // reported no initialize error.
            text = "Cannot start language service process";
          }
          manager.logCurrentErrors(JSLanguageServiceAnnotationResult.buildError(text), true);
        }
      });
    }));
  }

  private void startService() {
    synchronized (myLock) {
      try {
        LOGGER.debug("Creating OS Handler");
        // A null handler means the connection failed; the protocol's own error text is kept for
        // the UI.
        myProcessHandler = myProtocol.connect();
        if (myProcessHandler == null) {
          myState = State.ERROR_OR_TIMEOUT;
          myStartErrorMessage = myProtocol.getInitializeError();
          return;
        }
        myState = State.STARTED;
        myProcessHandler.addProcessListener(new ProcessAdapter() {
          @Override
          public void onTextAvailable(ProcessEvent event, Key outputType) {
            if (outputType == ProcessOutputTypes.STDERR) {
              LOGGER.debug("Stderr output: " + event.getText());
            }
            else if (outputType == ProcessOutputTypes.STDOUT) {
              LOGGER.trace("Stdout output: " + event.getText());
            }
          }

          @Override
          public void processTerminated(ProcessEvent event) {
            // Only live states are downgraded, so a process destroyed by stop leaves the state at
            // DISPOSED.
            if (myState == State.STARTED || myState == State.STARTING) {
              myState = State.ERROR_OR_TIMEOUT;
            }
          }
        });
        LOGGER.debug("OS Handler created successfully");
      }
      catch (Exception e) {
        myState = State.ERROR_OR_TIMEOUT;
        myStartErrorMessage = e.getLocalizedMessage();
        LOGGER.debug("Error while creating OS Handler: " + e.getMessage(), e);
      }
      finally {
        // A handler with an error state means something threw after connect succeeded, so the
        // half-started process is torn down.
        if (myProcessHandler != null && myState == State.ERROR_OR_TIMEOUT) {
          stop();
        }
      }
    }
  }

  /**
   * Setting myDisposed stops a pending createUI from touching the UI.
   */
  public void dispose() {
    synchronized (myLock) {
      stop();
      myDisposed = true;
    }
  }

  @Override
  @Nullable
  public <T> Future<T> executeWithCache(@NotNull final JSLanguageServiceCacheableCommand<T> input,
                                        @NotNull final JSLanguageServiceCacheableCommandProcessor<T> processor) {
    try {
      return myExecutorService.submit(() -> {
        try {
          // Tasks still queued when startup failed or stop began return null without contacting
          // the process.
          if (myState != State.STARTED) return null;
          final long current = System.currentTimeMillis();
          // A cache hit answers without sending anything to the process.
          T cachedResult = myCacheData.getValueFromCache(input);
          if (cachedResult != null) {
            if (LOGGER.isDebugEnabled()) {
              LOGGER.debug("Used service cache " + input);
            }
            return processor.processFromCache(input, cachedResult);
          }

          // A null service object means there is nothing to send for this command.
          JSLanguageServiceObject data = myCacheData.updateCacheAndGetServiceObject(input);
          if (data == null) {
            LOGGER.debug("Skip processing: " + input);
            return null;
          }
          final JSLanguageServiceAnswer jsLanguageServiceAnswer = await(input, data);
          // A missing or empty answer, or a state change during the wait, is still recorded in the
          // cache, with a null result.
          if (jsLanguageServiceAnswer == null || jsLanguageServiceAnswer.isEmpty() || myState != State.STARTED) {
            LOGGER.debug("There is no result");
            myCacheData.putCacheValue(input, jsLanguageServiceAnswer, null);
            return null;
          }

          T result = processor.process(input, data, jsLanguageServiceAnswer);
          myCacheData.putCacheValue(input, jsLanguageServiceAnswer, result);
          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Total process " + input.getCommand() + " time, millis: " + (System.currentTimeMillis() - current));
          }
          return result;
        }
        catch (Throwable err) {
          // Errors are logged and the Future completes with null instead of failing.
          LOGGER.error(err.getMessage(), err);
          return null;
        }
      });
    }
    catch (RejectedExecutionException exception) {
      LOGGER.warn(exception.getMessage(), exception);
      return null;
    }
  }

  @Override
  @Nullable
  public <T> Future<T> execute(@NotNull final JSLanguageServiceCommand input,
                               @NotNull final JSLanguageServiceCommandResultProcessor<T> processor) {
    try {
      return myExecutorService.submit(() -> {
        if (myState != State.STARTED) return null;
        long current = System.currentTimeMillis();
        final JSLanguageServiceObject data = myCacheData.updateCacheAndGetServiceObject(input);
        if (data == null) return null;

        JSLanguageServiceAnswer jsLanguageServiceAnswer = await(input, data);
        // Unlike executeWithCache, empty answers reach the processor; only a null answer is
        // skipped.
        if (myState != State.STARTED) return null;

        if (jsLanguageServiceAnswer != null) {
          T result = processor.process(data, jsLanguageServiceAnswer);
          if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Total process " + input.getCommand() + " time, millis: " + (System.currentTimeMillis() - current));
          }
          return result;
        }
        return null;
      });
    }
    catch (RejectedExecutionException exception) {
      LOGGER.warn(exception.getMessage(), exception);
      return null;
    }
  }

  @Override
  public void executeNoBlocking(@NotNull final JSLanguageServiceCommand input,
                                @Nullable final Consumer<JSLanguageServiceAnswer> consumer) {
    try {
      myExecutorService.submit(() -> {
        if (myState != State.STARTED) return;

        try {
          long current = System.currentTimeMillis();
          final JSLanguageServiceObject data = myCacheData.updateCacheAndGetServiceObject(input);
          if (data == null) return;
          final String jsonData = GSON.toJson(data);
          LOGGER.debug("Send data for: " + input.getCommand());
          // The task does not wait for a reply; the consumer is called later by the protocol, or
          // no callback is registered when consumer is null.
          sendData(input, jsonData, consumer == null ? null : new JSLanguageServiceAnswerConsumer() {
            @Override
            public void consume(JSLanguageServiceAnswer message) {
              // Answers that arrive after the service left STARTED are dropped.
              if (myState != State.STARTED) return;
              if (message != null) {
                consumer.consume(message);
                LOGGER.debug("Total process non-blocking command " + input.getCommand() + " time, millis: " +
                          (System.currentTimeMillis() - current));
              }
            }
          });
        }
        catch (IOException e) {
          LOGGER.debug(e.getMessage(), e);
        }
        catch (Throwable t) {
          LOGGER.error(t.getMessage(), t);
        }
      });
    }
    catch (RejectedExecutionException exception) {
      LOGGER.warn(exception.getMessage(), exception);
    }
  }

  @Nullable
  private JSLanguageServiceAnswer await(JSLanguageServiceCommand command, @NotNull JSLanguageServiceObject data) {
    try {
      String jsonData = GSON.toJson(data);
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Start await \"" + command.getCommand() + "\"");
      }
      // The latch hands the answer from the protocol's callback to this executor thread.
      final CountDownLatch latch = new CountDownLatch(1);
      final Ref<JSLanguageServiceAnswer> ref = new Ref<>();

      final Object cancellationToken = sendData(command, jsonData, new JSLanguageServiceAnswerConsumer() {
        @Override
        public void consume(JSLanguageServiceAnswer message) {
          ref.set(message);
          latch.countDown();
        }
      });

      // After 30 seconds the command is cancelled with the token from sendData; ref is usually
      // still empty then, so null is returned.
      if (!latch.await(30, TimeUnit.SECONDS)) {
        myProtocol.cancelCommand(cancellationToken);
        LOGGER.warn("JavaScript Language Service: IDE-side timeout waiting answer for " + command.getCommand());
      }
      if (LOGGER.isDebugEnabled()) {
        LOGGER.debug("Language Service answer was received: " + command.getCommand());
      }
      return ref.get();
    }
    catch (InterruptedException e) {
      // Reached when shutdownNow in stop interrupts a waiting command; the interrupt status is
      // cleared and null is returned.
      Thread.interrupted();
      LOGGER.debug(e.getMessage(), e);
    }
    catch (IOException e) {
      LOGGER.debug(e.getMessage(), e);
    }
    catch (Throwable t) {
      LOGGER.error(t.getMessage(), t);
    }
    return null;
  }

  private Object sendData(@NotNull JSLanguageServiceCommand command,
                        @NotNull String dataChunk,
                        @Nullable JSLanguageServiceAnswerConsumer consumer) throws Exception {
    return myProtocol.sendCommand(command, dataChunk, consumer);
  }

  private void stop() {
    synchronized (myLock) {
      // Makes stop idempotent, since both dispose and a failed startService can call it.
      if (myState == State.DISPOSED) return;
      myState = State.DISPOSED;
      // Interrupts the running task and drops queued ones; the wait below is only 10 ms and an
      // interrupt during it is ignored.
      myExecutorService.shutdownNow();
      try {
        myExecutorService.awaitTermination(10, TimeUnit.MILLISECONDS);
      }
      catch (InterruptedException e) {
      }
      myLowMemoryWatcher.stop();
      Disposer.dispose(myCacheData);
      Disposer.dispose(myProtocol);
      resetCaches();
      if (myProcessHandler != null) {

        if (!myProcessHandler.isProcessTerminated()) {
          myProcessHandler.destroyProcess();
        }

        // Disconnecting the tool window is UI work, so it is posted to the UI thread.
        UIUtil.invokeLaterIfNeeded(() -> {
          if (myErrorToolWindowManager != null) {
            myErrorToolWindowManager.disconnectFromProcessHandler();
          }
        });
      }
    }
  }

  @Override
  public void resetCaches() {
    myCacheData.clear();
  }
}
