/*
 * Merges completions from the TypeScript language service with the items produced by the IDE's
 * other completion contributors. fillCompletionVariants sends an asynchronous completions request,
 * then runs the remaining contributors. Their items are buffered until the request finishes, and
 * after that they are paired with service entries by lookup string. Paired and unpaired service
 * entries become lookup elements with a signature, type text, icon and a parenthesis insert
 * handler, all parsed from the service's display parts. When the service returns nothing, the IDE
 * items pass through unchanged.
 */
package com.intellij.lang.typescript.compiler.languageService.ide;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResult;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.InsertionContext;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.LookupElementPresentation;
import com.intellij.codeInsight.lookup.LookupElementRenderer;
import com.intellij.codeInsight.lookup.LookupItem;
import com.intellij.lang.javascript.completion.JSInsertHandler;
import com.intellij.lang.javascript.completion.JSLookupUtilImpl;
import com.intellij.lang.javascript.psi.JSDestructuringProperty;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.e4x.impl.JSXmlAttributeImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSStubElementImpl;
import com.intellij.lang.javascript.psi.util.JSUtils;
import com.intellij.lang.javascript.service.JSLanguageServiceCommandResultProcessor;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceAnswer;
import com.intellij.lang.javascript.service.protocol.JSLanguageServiceObject;
import com.intellij.lang.typescript.compiler.TypeScriptCompileInfoBuilder;
import com.intellij.lang.typescript.compiler.TypeScriptCompilerService;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceResponseParser;
import com.intellij.lang.typescript.compiler.languageService.TypeScriptLanguageServiceUtil;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompletionsCommand;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.TypeScriptCompletionsRequestArgs;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptCompletionResponse;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSymbolDisplayPart;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.ElementBase;
import com.intellij.util.PlatformIcons;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptPsiIcons;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptLanguageServiceCompletionContributor extends CompletionContributor {

  private static final Logger LOGGER = Logger.getInstance(TypeScriptLanguageServiceCompletionContributor.class);
  /**
   * Both timeouts are passed to TypeScriptLanguageServiceUtil.awaitFuture each time the service
   * result is awaited; TIMEOUT_QUOTA is simply 50 ms.
   */
  private static final long TIMEOUT_MILLS = TimeUnit.SECONDS.toMillis(1);
  private static final long TIMEOUT_QUOTA = TimeUnit.MILLISECONDS.toMillis(50);

  /**
   * Service entry kinds treated as callable: only these get signature parsing and the parenthesis
   * insert handler.
   */
  private static final Set<String> FUNCTION_TYPES = ContainerUtil.newHashSet("call", "method", "function", "local function");

  /**
   * Fallback when display parts cannot be parsed. createLookupElement checks it by identity (==),
   * so parsers must return this very instance rather than an equal couple.
   */
  public static final Couple<String> DEFAULT_SIGNATURE = Couple.of("(...)", null);

  /**
   * Does nothing for non-JS files, when service completion is disabled for the file, or for
   * extended completion; returning early leaves the other contributors to fill the result set as
   * usual.
   */
  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet resultSet) {
    PsiFile file = parameters.getOriginalFile();
    if (!(file instanceof JSFile)) {
      return;
    }
    if (!TypeScriptLanguageServiceUtil.useServiceCompletion(file.getProject(), file.getVirtualFile())) {
      return;
    }
    if (parameters.isExtendedCompletion()) {
      return;
    }

    // Null when the caret context is not one shouldUseServiceCompletion accepts or no compiler
    // service exists.
    Future<List<TypeScriptCompletionResponse.CompletionEntryDetail>> serviceFuture = getServiceEntriesFuture((JSFile)file, parameters);
    if (serviceFuture == null) {
      return;
    }

    // IDE items that arrived before the service answered, keyed by lookup string; putIfAbsent
    // keeps only the first item for each name.
    Map<String, CompletionResult> remainingCollectedItems = ContainerUtil.newHashMap();
    // Service entries keyed by name. Entries are removed as they are paired, so whatever is left
    // at the end has no IDE counterpart yet.
    Map<String, TypeScriptCompletionResponse.CompletionEntryDetail> namesWithServiceCompletionEntries = ContainerUtil.newHashMap();

    // A Ref is needed because the lambda can only capture effectively final values. The state
    // moves once from NOT_COMPLETED to COMPLETED or COMPLETED_EMPTY and then stays there.
    Ref<State> serviceFutureWasDone = Ref.create(State.NOT_COMPLETED);

    resultSet.runRemainingContributors(parameters, (CompletionResult el) -> {
      State state = serviceFutureWasDone.get();
      if (state == State.NOT_COMPLETED) {
        // While the request is still running, items are held back rather than passed, so they can
        // still be replaced by service-enriched versions.
        if (!serviceFuture.isDone()) {
          LookupElement element = el.getLookupElement();
          String lookupString = element.getLookupString();
          remainingCollectedItems.putIfAbsent(lookupString, el);
          return;
        }

        List<TypeScriptCompletionResponse.CompletionEntryDetail> details =
          TypeScriptLanguageServiceUtil.awaitFuture(serviceFuture, TIMEOUT_MILLS, TIMEOUT_QUOTA, null);
        // A null or empty list counts as COMPLETED_EMPTY, which makes the code fall back to plain
        // IDE items.
        State newState = getStateByDetails(details);
        serviceFutureWasDone.set(newState);
        // Buffered items that match a service entry are emitted enriched. Buffered items without a
        // match are not passed and are discarded by the clear below.
        if (newState == State.COMPLETED && details != null) {
          namesWithServiceCompletionEntries.putAll(ContainerUtil.map2Map(details, detail -> Pair.create(detail.name, detail)));
          processCollectedRemainingItems(resultSet, remainingCollectedItems, namesWithServiceCompletionEntries);
        }
        else {
          remainingCollectedItems.forEach((key, val) -> resultSet.passResult(val));
        }
        remainingCollectedItems.clear();
        // The item that triggered the transition is handled exactly like items that arrive later.
        if (newState == State.COMPLETED) {
          processRemainingItem(resultSet, el, namesWithServiceCompletionEntries);
        }
        else {
          resultSet.passResult(el);
        }
      }
      else if (state == State.COMPLETED_EMPTY) {
        resultSet.passResult(el);
      }
      else {
        // COMPLETED: an item is passed only when a service entry with the same name remains; items
        // without one are dropped.
        processRemainingItem(resultSet, el, namesWithServiceCompletionEntries);
      }
    });

    // Reached with NOT_COMPLETED when the contributors finished before the future did, or produced
    // no items at all; the code then waits here for the service.
    State state = serviceFutureWasDone.get();
    if (state == State.NOT_COMPLETED) {
      List<TypeScriptCompletionResponse.CompletionEntryDetail> details = TypeScriptLanguageServiceUtil.awaitFuture(serviceFuture, TIMEOUT_MILLS, TIMEOUT_QUOTA, null);
      state = getStateByDetails(details);
      if (state == State.COMPLETED && details != null) {
        namesWithServiceCompletionEntries.putAll(ContainerUtil.map2Map(details, detail -> Pair.create(detail.name, detail)));
      }
    }
    // stopHere is not called on this path, so the IDE's own completion stays in effect.
    if (state == State.COMPLETED_EMPTY) {
      remainingCollectedItems.forEach((key, val) -> resultSet.passResult(val));
      return;
    }
    // Adds every service entry still unpaired, using a buffered IDE item of the same name when one
    // exists. stopHere then ends completion for this result set, with the service entries as the
    // authoritative list.
    processAllServiceCompletionEntries(resultSet, remainingCollectedItems, namesWithServiceCompletionEntries);
    resultSet.stopHere();
  }

  @NotNull
  private static State getStateByDetails(List<TypeScriptCompletionResponse.CompletionEntryDetail> details) {
    State state = (details == null || details.isEmpty()) ? State.COMPLETED_EMPTY : State.COMPLETED;
    return state;
  }

  /**
   * Because the matching entry is removed from the map, each service entry is used at most once,
   * and a second IDE item with the same lookup string is dropped. withLookupElement keeps the
   * original result wrapper but swaps in the enriched element.
   */
  private static void processRemainingItem(@NotNull CompletionResultSet resultSet,
                                           CompletionResult el,
                                           Map<String, TypeScriptCompletionResponse.CompletionEntryDetail> namesWithCompletionEntries) {
    // Once every service entry has been consumed, no further IDE items get through.
    if (namesWithCompletionEntries.isEmpty()) return;

    LookupElement element = el.getLookupElement();
    TypeScriptCompletionResponse.CompletionEntryDetail item = namesWithCompletionEntries.remove(element.getLookupString());
    if (item != null) {
      LookupElement lookupElement = createLookupElement(item, element);
      if (lookupElement != null) {
        resultSet.passResult(el.withLookupElement(lookupElement));
      }
    }
  }

  /**
   * Matched names are gathered in toRemove and deleted after the loop, because removing from the
   * map while forEach iterates it would throw ConcurrentModificationException.
   */
  private static void processCollectedRemainingItems(@NotNull CompletionResultSet resultSet,
                                                     Map<String, CompletionResult> completionResults,
                                                     Map<String, TypeScriptCompletionResponse.CompletionEntryDetail> namesWithCompletionEntries) {
    Collection<String> toRemove = ContainerUtil.newArrayList();
    namesWithCompletionEntries.forEach((name, entry) -> {
      CompletionResult result = completionResults.remove(name);
      if (result != null) {
        toRemove.add(name);
        LookupElement el = createLookupElement(entry, result.getLookupElement());
        if (el != null) {
          resultSet.consume(el);
        }
      }
    });
    toRemove.forEach(namesWithCompletionEntries::remove);
  }

  /**
   * Called last, so the entry map is not cleaned up. IDE items that are left without a service
   * entry are never emitted.
   */
  private static void processAllServiceCompletionEntries(@NotNull CompletionResultSet resultSet,
                                                         Map<String, CompletionResult> completionResults,
                                                         Map<String, TypeScriptCompletionResponse.CompletionEntryDetail> namesWithCompletionEntries) {
    namesWithCompletionEntries.forEach((name, entry) -> {
      CompletionResult result = completionResults.remove(name);
      LookupElement el = createLookupElement(entry, result == null ? null : result.getLookupElement());
      if (el != null) {
        resultSet.consume(el);
      }
    });
  }

  @Nullable
  private static Future<List<TypeScriptCompletionResponse.CompletionEntryDetail>> getServiceEntriesFuture(@NotNull JSFile file, @NotNull CompletionParameters parameters) {
    // Reads PSI and the editor, so the caller must hold a read action.
    ApplicationManager.getApplication().assertReadAccessAllowed();

    // The parent of the leaf element at the caret decides whether the service is asked at all.
    PsiElement parent = parameters.getPosition().getParent();
    if (parent == null) return null;
    if (!shouldUseServiceCompletion(parent)) return null;

    TypeScriptCompilerService service = TypeScriptCompilerService.getService(parameters.getOriginalFile().getProject());
    if (service == null) return null;

    // The service is updated with the project's current compile context before the request is
    // sent.
    service.update(TypeScriptCompileInfoBuilder.createUpdateContext(file.getProject()));

    Editor editor = parameters.getEditor();
    int positionInFileOffset = parameters.getOffset();

    TypeScriptCompletionsRequestArgs args = new TypeScriptCompletionsRequestArgs();
    VirtualFile virtualFile = file.getVirtualFile();
    // The request arguments get the file and caret position, derived from the editor and the
    // completion offset.
    TypeScriptLanguageServiceUtil.fillFilePosition(args, virtualFile, editor, positionInFileOffset);
    TypeScriptCompletionsCommand command = new TypeScriptCompletionsCommand(args);

    Future<List<TypeScriptCompletionResponse.CompletionEntryDetail>> future =
      service.sendCommand(command, new JSLanguageServiceCommandResultProcessor<List<TypeScriptCompletionResponse.CompletionEntryDetail>>() {
        @Override
        public @NotNull List<TypeScriptCompletionResponse.CompletionEntryDetail> process(@NotNull JSLanguageServiceObject serviceObject,
                                                                                        @NotNull JSLanguageServiceAnswer answer) {
          JsonObject element = answer.getElement();
          // Gson maps the answer JSON onto TypeScriptCompletionResponse. A missing body yields an
          // empty list, which the caller treats as COMPLETED_EMPTY.
          TypeScriptCompletionResponse response = new Gson().fromJson(element, TypeScriptCompletionResponse.class);
          if (response == null || response.body == null) return ContainerUtil.emptyList();

          ArrayList<TypeScriptCompletionResponse.CompletionEntryDetail> list = ContainerUtil.newArrayList(response.body);
          return list;
        }
      });
    if (future != null) {
      return future;
    }
    return null;
  }

  /**
   * Accepts four contexts: an XML attribute, a qualified reference such as a.b, a reference
   * directly inside an object literal property, and a variable inside a destructuring property.
   * Everything else is left to the other contributors.
   */
  private static boolean shouldUseServiceCompletion(PsiElement parent) {
    if (parent instanceof JSXmlAttributeImpl) {
      return true;
    }
    if (parent instanceof JSReferenceExpression && ((JSReferenceExpression)parent).getQualifier() != null) {
      return true;
    }
    if (parent instanceof JSReferenceExpression && parent.getParent() instanceof JSProperty) {
      return true;
    }
    if (parent instanceof JSVariable && parent.getParent() instanceof JSDestructuringProperty) {
      return true;
    }
    return false;
  }

  @Nullable
  private static LookupElement createLookupElement(@NotNull TypeScriptCompletionResponse.CompletionEntryDetail entry,
                                                   @Nullable LookupElement lookupSource) {
    // Lets a cancelled completion stop in the middle of building long entry lists.
    ProgressManager.checkCanceled();

    String kind = entry.kind;
    String kindModifiers = entry.kindModifiers;

    boolean isFunction = FUNCTION_TYPES.contains(kind);

    String lookupString = entry.name;
    if (lookupString == null) return null;
    PsiElement psiSource = lookupSource == null ? null : lookupSource.getPsiElement();
    // The PSI element of the IDE item is preferred as the lookup object; without one, the entry
    // name stands in.
    Object source = psiSource == null ? lookupString : psiSource;

    boolean hasLookupParent = true;
    LookupElementBuilder item;
    // An IDE item that is already a builder is reused as the base. hasLookupParent becomes false,
    // so no function insert handler is added over whatever the builder already has.
    if (lookupSource instanceof LookupElementBuilder) {
      item = (LookupElementBuilder) lookupSource;
      hasLookupParent = false;
    }
    else {
      item = LookupElementBuilder.create(source, lookupString);
    }

    boolean isLowPriority = isLowPriority(psiSource);
    Couple<String> signatureAndReturn = isFunction ? getSignatureAndResultType(entry) : null;

    // For a function whose signature is exactly "()" and whose return type is known, the caret
    // moves 2 positions, past both parentheses. For "(x: number)" or any unparsed signature it
    // moves 1.
    int moveCaret = signatureAndReturn != null && signatureAndReturn.first != null && signatureAndReturn.second != null && signatureAndReturn.first.length() == 2 ? 2 : 1;

    // When parsing fell back to DEFAULT_SIGNATURE, a LookupItem over a JSFunction is returned
    // untouched and keeps the IDE rendering. Other fallback cases get no custom renderer, only the
    // insert handler below.
    if (isFunction && signatureAndReturn == DEFAULT_SIGNATURE && hasLookupParent) {
      if (lookupSource instanceof LookupItem && source instanceof JSFunction) {
        return lookupSource;
      }
    }
    else {
      // The renderer parses the icon and property type each time the element is rendered, not up
      // front.
      item = item.withRenderer(new LookupElementRenderer<LookupElement>() {
        @Override
        public void renderElement(LookupElement element, LookupElementPresentation p) {
          p.setItemText(lookupString);

          Icon icon = getIcon(kind, kindModifiers);
          if (icon != null) p.setIcon(icon);
          // Members inherited from Function or Object are shown in plain text; all others are
          // bold.
          p.setItemTextBold(!isLowPriority);

          if (signatureAndReturn != null) {
            String signature = signatureAndReturn.first;
            String returnType = signatureAndReturn.second;
            if (signature != null) {
              p.setTailText(signature);
            }
            if (returnType != null) {
              p.setTypeText(returnType);
            }
          }
          else {
            String type = readPropertyType(entry);
            if (type != null) {
              p.setTypeText(type);
            }
          }
        }
      });
    }
    if (isFunction && hasLookupParent) {
      item = item.withInsertHandler(createFunctionInsertHandler(moveCaret));
    }

    // Priority -1 sorts Function and Object members below the rest.
    return isLowPriority ? PrioritizedLookupElement.withPriority(item, -1) : item;
  }

  /**
   * True only when the PSI element is a member of a class named Function or Object, such as call
   * or toString.
   */
  private static boolean isLowPriority(PsiElement psiSource) {
    if (psiSource != null) {
      JSClass memberContainingClass = JSUtils.getMemberContainingClass(psiSource);
      if (memberContainingClass != null) {
        String name = memberContainingClass.getName();
        if ("Function".equals(name) || "Object".equals(name)) {
          return true;
        }
      }
    }
    return false;
  }

  @NotNull
  private static InsertHandler<LookupElement> createFunctionInsertHandler(int toMoveCaret) {
    InsertHandler handler = new InsertHandler<LookupElement>() {
      @Override
      public void handleInsert(InsertionContext context, LookupElement item) {
        char completionChar = context.getCompletionChar();
        final boolean nearCall = JSInsertHandler.weAreNearCall(context.getFile().findElementAt(context.getTailOffset()), completionChar);

        if (!nearCall && completionChar != '(') {
          JSInsertHandler.insertBraces(context);
          context.getEditor().getCaretModel().moveToOffset(context.getEditor().getCaretModel().getOffset() + toMoveCaret);
        }
      }
    };
    return handler;
  }

  @NotNull
  private static Couple<String> getSignatureAndResultType(TypeScriptCompletionResponse.CompletionEntryDetail entry) {
    try {
      TypeScriptSymbolDisplayPart[] parts = entry.displayParts;
      if (parts == null || parts.length == 0) {
        return DEFAULT_SIGNATURE;
      }

      int indexToStart = skipDescriptionBraces(parts);
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, indexToStart)) return DEFAULT_SIGNATURE;

      int cursor = TypeScriptLanguageServiceResponseParser.waitSymbolWithoutBrace(parts, indexToStart, '(');
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, cursor)) return DEFAULT_SIGNATURE;

      cursor = skipWhitespaces(parts, cursor);
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, cursor)) return DEFAULT_SIGNATURE;

      StringBuilder signature = new StringBuilder();
      cursor = readFunctionSignature(parts, cursor, signature);
      // An unclosed parameter list still yields a signature closed with ")", but without a return
      // type.
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, cursor)) return Couple.of(signature.toString(), null);

      // the return type separator is searched from the start of the declaration, skipping braced parts
      cursor = TypeScriptLanguageServiceResponseParser.waitSymbolWithoutBrace(parts, indexToStart, ':');
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, cursor)) return Couple.of(signature.toString(), null);

      String typeText = TypeScriptLanguageServiceResponseParser.readRestText(parts, cursor);
      return Couple.of(signature.toString(), typeText);
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return DEFAULT_SIGNATURE;
    }
  }

  /**
   * Returns the index of the first part whose kind is not "space", or -1 when only spaces remain.
   */
  private static int skipWhitespaces(TypeScriptSymbolDisplayPart[] parts, int startIndex) {
    for (int i = startIndex; i < parts.length; i++) {
      TypeScriptSymbolDisplayPart part = parts[i];
      if (!isWhitespace(part.kind)) return i;
    }
    return -1;
  }

  @Nullable
  private static String readPropertyType(TypeScriptCompletionResponse.CompletionEntryDetail entry) {
    try {
      TypeScriptSymbolDisplayPart[] parts = entry.displayParts;
      if (parts == null || parts.length == 0) {
        return null;
      }

      int indexToStart = skipDescriptionBraces(parts);
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, indexToStart)) return null;

      // This cursor only checks that a non-space part follows the descriptor; the ':' search below
      // starts again from indexToStart.
      int cursor = skipWhitespaces(parts, indexToStart);
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, cursor)) return null;

      cursor = TypeScriptLanguageServiceResponseParser.waitSymbolWithoutBrace(parts, indexToStart, ':');
      if (TypeScriptLanguageServiceResponseParser.isInvalidPlace(parts, cursor)) return null;

      String typeText = TypeScriptLanguageServiceResponseParser.readRestText(parts, cursor);
      // Empty type text gives null, so the renderer shows no type text.
      if (StringUtil.isEmpty(typeText)) return null;

      return typeText;
    }
    catch (Exception e) {
      LOGGER.error(e.getMessage(), e);
      return null;
    }
  }

  /**
   * The deque only counts nesting depth and starts at one for the '(' already passed. Nested
   * parentheses such as "(cb: (x) => void)" therefore do not end the list early. Returns the index
   * after the matching ')', or -1 when the parts run out, in which case ")" is still appended.
   */
  private static int readFunctionSignature(TypeScriptSymbolDisplayPart[] parts, int startIndex, StringBuilder signature) {
    Deque<Boolean> openedBraces = new ArrayDeque<>();
    openedBraces.add(true);
    signature.append("(");
    for (int i = startIndex; i < parts.length; i++) {
      TypeScriptSymbolDisplayPart part = parts[i];
      String kind = part.kind;
      String text = part.text;

      if (isOpenBrace(kind, text)) openedBraces.add(true);
      if (isCloseBrace(kind, text)) {
        // The matching close parenthesis is written by the append below rather than through
        // appendText, so the signature always ends with exactly one ")".
        openedBraces.pop();
        if (openedBraces.isEmpty()) {
          signature.append(")");
          return i + 1;
        }
      }
      TypeScriptLanguageServiceResponseParser.appendText(signature, part);
    }
    signature.append(")");
    return -1;
  }

  /**
   * Finds the leading descriptor such as "(property)" and returns the index just after its closing
   * ')'. For the parts "(", "property", ")" it returns 3.
   */
  private static int skipDescriptionBraces(TypeScriptSymbolDisplayPart[] parts) {
    Deque<Boolean> braces = new ArrayDeque<>();
    boolean firstBraceAdded = false;

    for (int i = 0; i < parts.length; i++) {
      TypeScriptSymbolDisplayPart part = parts[i];
      String kind = part.kind;
      String text = part.text;

      if (!firstBraceAdded) {
        // A first '(' followed directly by a parameterName part is a parameter list, not a
        // descriptor, so its own index is returned and nothing is skipped.
        if (isOpenBrace(kind, text)) {
          int nextToken = i + 1;
          if (nextToken < parts.length) {
            String partName = parts[nextToken].kind;
            if ("parameterName".equals(partName)) {
              return i;
            }
          }
          braces.add(true);
          firstBraceAdded = true;
        }
      }
      else {
        fillBraces(braces, kind, text);
        if (braces.isEmpty()) {
          return i + 1;
        }
      }
    }

    // -1 when the parts contain no '(' or the descriptor is never closed.
    return -1;
  }

  private static boolean isWhitespace(String kind) {
    return "space".equals(kind);
  }

  private static boolean isOpenBrace(String kind, String text) {
    return "punctuation".equals(kind) && text.equals("(");
  }

  private static boolean isCloseBrace(String kind, String text) {
    return "punctuation".equals(kind) && text.equals(")");
  }

  /**
   * Only the number of elements matters, since all are true. skipDescriptionBraces returns as soon
   * as the deque empties, so pop is never reached on an empty deque.
   */
  private static void fillBraces(Deque<Boolean> braces, String kind, String text) {
    if ("punctuation".equals(kind)) {
      if (text.equals(")")) {
        braces.pop();
      }
      else if (text.equals("(")) {
        braces.add(true);
      }
    }
  }

  @Nullable
  private static Icon getIcon(String kind, String kindModifiers) {
    Icon resultIcon = getKindIcon(kind);
    if (resultIcon != null) {
      // kindModifiers is a comma-separated list such as "export,static"; each item is trimmed
      // before it is matched.
      String[] modifiers = kindModifiers.split(",");

      boolean isStatic = false;
      boolean isReadonly = false;
      boolean hasVisibility = false;

      for (String modifier : modifiers) {
        modifier = StringUtil.trim(modifier);

        // Only the first modifier that maps to a visibility icon is used; later ones are ignored.
        if (!hasVisibility) {
          Icon modifierIcon = getVisibilityIcon(modifier);
          if (modifierIcon != null) {
            resultIcon = ElementBase.buildRowIcon(resultIcon, modifierIcon);
            hasVisibility = true;
          }
        }

        if ("static".equals(modifier)) {
          isStatic = true;
        }

        if ("readonly".equals(modifier)) {
          isReadonly = true;
        }
      }

      if (!hasVisibility) {
        // Without a visibility modifier, an empty icon fills the visibility slot of the row.
        resultIcon = ElementBase.buildRowIcon(resultIcon, JSLookupUtilImpl.getEmptyIcon());
      }
      resultIcon = JSStubElementImpl.blendFlags(resultIcon, isStatic, isReadonly);
    }
    return resultIcon;
  }


  /**
   * export and declare map to the public icon; any other modifier has no visibility icon.
   */
  private static Icon getVisibilityIcon(String modifier) {
    switch (modifier) {
      case "private": return PlatformIcons.PRIVATE_ICON;
      case "protected": return PlatformIcons.PROTECTED_ICON;
      case "export":
      case "public":
      case "declare": return PlatformIcons.PUBLIC_ICON;
    }
    return null;
  }

  /**
   * Unknown kinds fall back to the variable icon.
   */
  private static Icon getKindIcon(String type) {
    if (type == null) {
      return null;
    }

    switch (type) {
      case "getter":
      case "setter":
      case "property": return PlatformIcons.FIELD_ICON;
      case "function":
      case "local function": return PlatformIcons.FUNCTION_ICON;
      case "method":
      case "call":
      case "index": return PlatformIcons.METHOD_ICON;
      case "construct":
      case "constructor": return JavaScriptPsiIcons.Members.Constructor;
      case "class": return JavaScriptPsiIcons.Classes.TypeScriptClass;
      case "interface": return JavaScriptPsiIcons.Classes.Typescript_Interface;
      case "enum": return JavaScriptPsiIcons.Classes.Typescript_Enum;
      case "module": return JavaScriptPsiIcons.Classes.Typescript_Module;
      default: return PlatformIcons.VARIABLE_ICON;
    }
  }

  /**
   * Progress of the service request as seen by fillCompletionVariants. NOT_COMPLETED means items
   * are still being buffered, and COMPLETED_EMPTY means the service returned nothing usable.
   */
  enum State {
    NOT_COMPLETED, COMPLETED, COMPLETED_EMPTY
  }
}
