/*
 * Keeps one lazily created language service process per project and routes compile, update, clean
 * and raw commands to it, while subclasses decide how the service is built and how compilation
 * results are produced. getService picks one of two registered implementations from the project
 * settings. The shared myService field is read without locking through a volatile, but it is
 * created, replaced and cleared only under myLock. A self-rescheduling alarm checks the process
 * every five seconds and restarts it after an error or timeout. A restart clears the tool window,
 * drops the service, disposes it, and reinitializes the tool window so the next getProcess call
 * builds a fresh process.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.ide.util.scopeChooser.ScopeChooserUtils;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandResultProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.javascript.service.JSLanguageServiceResultContainer;
import com.intellij.lang.javascript.service.JSLanguageServiceUpdateContext;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceSimpleCommand;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.compilerService.TypeScriptCompilerServiceImpl;
import com.intellij.lang.typescript.compiler.compilerService.protocol.commands.TypeScriptServiceCommandClean;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptServerServiceImpl;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfig;
import com.intellij.lang.typescript.tsconfig.TypeScriptConfigService;
import com.intellij.notification.NotificationDisplayType;
import com.intellij.notification.NotificationsConfiguration;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.Alarm;
import com.intellij.util.ui.UIUtil;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class TypeScriptCompilerService implements Disposable {

  public static final Logger LOGGER = Logger.getInstance("#com.intellij.lang.javascript.compiler.JSLanguageExternalCompilerImpl");
  public static final String TYPE_SCRIPT_COMPILER_INFO = "TypeScript Compiler Info";
  public static final String GO_TO_CONFIG_ACTION = "PATH";
  /**
   * Compiler id that getCompilerId returns when configs are not used, when no tsconfig exists, or
   * when no config matches the file.
   */
  public static final String DEFAULT_CONFIG_NAME = "default";

  @NotNull
  final protected Project myProject;
  @NotNull
  protected final TypeScriptCompilerSettings mySettings;
  @Nullable
  protected final JSLanguageServiceToolWindowManager myToolWindowManager;
  @NotNull
  protected final Object myLock = new Object();

  @NotNull
  private final Alarm myCheckCompilerAliveAlarm;

  // all modifications of the fields guarded by the {@link TypeScriptCompilerService#myLock}
  protected volatile JSLanguageService myService;

  @NotNull
  public GlobalSearchScope getScope() {
    GlobalSearchScope scope = ScopeChooserUtils.findScopeByName(myProject, mySettings.getScopeName());
    return scope;
  }

  @Nullable
  public JSLanguageServiceToolWindowManager getToolWindowManager() {
    return myToolWindowManager;
  }

  /**
   * Returns the server-based implementation when the project uses the language service by default,
   * and the compiler implementation otherwise.
   */
  public static TypeScriptCompilerService getService(@NotNull Project project) {
    if (TypeScriptLanguageServiceUtil.useServiceByDefault(project)) {
      return ServiceManager.getService(project, TypeScriptServerServiceImpl.class);
    }
    return ServiceManager.getService(project, TypeScriptCompilerServiceImpl.class);
  }

  public TypeScriptCompilerService(@NotNull Project project, @NotNull TypeScriptCompilerSettings settings) {
    myProject = project;
    mySettings = settings;

    // Registers the info notification group with display type NONE and logging enabled, so its
    // messages are logged but not shown as balloons.
    NotificationsConfiguration
      .getNotificationsConfiguration().register(TYPE_SCRIPT_COMPILER_INFO, NotificationDisplayType.NONE, true);

    myToolWindowManager = createToolWindow(project);
    myCheckCompilerAliveAlarm = new Alarm(Alarm.ThreadToUse.POOLED_THREAD, this);

    // Watchdog that restarts the process once it reports ERROR_OR_TIMEOUT. The restart runs later
    // on the UI thread with recreateToolWindow false, so the panel is cleaned only if it is still
    // attached to the process. The watchdog then schedules itself again 5000 ms later until the
    // alarm or the project is disposed.
    final Runnable runnable = new Runnable() {
      @Override
      public void run() {
        if (myCheckCompilerAliveAlarm.isDisposed() || myProject.isDisposed()) return;
        JSLanguageService compiler = myService;
        if (compiler != null) {
          synchronized (myLock) {
            // Reads the field again under the lock, since another thread may have replaced or
            // cleared the service after the unlocked read.
            compiler = myService;
            if (compiler != null && compiler.getState() == JSLanguageService.State.ERROR_OR_TIMEOUT) {
              ApplicationManager.getApplication().invokeLater(() -> restartProcessImpl(false));
            }
          }
        }
        // Checked again because disposal may happen during the check, and a request must not be
        // added to a disposed alarm.
        if (myCheckCompilerAliveAlarm.isDisposed() || myProject.isDisposed()) return;
        myCheckCompilerAliveAlarm.addRequest(this, 5000);
      }
    };
    // The first run happens in the constructor. myService is still null at that point, so this
    // call only schedules the next check.
    runnable.run();

    initToolWindow();
  }

  @Nullable
  public JSLanguageServiceToolWindowManager createToolWindow(Project project) {
    return TypeScriptToolWindowProvider.getToolWindow(project);
  }


  protected static JSLanguageServiceCommandResultProcessor getResetCachesProcessor(@NotNull final JSLanguageService service) {
    // Ignores the answer's content and always resets the caches of the service it was built for,
    // returning true.
    return new JSLanguageServiceCommandResultProcessor<Boolean>() {
      @Override
      public Boolean process(@NotNull JSLanguageServiceObject object, @NotNull JSLanguageServiceAnswer answer) {
        service.resetCaches();
        return true;
      }
    };
  }

  public abstract void sendCleanCommandToCompiler(@NotNull final TypeScriptServiceCommandClean cleanCommand);

  @Nullable
  public abstract Future<List<JSLanguageServiceAnnotationResult>> updateFilesAndGetErrors(@NotNull TypeScriptCompileInfoBuilder.FileHighlightingInfo info, boolean forceRecompile);

  @Nullable
  public abstract Future<JSLanguageServiceResultContainer> compileFileAndGetErrors(@NotNull final VirtualFile file);

  @Nullable
  public abstract Future<JSLanguageServiceResultContainer> compileConfigProjectAndGetErrors(@NotNull final TypeScriptConfig config);

  @Nullable
  protected final JSLanguageService getProcess() {
    // Fast path is a plain volatile read. On a miss, creation runs inside a read action, since
    // config lookup reads project data, and under myLock so that two threads cannot both create a
    // process.
    JSLanguageService toReturn = myService;
    if (toReturn != null) return toReturn;

    return ReadAction.compute(() -> {
      synchronized (myLock) {
        return computeProcessUnderLocks();
      }
    });
  }

  // all starts from here
  @Nullable
  protected JSLanguageService computeProcessUnderLocks() {

    // Double-checked: a thread that waited on the lock finds the service another thread already
    // created and returns it.
    JSLanguageService service = myService;
    if (service == null) {
      final boolean useNewService = TypeScriptCompilerSettings.useNewTypeScriptService(myProject);
      boolean useConfig = mySettings.isUseConfigForCompiler();

      // Only the old compiler service with config mode on needs a tsconfig before it starts. If
      // none exists, an error goes to the tool window and null is returned. myService stays null,
      // so each later call checks again.
      if (useConfig && !useNewService) {
        final Collection<TypeScriptConfig> files = TypeScriptConfigService.Provider.getConfigFiles(myProject);
        if (files.isEmpty()) {
          if (myToolWindowManager != null) {
            UIUtil.invokeLaterIfNeeded(() -> {
              final String message = "Cannot find tsconfig.json in the project";
              myToolWindowManager.logCurrentErrors(JSLanguageServiceAnnotationResult.buildError(message), true);
            });
          }
          if (mySettings.isUseConfigForCompiler()) {
            return null;
          }
        }
      }
      // The field is set only after creation returns, so a failed createService leaves myService
      // null for the next attempt.
      service = createService();
      myService = service;
    }
    return service;
  }

  @NotNull
  protected abstract JSLanguageServiceImpl createService();

  public abstract void addFileToCompileQueue(@NotNull final List<VirtualFile> listToCompile);

  public void resetCaches() {
    JSLanguageService process = getProcess();
    if (process != null) {
      process.resetCaches();
    }
  }


  @NotNull
  protected String getCompilerId(@NotNull VirtualFile targetFile) {
    if (!mySettings.isUseConfigForCompiler()) {
      return DEFAULT_CONFIG_NAME;
    }

    Collection<TypeScriptConfig> files = TypeScriptConfigService.Provider.getConfigFiles(myProject);

    if (files.isEmpty()) {
      UIUtil.invokeLaterIfNeeded(() -> {
        if (myToolWindowManager != null) {
          myToolWindowManager.printToConsole("IDE message: Project doesn't contain tsconfig.json\n");
        }
      });
      return DEFAULT_CONFIG_NAME;
    }
    String configId = TypeScriptCompilerConfigUtil.getConfigIdForFile(myProject, targetFile);

    return configId == null ? DEFAULT_CONFIG_NAME : configId;
  }

  /**
   * Null is passed through unchanged. Other paths get their separators converted to the host
   * platform's form.
   */
  public static String normalizeNameAndPath(@Nullable String path) {
    if (null == path) {
      return null;
    }
    return FileUtil.toSystemDependentName(path);
  }

  /**
   * Swaps the service and clears subclass state as one step under the lock, so no reader of local
   * state sees it mixed with the new service.
   */
  final public void setLanguageService(@Nullable JSLanguageService service) {
    synchronized (myLock) {
      myService = service;
      cleanLocalState();
    }
  }

  public void restartService() {
    restartProcessImpl(true);
  }

  public void restartService(boolean recreateToolWindow) {
    restartProcessImpl(recreateToolWindow);
  }

  /**
   * Clears myService so the next getProcess creates a new process. The old one is disposed
   * directly in unit tests and on a pooled thread otherwise, so the caller, which holds the lock,
   * does not wait for shutdown. The DISPOSED check avoids disposing twice.
   */
  protected void restartProcessImpl(final boolean recreateToolWindow) {
    synchronized (myLock) {
      // The panel is cleaned when the caller asks for it, or when it is still connected to the
      // process being dropped.
      if (myToolWindowManager != null && (recreateToolWindow || myToolWindowManager.isConnectedToProcessHandler())) {
        myToolWindowManager.cleanPanel();
      }

      final JSLanguageService service = myService;
      initToolWindow();
      cleanLocalState();

      if (service != null) {
        myService = null;
        if (ApplicationManager.getApplication().isUnitTestMode()) {
          if (service.getState() != JSLanguageService.State.DISPOSED) {
            Disposer.dispose(service);
          }
        }
        else {
          ApplicationManager.getApplication().executeOnPooledThread(() -> {
            if (service.getState() != JSLanguageService.State.DISPOSED) {
              Disposer.dispose(service);
            }
          });
        }
      }
      initToolWindow();
    }
  }

  /**
   * Hook for subclasses to drop per-process data. It is called under myLock whenever the service
   * is replaced or restarted.
   */
  protected void cleanLocalState() {

  }

  /**
   * Fire-and-forget: nothing is sent when no process can be obtained, for example when no tsconfig
   * is found in config mode.
   */
  public void sendCommand(@NotNull JSLanguageServiceSimpleCommand command) {
    final JSLanguageService process = getProcess();
    if (process == null) return;
    process.executeNoBlocking(command, null);
  }

  @Nullable
  public abstract Future<Boolean> update(JSLanguageServiceUpdateContext context);

  /**
   * Returns null instead of a future when no process can be obtained.
   */
  @Nullable
  public <T> Future<T> sendCommand(@NotNull JSLanguageServiceSimpleCommand command,
                                   @NotNull JSLanguageServiceCommandResultProcessor<T> processor) {
    final JSLanguageService process = getProcess();
    if (process == null) return null;
    return process.execute(command, processor);
  }

  private boolean isEnabled() {
    // False for the default project and for disposed projects. Otherwise it is true when either
    // the compiler or the service setting is on.
    return !myProject.isDefault() && !myProject.isDisposed() && (mySettings.isCompilerEnabled() || mySettings.isUseService());
  }

  private void initToolWindow() {
    if (myToolWindowManager != null && !myProject.isDisposed() && myProject.isOpen()) {
      // Deferred until the project is initialized and then run on the UI thread, expiring if the
      // project is disposed. The daemon restart makes highlighting run again against the new
      // service state.
      StartupManager.getInstance(myProject).runWhenProjectIsInitialized(() -> ApplicationManager.getApplication().invokeLater(() -> {
        if (isEnabled()) {
          myToolWindowManager.init();
        }

        DaemonCodeAnalyzer.getInstance(myProject).restart();
      }, myProject.getDisposed()));
    }
  }

  public void runUnderLockAndRestart(@NotNull Runnable runnable) {
    // The change and the restart happen as one step under the same lock. Java monitors are
    // reentrant, so restartService can take myLock again.
    synchronized (myLock) {
      runnable.run();
      restartService();
    }
  }

  @Override
  public void dispose() {
    // Disposes only the current service. The alarm is disposed through its parent registration.
    JSLanguageService compiler = myService;
    if (compiler != null) {
      Disposer.dispose(compiler);
    }
  }

}
