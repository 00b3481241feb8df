/*
 * Connects IDE features (go to definition, module lookup, type info, completion, content checks,
 * project-wide errors and coverage) to the Flow type checker through a language service that is
 * created only when first needed. Each request method builds an argument list that starts with the
 * root and JSON flags, wraps it in a command object, and sends it through sendCommand. A result
 * processor appends every JSON answer to a local list, the caller waits a bounded time, and the
 * first answer is turned into a PSI element, a type string or annotation results. sendCommand
 * records the config directory of every request, and dispose stops a Flow server in each recorded
 * directory. Separate helpers save unsaved documents, either blocking or deferred, so that Flow
 * reads current files from disk.
 */
package com.intellij.lang.javascript.flow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.ExecutionException;
import com.intellij.execution.configurations.GeneralCommandLine;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfigService;
import com.intellij.lang.javascript.flow.protocol.FlowJSStandardOutputProtocol;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSAutocompleteCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCheckCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCheckContentsCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCommandWithArgument;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSCoverageCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSFindModuleCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSGetDefinitionCommand;
import com.intellij.lang.javascript.flow.protocol.commands.FlowJSTypeInfoCommand;
import com.intellij.lang.javascript.service.JSLanguageService;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheData;
import com.intellij.lang.javascript.service.JSLanguageServiceCacheableCommand;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandResultProcessor;
import com.intellij.lang.javascript.service.JSLanguageServiceImpl;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceCommand;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptReloadProjectsCommand;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.FileIndexFacade;
import com.intellij.openapi.startup.StartupManager;
import com.intellij.openapi.util.Disposer;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;
import com.intellij.util.containers.ImmutableList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Project service whose mutable state is the language service, replaced on each restart, and the
 * set of config directories that commands have been sent for.
 */
public class FlowJSServerService implements Disposable {

  public static final Logger LOGGER = Logger.getInstance(FlowJSServerService.class);

  /**
   * Timeouts in milliseconds (1000, 3000 and 5000): the small one is used for type info, the
   * middle one for definition, module, completion and content requests, and the large one for
   * whole-directory checks and coverage.
   */
  public final static long SMALL_TIMEOUT = TimeUnit.SECONDS.toMillis(1);

  public final static long MIDDLE_TIMEOUT = TimeUnit.SECONDS.toMillis(3);

  public final static long LARGE_TIMEOUT = TimeUnit.SECONDS.toMillis(5);

  @NotNull
  protected final Project myProject;
  /**
   * Stays null until the first sendCommand or restartService call; restartService disposes the old
   * instance before assigning a new one.
   */
  @Nullable
  private JSLanguageService myService;
  /**
   * A config directory goes in on every sendCommand; the set is a hash set, so repeated
   * directories are kept once. Nothing in this class removes entries, and dispose runs a stop
   * command for each entry.
   */
  @NotNull
  private Set<VirtualFile> myServerPaths;
  /**
   * Null when the tool window provider has none for the project; initToolWindow then does nothing,
   * and getService checks its own lookup for null as well.
   */
  @Nullable
  protected final JSLanguageServiceToolWindowManager myToolWindowManager;

  /**
   * myToolWindowManager has to be assigned before initToolWindow runs, because initToolWindow
   * reads it and returns early when it is null.
   */
  public FlowJSServerService(@NotNull Project project) {
    myProject = project;
    myServerPaths = ContainerUtil.newHashSet();
    myToolWindowManager = createToolWindow(project);
    initToolWindow();
  }

  /**
   * The constructor stores whatever this returns as the tool window manager.
   */
  @Nullable
  public JSLanguageServiceToolWindowManager createToolWindow(Project project) {
    return FlowJSToolWindowProvider.getToolWindow(project);
  }

  /**
   * Returns without doing anything for a missing manager, a disposed or closed project, or unit
   * test mode. Otherwise the work waits until the project is initialized and then runs on the
   * event thread, guarded by the project's disposed condition. The daemon restart runs even when
   * isEnabled is false, so highlighting is recomputed either way.
   */
  private void initToolWindow() {
    if (myToolWindowManager == null || myProject.isDisposed() || !myProject.isOpen() ||
      ApplicationManager.getApplication().isUnitTestMode()) {
      return;
    }
    StartupManager.getInstance(myProject).runWhenProjectIsInitialized(() ->
           ApplicationManager.getApplication().invokeLater(() -> {
            if (isEnabled()) {
              myToolWindowManager.init();
            }
            DaemonCodeAnalyzer.getInstance(myProject).restart();
                                                           }, myProject.getDisposed()));
  }

  /**
   * Enabled only for a real project (not the default one) that is not disposed.
   */
  private boolean isEnabled() {
    return !(myProject.isDefault() || myProject.isDisposed());
  }

  /**
   * Wires the Flow stdout protocol into a generic language service, passing useConfig on to the
   * protocol. The cache data never caches: lookups return null, and put and clear do nothing. Its
   * hashCode is the project's. Whatever the input command, updateCacheAndGetServiceObject returns
   * a reload-projects command object.
   */
  @NotNull
  protected JSLanguageServiceImpl createService(boolean useConfig) {
    return new JSLanguageServiceImpl(myProject, new FlowJSStandardOutputProtocol(myProject, useConfig), null,
      new JSLanguageServiceCacheData() {
      @Override
      public void dispose() {
      }

      @Override
      public int hashCode() {
        return myProject.hashCode();
      }

      @Nullable
      @Override
      public <T> T getValueFromCache(@NotNull JSLanguageServiceCacheableCommand<T> input) {
        return null;
      }

      @Nullable
      @Override
      public JSLanguageServiceObject updateCacheAndGetServiceObject(@NotNull JSLanguageServiceCommand input) {
        return new TypeScriptReloadProjectsCommand().toSerializableObject();
      }

      @Override
      public <T> void putCacheValue(@NotNull JSLanguageServiceCacheableCommand<T> input,
                                    @Nullable JSLanguageServiceAnswer answer,
                                    @Nullable T value) {
      }

      @Override
      public void clear() {
      }
    });
  }

  /**
   * Returns null in three cases: the configured executable path is null or empty, the project
   * service is missing, or the path does not resolve to a file on the local file system. In the
   * last case a path error is logged to the tool window later on the event thread, so the caller
   * gets null at once. The tool window is looked up here separately from the instance's own field.
   */
  @Nullable
  public static FlowJSServerService getService(@NotNull Project project) {
    String path = FlowSettingsManager.getInstance(project).getFlowSettings().getFlowExecutablePath();
    if (path != null && !path.isEmpty()) {
      FlowJSServerService myService = ServiceManager.getService(project, FlowJSServerService.class);
      if (myService == null) {
        return null;
      }

      VirtualFile myServerPath = LocalFileSystem.getInstance().findFileByPath(path);
      JSLanguageServiceToolWindowManager myToolWindowManager = FlowJSToolWindowProvider.getToolWindow(project);
      if (myServerPath == null) {
        ApplicationManager.getApplication().invokeLater(() -> {
          if (myToolWindowManager != null) {
            ImmutableList<JSLanguageServiceAnnotationResult>
              errors = JSLanguageServiceAnnotationResult.buildError(JSBundle.message("javascript.validation.message.flowjs.path"));
            myToolWindowManager.logProjectErrors(errors, true);
          }
        });
        return null;
      }
      return myService;
    }
    return null;
  }

  /**
   * Always rebuilds with useConfig true. The old service is disposed first, so the old and new
   * services never exist at the same time.
   */
  public void restartService() {
    if (myService != null) {
      Disposer.dispose(myService);
    }
    myService = createService(true);
  }

  /**
   * Creates the service on first use. The config directory is recorded before the command is
   * executed, so a server that was asked for is later stopped on dispose even if this request
   * fails.
   */
  public <T> Future<T> sendCommand(@NotNull JSLanguageServiceCommand command,
                                   @NotNull JSLanguageServiceCommandResultProcessor<T> processor,
                                   @NotNull FlowJSConfig config) {
    if (myService == null) {
      restartService();
    }
    myServerPaths.add(config.getConfigDirectory());
    return myService.execute(command, processor);
  }

  /**
   * Returns null when there is no config service or no config covers the file. When several
   * configs cover it, getClosestConfig picks one by path segments.
   */
  @Nullable
  public FlowJSConfig getConfig(@NotNull VirtualFile file) {
    FlowJSConfigService configRuntime = FlowJSConfigService.getService(myProject);
    if (configRuntime != null) {
      Collection<FlowJSConfig> configCollection = configRuntime.getConfigOfFile(file);
      if (configCollection.size() >= 1) {
        return getClosestConfig(configCollection, file);
      }
    }
    return null;
  }

  /**
   * Scores each config by comparing segment sets: segments of the file's path that are missing
   * from the config directory, and segments of the config directory that are missing from the
   * file's path. Because these are sets, order and repeats are ignored. The first config is the
   * default. Example: file /a/b/x.js gives {a,b}; config dir /a/b gives {a}, leaving file diff {b}
   * (1) and config diff {} (0), so it is taken with diffForConfig 0. After that, a later config
   * replaces it only by leaving fewer file segments, so a second dir /a/c, also {a}, ties and
   * loses.
   */
  private FlowJSConfig getClosestConfig(@NotNull Collection<FlowJSConfig> configCollection, @NotNull VirtualFile file) {
    Set<String> filePathElements = ContainerUtil.newHashSet();
    addAllElements(file, filePathElements);
    int diffForFile = Integer.MAX_VALUE;
    int diffForConfig = Integer.MAX_VALUE;
    FlowJSConfig closestConfig = ContainerUtil.getFirstItem(configCollection);
    for (FlowJSConfig config : configCollection) {
      Set<String> configPathElements = ContainerUtil.newHashSet();
      addAllElements(config.getConfigDirectory(), configPathElements);

      Set<String> configPathElementsCopy = ContainerUtil.newHashSet();
      configPathElementsCopy.addAll(configPathElements);

      Set<String> filePathElementsCopy = ContainerUtil.newHashSet();
      filePathElementsCopy.addAll(filePathElements);
      filePathElementsCopy.removeAll(configPathElements);
      configPathElementsCopy.removeAll(filePathElements);

      // Once a config with no extra segments of its own has been chosen, later configs compete
      // only on how many file segments they leave unmatched.
      if (diffForConfig == 0) {
        if (diffForFile > filePathElementsCopy.size()) {
          diffForFile = filePathElementsCopy.size();
          closestConfig = config;
        }
      } else {
        // Both counters start at Integer.MAX_VALUE, so their sum on the first pass is computed as
        // long; in int it would overflow to a negative value and the comparison would fail.
        long currentSum = (long) diffForConfig + diffForFile;
        long tempSum = filePathElementsCopy.size() + configPathElementsCopy.size();
        // A config whose directory segments all appear in the file's path is taken at once,
        // whatever the total.
        if (configPathElementsCopy.size() == 0 || currentSum > tempSum) {
          diffForConfig = configPathElementsCopy.size();
          diffForFile = filePathElementsCopy.size();
          closestConfig = config;
        }
      }
    }
    return closestConfig;
  }

  /**
   * Splitting on "/" yields an empty first segment for absolute paths, and that is dropped. Any
   * segment equal to the file's own name is dropped too, so a directory's own name never counts:
   * /a/b adds only "a".
   */
  private void addAllElements(@NotNull VirtualFile file, Set<String> filePathElements) {
    for (String element : file.getPath().split("/")) {
      if (!element.equals("") && !element.equals(file.getName())) {
        filePathElements.add(element);
      }
    }
  }

  /**
   * Flow receives a 1-based line and a column at the end of the element: offset within the line
   * plus the element's length. Example: an element of length 3 at offset 14, on a line starting at
   * offset 10, gives column 4 + 3 = 7. The request carries only the file name, plus the document
   * text and the parent directory as working path. The wait result is ignored, so after a timeout
   * whatever answers have arrived are parsed, and an empty list yields null.
   */
  public PsiElement getDefinitionOfElement(@NotNull Document document,
                                           @NotNull VirtualFile virtualFile,
                                           @NotNull PsiElement element,
                                           @NotNull FlowJSConfig config) {
    List<String> request = new ArrayList<>();
    int offset = element.getTextOffset();
    int line = document.getLineNumber(offset) + 1;
    int column = (offset - document.getLineStartOffset(line - 1)) + element.getTextLength();
    setCommandLineParams(request, config);
    request.add(virtualFile.getName());
    request.add(String.valueOf(line));
    request.add(String.valueOf(column));

    FlowJSCommandWithArgument commandWithArgument =
      new FlowJSGetDefinitionCommand(request, document.getText(), virtualFile.getParent().getCanonicalPath());

    List<JsonObject> requestAnswer = new ArrayList<>();
    Future<Boolean> future = sendCommand(commandWithArgument,
                                         (serviceObject, answer) -> requestAnswer.add(answer.getElement()),
                                         config);

    awaitFuture(future, MIDDLE_TIMEOUT);
    return getPsiElementFromDefinitionCommandAnswer(requestAnswer, virtualFile);
  }

  /**
   * Uses only the first answer. A path of "-" means the current file; otherwise the path is
   * resolved on the local file system. The line and start values are 1-based and converted to
   * 0-based, and the lookup stops if either becomes negative. Any NullPointerException during the
   * document and PSI lookup is logged at debug level and gives null.
   */
  @Nullable
  private PsiElement getPsiElementFromDefinitionCommandAnswer(@NotNull List<JsonObject> answer,
                                                              @NotNull VirtualFile currentFile) {
    if (!answer.isEmpty()) {
      JsonObject answerJson = answer.get(0);
      if (answerJson != null) {
        JsonElement path = answerJson.get("path");
        if (!path.getAsString().isEmpty()) {
          int startLine = answerJson.get("line").getAsInt() - 1;
          int startColumn = answerJson.get("start").getAsInt() - 1;
          if (startLine >= 0 && startColumn >= 0) {
            VirtualFile file = null;
            if (!path.getAsString().equals("-")) {
              file = LocalFileSystem.getInstance().findFileByPath(path.getAsString());
            } else {
              file = currentFile;
            }
            if (file != null) {
              PsiFile requestFile = PsiManager.getInstance(myProject).findFile(file);
              try {
                Document document = PsiManager.getInstance(myProject).findViewProvider(file).getDocument();
                if (document == null) {
                  return null;
                }
                int offset = document.getLineStartOffset(startLine) + startColumn;
                if (requestFile == null) {
                  return null;
                }

                return requestFile.findElementAt(offset);
              } catch (NullPointerException e) {
                LOGGER.debug(e.getMessage(), e);
                return null;
              }
            }
          }
        }
      }
    }
    return null;
  }

  /**
   * The element's text is unquoted before it is sent, so a literal such as './foo' is sent as
   * ./foo. The full path of the requesting file follows it. No file contents are sent (null text),
   * and the working path is the file's parent directory.
   */
  public PsiElement findModuleOfElement(@NotNull VirtualFile file, @NotNull PsiElement element, @NotNull FlowJSConfig config) {
    List<String> request = new ArrayList<>();
    setCommandLineParams(request, config);
    request.add(StringUtil.unquoteString(element.getText()));
    request.add(file.getPath());

    FlowJSCommandWithArgument commandWithArgument =
      new FlowJSFindModuleCommand(request, null, file.getParent().getCanonicalPath());

    List<JsonObject> requestAnswer = new ArrayList<>();
    Future<Boolean> future = sendCommand(commandWithArgument,
                                         (serviceObject, answer) -> requestAnswer.add(answer.getElement()),
                                         config);
    awaitFuture(future, MIDDLE_TIMEOUT);
    return getPsiElementFromFindModuleCommandAnswer(requestAnswer);
  }

  /**
   * Returns the PSI file for the "file" path in the first answer, or null when there are no
   * answers, the key is absent or the path does not resolve.
   */
  @Nullable
  private PsiElement getPsiElementFromFindModuleCommandAnswer(List<JsonObject> answerList) {
    if (!answerList.isEmpty()) {
      JsonObject answer = answerList.get(0);
      if (answer.has("file")) {
        String path = answer.get("file").getAsString();
        VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
        if (file != null) {
          return PsiManager.getInstance(myProject).findFile(file);
        }
      }
    }
    return null;
  }

  /**
   * Uses the same line and column calculation as getDefinitionOfElement, but with the short
   * timeout. An empty string comes back when no usable answer arrives in time.
   */
  public String getTypeOfElement(@NotNull PsiElement element,
                                 @NotNull VirtualFile virtualFile,
                                 @NotNull Document document,
                                 @NotNull FlowJSConfig config) {
    List<String> request = new ArrayList<>();
    int offset = element.getTextOffset();
    int line = document.getLineNumber(offset) + 1;
    int column = (offset - document.getLineStartOffset(line - 1)) + element.getTextLength();
    setCommandLineParams(request, config);
    request.add(virtualFile.getName());
    request.add(String.valueOf(line));
    request.add(String.valueOf(column));

    FlowJSCommandWithArgument commandWithArgument =
      new FlowJSTypeInfoCommand(request, document.getText(), virtualFile.getParent().getCanonicalPath());

    List<JsonObject> requestAnswer = new ArrayList<>();
    Future<Boolean> future = sendCommand(commandWithArgument,
                                         (serviceObject, answer) -> requestAnswer.add(answer.getElement()),
                                         config);
    awaitFuture(future, SMALL_TIMEOUT);
    return getTypeFromAnswer(requestAnswer);
  }

  @NotNull
  private String getTypeFromAnswer(List<JsonObject> answer) {
    // Empty when there is no answer or the answer has no type; newer versions of the type checker nest it as "types":
    // {"type": …}.
    String type = "";
    if (!answer.isEmpty()) {
      JsonObject answerJson = answer.get(0);
      if (answerJson.has("type")) {
        type = answerJson.get("type").getAsString();
      }
      else if (answerJson.has("types") && answerJson.get("types").isJsonObject() && answerJson.getAsJsonObject("types").has("type")) {
        type = answerJson.getAsJsonObject("types").get("type").getAsString();
      }
    }
    return type;
  }

  /**
   * Adds the root flag with the config directory and the JSON flag. Callers add positional
   * arguments only after this call, so the flags always come first.
   */
  private void setCommandLineParams(List<String> request, FlowJSConfig config) {
    request.add("--root");
    request.add(config.getConfigDirectory().getPath());
    request.add("--json");
  }

  /**
   * Returns the raw JSON answers, in the order the processor added them, for the caller to
   * interpret. The working path is the file's containing directory, or the project base path when
   * the file has none.
   */
  @NotNull
  public List<JsonObject> getCompletionOfElement(@NotNull PsiFile originalFile,
                                                 @NotNull Document document,
                                                 @NotNull FlowJSConfig config,
                                                 @NotNull CompletionParameters parameters,
                                                 @NotNull String text) {
    List<String> request = new ArrayList<>();
    setCommandLineParams(request, config);
    request.add(originalFile.getVirtualFile().getCanonicalPath());

    PsiDirectory directory = originalFile.getContainingDirectory();
    String filePath = directory != null ? directory.getVirtualFile().getPath() : originalFile.getProject().getBasePath();
    int line = document.getLineNumber(parameters.getOffset());
    request.add(String.valueOf(line + 1));
    // the column points past the completion dummy identifier inserted into the text
    request.add(String.valueOf((parameters.getOffset() - document.getLineStartOffset(line)) + "IntellijIdeaRulezzz ".length()));
    FlowJSCommandWithArgument commandWithArgument = new FlowJSAutocompleteCommand(request, text, filePath);

    List<JsonObject> requestAnswer = new ArrayList<>();
    Future<Boolean> future = sendCommand(commandWithArgument,
                                         (serviceObject, answer) -> requestAnswer.add(answer.getElement()),
                                         config);
    awaitFuture(future, MIDDLE_TIMEOUT);
    return requestAnswer;
  }

  /**
   * The request has only the file name as a positional argument. The text and the working path are
   * passed to the command object, and the raw answers are returned unparsed.
   */
  public @NotNull List<JsonObject> checkContentOfFile(@NotNull FlowJSConfig config,
                                                      @NotNull String text,
                                                      @NotNull String fileName,
                                                      @NotNull String filePath) {
    List<String> parameterList = new ArrayList<>();
    setCommandLineParams(parameterList, config);
    parameterList.add(fileName);

    FlowJSCommandWithArgument commandWithArgument = new FlowJSCheckContentsCommand(parameterList, text, filePath);
    List<JsonObject> requestAnswer = new ArrayList<>();
    Future<Boolean> future = sendCommand(commandWithArgument,
                                         (serviceObject, answer) -> requestAnswer.add(answer.getElement()),
                                         config);

    awaitFuture(future, MIDDLE_TIMEOUT);
    return requestAnswer;
  }

  /**
   * Runs a full check for every config and merges the results in a hash set, so results that are
   * equal under their equals method appear once and the order is not kept. An empty list comes
   * back when there is no config service or no file index.
   */
  public List<JSLanguageServiceAnnotationResult> getAllErrors() {
    FlowJSConfigService configRuntime = FlowJSConfigService.getService(myProject);
    Set<JSLanguageServiceAnnotationResult> allErrors = new HashSet<>();
    if (configRuntime != null) {
      Collection<FlowJSConfig> configFiles = configRuntime.getConfigFiles();
      FileIndexFacade fileIndexFacade = FileIndexFacade.getInstance(myProject);
      if (fileIndexFacade != null) {
        configFiles.forEach(config -> allErrors.addAll(getErrorsFromDir(config)));
      }
    }
    return new ArrayList<>(allErrors);
  }

  /**
   * Parses errors only when "passed" is present and false. Each error's "level" becomes its
   * category, and its "descr" parts become the text. Location comes from the first "Blame" part
   * whose path resolves to the same file as filePath. With a null filePath, no location matches,
   * so line and column stay 0 and the path stays null. Because the try wraps the whole loop, a
   * missing field ends parsing, but errors already added are kept.
   */
  public static List<JSLanguageServiceAnnotationResult> parseFlowErrors(@NotNull JsonObject json, String filePath) {
    List<JSLanguageServiceAnnotationResult> listOfErrors = new ArrayList<>();
    VirtualFile currentVirtualFile = null;
    if (filePath != null) {
      currentVirtualFile = LocalFileSystem.getInstance().findFileByPath(filePath);
    }

    JsonElement hasErrors = json.get("passed");
    if (hasErrors != null) {
      if (!hasErrors.getAsBoolean()) {
        try {
          JsonArray errorArray = json.getAsJsonArray("errors");
          for (JsonElement error : errorArray) {
            if (error.isJsonObject()) {
              JsonObject errorObject = error.getAsJsonObject();
              int line = 0;
              int column = 0;
              int lineEnd = 0;
              int columnEnd = 0;
              StringBuilder errorText = new StringBuilder();
              String localFilePath = null;
              String errorCategory = errorObject.get("level").getAsString();
              JsonArray messageArray = errorObject.getAsJsonArray("message");
              boolean isFirst = true;
              // Text example: parts A, B, C give "Flow: A. B C " (the first part is prefixed and
              // followed by ". ", later parts are followed by a space); a single part gives "Flow:
              // A".
              for (JsonElement message : messageArray) {
                JsonObject messageObject = message.getAsJsonObject();
                if (messageObject.get("type").getAsString().equals("Blame")) {
                  String currentFilePath = messageObject.get("path").getAsString();
                  if (currentFilePath == null) {
                    continue;
                  }
                  VirtualFile virtualFile = LocalFileSystem.getInstance().findFileByPath(currentFilePath);
                  if (currentVirtualFile != null && currentVirtualFile.equals(virtualFile)) {
                    localFilePath = currentFilePath;
                    JsonObject loc = messageObject.get("loc").getAsJsonObject();
                    JsonObject start = loc.get("start").getAsJsonObject();
                    JsonObject end = loc.get("end").getAsJsonObject();
                    // Only the first matching Blame sets the range; later Blame parts in the same
                    // file add only their descriptions.
                    if (line == 0) {
                      line = start.get("line").getAsInt();
                      column = start.get("column").getAsInt();
                      lineEnd = end.get("line").getAsInt();
                      columnEnd = end.get("column").getAsInt();
                    }
                  }
                }
                if (isFirst) {
                  errorText.append("Flow: ");
                }
                errorText.append(messageObject.get("descr").getAsString());
                if (!isFirst) {
                  errorText.append(" ");
                }
                if (isFirst && messageArray.size() > 1) {
                  errorText.append(". ");
                  isFirst = false;
                }
              }
              // The path of the matched Blame part is used when one was found; otherwise the
              // caller's filePath is used.
              JSLanguageServiceAnnotationResult annotationResult = new JSLanguageServiceAnnotationResult(errorText.toString(),
                                                                                                         localFilePath != null && !localFilePath.isEmpty() ? localFilePath : filePath,
                                                                                                         errorCategory,
                                                                                                         line,
                                                                                                         column,
                                                                                                         lineEnd,
                                                                                                         columnEnd);
              listOfErrors.add(annotationResult);
            }
          }
        }
        catch (Exception e) {
          LOGGER.debug(e.getMessage(), e);
        }
      }
    }

    return listOfErrors;
  }

  /**
   * Checks the whole config directory, which is passed as the working path, with only the JSON
   * flag and no root flag. The large timeout applies. Only the first answer is parsed, with a null
   * file path, so the results carry no line positions.
   */
  private List<JSLanguageServiceAnnotationResult> getErrorsFromDir(@NotNull FlowJSConfig config) {
    List<String> parameterList = new ArrayList<>();
    parameterList.add("--json");

    FlowJSCommandWithArgument commandWithArgument = new FlowJSCheckCommand(parameterList, config.getConfigDirectory().getPath());
    List<JsonObject> requestAnswer = new ArrayList<>();
    Future<Boolean> future = sendCommand(commandWithArgument,
                                         (serviceObject, answer) -> requestAnswer.add(answer.getElement()),
                                         config);

    awaitFuture(future, LARGE_TIMEOUT);

    List<JSLanguageServiceAnnotationResult> errors = new ArrayList<>();
    if (requestAnswer.size() > 0) {
      errors.addAll(parseFlowErrors(requestAnswer.get(0), null));
    }
    return errors;
  }

  /**
   * Sends the file's full path and current text, with the config directory as working path, and
   * waits up to the large timeout. Each uncovered location in the first answer becomes a warning.
   */
  public List<JSLanguageServiceAnnotationResult> getCoverageOfFile(@NotNull FlowJSConfig config,
                                                                   @NotNull PsiFile originalFile) {
    List<String> parameterList = new ArrayList<>();
    setCommandLineParams(parameterList, config);
    parameterList.add(originalFile.getVirtualFile().getPath());

    FlowJSCommandWithArgument flowJSCoverageCommand =
      new FlowJSCoverageCommand(parameterList, originalFile.getText(),
                                config.getConfigDirectory().getPath());
    List<JsonObject> requestAnswer = new ArrayList<>();
    Future future = sendCommand(flowJSCoverageCommand,
                                (serviceObject, answer) -> requestAnswer.add(answer.getElement()),
                                config);
    awaitFuture(future, LARGE_TIMEOUT);

    List<JSLanguageServiceAnnotationResult> errors = ContainerUtil.newArrayList();
    if (!requestAnswer.isEmpty()) {
      errors.addAll(parseCoverageError(requestAnswer.get(0)));
    }
    return errors;
  }

  /**
   * Reads expressions.uncovered_locs. Each object entry becomes a "Warning" with the fixed
   * coverage message, its source path, or "" when there is none, and its start and end positions.
   * A malformed entry ends parsing, but warnings already added are kept.
   */
  private List<JSLanguageServiceAnnotationResult> parseCoverageError(@NotNull JsonObject json) {
    List<JSLanguageServiceAnnotationResult> listOfErrors = ContainerUtil.newArrayList();

    JsonElement expression = json.get("expressions");
    if (expression != null) {
      try {
        JsonArray errorArray = expression.getAsJsonObject().getAsJsonArray("uncovered_locs");
        for (JsonElement error : errorArray) {
          if (error.isJsonObject()) {
            JsonObject errorObject = error.getAsJsonObject();
            String source = errorObject.has("source") ? errorObject.get("source").getAsString() : null;
            JsonObject start = errorObject.get("start").getAsJsonObject();
            JsonObject end = errorObject.get("end").getAsJsonObject();
            int line = start.get("line").getAsInt();
            int column = start.get("column").getAsInt();
            int lineEnd = end.get("line").getAsInt();
            int columnEnd = end.get("column").getAsInt();
            JSLanguageServiceAnnotationResult annotationResult =
              new JSLanguageServiceAnnotationResult(JSBundle.message("js.flowjs.coverage.inspection.error.text"),
                                                    source != null ? source : "",
                                                    "Warning",
                                                    line,
                                                    column,
                                                    lineEnd,
                                                    columnEnd);
            listOfErrors.add(annotationResult);
          }
        }
      } catch (Exception e) {
        LOGGER.debug(e.getMessage(), e);
      }
    }
    return listOfErrors;
  }

  /**
   * Returns true only when the future completes within the period without throwing; a timeout, an
   * interruption or a failed execution all give false. Callers in this class ignore the result and
   * read whatever answers their processors have collected by then.
   */
  public static boolean awaitFuture(@NotNull Future<Boolean> future, long period) {
    try {
      future.get(period, TimeUnit.MILLISECONDS);
    } catch (Exception e) {
      return false;
    }
    if (future.isDone()) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Saves every unsaved document on the event thread through invokeAndWait, so the caller blocks
   * until all are saved. Nothing is scheduled when no document is unsaved.
   */
  public void saveSyncAllUnsavedFiles() {
    Document[] unsavedDocuments = FileDocumentManager.getInstance().getUnsavedDocuments();
    if (unsavedDocuments.length > 0) {
      ApplicationManager.getApplication().invokeAndWait(() -> saveFiles(unsavedDocuments));
    }
  }

  /**
   * Returns the unsaved documents other than the given one. The set removes duplicates, and the
   * returned order is not defined.
   */
  private Document[] getFilesExceptThis(Document[] unsavedDocuments, Document myDocument) {
    Set<Document> allDocs = ContainerUtil.newHashSet();
    allDocs.addAll(Arrays.<Document>asList(unsavedDocuments));
    allDocs.remove(myDocument);
    return allDocs.toArray(new Document[]{});
  }

  /**
   * Each document is saved and then committed, so the file on disk and the PSI both match the
   * editor text.
   */
  private void saveFiles(Document[] unsavedDocuments) {
    FileDocumentManager fileDocumentManager = FileDocumentManager.getInstance();
    PsiDocumentManager psiDocumentManager = PsiDocumentManager.getInstance(myProject);
    for (Document unsavedDocument : unsavedDocuments) {
      fileDocumentManager.saveDocument(unsavedDocument);
      psiDocumentManager.commitDocument(unsavedDocument);
    }
  }

  /**
   * The given document is left out. If other documents are unsaved, they are saved later on the
   * event thread and then restartService runs; task does not run on that path. Only when nothing
   * else is unsaved does task run, at once, on the calling thread.
   */
  public void saveAsyncAllUnsavedFiles(@Nullable Runnable task, @Nullable Runnable restartService, @NotNull Document document) {
    Document[] unsavedDocuments = getFilesExceptThis(FileDocumentManager.getInstance().getUnsavedDocuments(), document);
    if (unsavedDocuments.length > 0) {
      ApplicationManager.getApplication().invokeLater(() -> {
        saveFiles(unsavedDocuments);
        if (restartService != null) {
          restartService.run();
        }
      });
    } else if (task != null) {
      task.run();
    }
  }

  /**
   * The language service is disposed before the stop commands run for each directory that commands
   * were sent for.
   */
  @Override
  public void dispose() {
    if (myService != null) {
      Disposer.dispose(myService);
    }
    myServerPaths.forEach(this::stopFlowServer);
  }

  /**
   * Read from settings on each call, so a change to the settings takes effect for later stop
   * commands.
   */
  protected String getServiceExePath() {
    FlowSettings settings = FlowSettingsManager.getInstance(myProject).getFlowSettings();
    return settings.getFlowExecutablePath();
  }

  /**
   * Starts the configured executable with the "stop" argument in the given directory and does not
   * wait for it to finish. Nothing runs when the executable path or the directory's canonical path
   * is empty or null, and a launch failure is only logged at debug level.
   */
  private void stopFlowServer(@NotNull VirtualFile directory) {
    GeneralCommandLine commandLine = new GeneralCommandLine();
    if (getServiceExePath().isEmpty() || directory.getCanonicalPath() == null || directory.getCanonicalPath().isEmpty()) {
      return;
    }
    commandLine.setExePath(getServiceExePath());
    commandLine.withWorkDirectory(directory.getCanonicalPath());
    commandLine.addParameter("stop");
    try {
      commandLine.createProcess();
    } catch (ExecutionException e) {
      LOGGER.debug(e.getMessage(), e);
    }
  }
}
