/*
 * Adds Flow-based completion variants for JavaScript files served by a Flow server service.
 * Without a service or a config for the file it returns early and leaves other contributors
 * untouched. Otherwise it builds a task that queries Flow, parses the answer into name-to-type
 * pairs and runs the remaining contributors, collecting their variants. In that task, variants
 * whose names Flow also reports are bolded and raised to local-scope priority, and Flow-only names
 * become new variants. The task and a completion-restart callback are handed to
 * saveAsyncAllUnsavedFiles. The set filled by the task is then filtered for import context and
 * added, and stopHere keeps later contributors from adding anything further.
 */
package com.intellij.javascript.flow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionResult;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.impl.CompletionServiceImpl;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.codeInsight.lookup.MutableLookupElement;
import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.ES6ImportDeclaration;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.flow.FlowJSServerService;
import com.intellij.lang.javascript.flow.flowconfig.FlowJSConfig;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.HashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSCompletionContributor extends CompletionContributor {
  private static final Logger LOGGER = Logger.getInstance(FlowJSCompletionContributor.class);

  @Override
  public void fillCompletionVariants(@NotNull CompletionParameters parameters, @NotNull CompletionResultSet resultSet) {
    PsiFile psiFile = parameters.getOriginalFile();
    FlowJSServerService service = FlowJSServerService.getService(psiFile.getProject());

    if (service == null) {
      return;
    }

    Document document = parameters.getEditor().getDocument();
    FlowJSConfig config = service.getConfig(psiFile.getVirtualFile());

    if (config == null) {
      return;
    }

    List<JsonObject> requestAnswer = new ArrayList<>();
    Set<LookupElement> elementsToAdd = new HashSet<>();
    // Flow name to Flow type text, filled by the async task from the parsed answer.
    Map<String, String> names = ContainerUtil.newConcurrentMap();

    //run an async request
    Runnable addFieldsFromFlow = () -> {
      // Passes the text of the file that contains the completion position, alongside the original
      // file.
      requestAnswer.addAll(service.getCompletionOfElement(parameters.getOriginalFile(), document, config, parameters,
                                                          parameters.getPosition().getContainingFile().getText()));
      names.putAll(parseCompletionAnswer(requestAnswer));
      //check existing variants in result set and add names from Flow
      Set<LookupElement> entrySet = ContainerUtil.newConcurrentSet();
      // The consumer captures the remaining contributors' variants here instead of letting them go
      // straight into the result, so they can be merged with Flow names.
      resultSet.runRemainingContributors(parameters,
                                         result -> {
                                           entrySet.add(result.getLookupElement());
                                         });
      // Indexes variants by lookup string; when two share a string, the later one wins.
      Map<String, LookupElement> entryMap = ContainerUtil.newHashMap();
      entrySet.forEach(item -> {
        LookupElement previous = entryMap.put(item.getLookupString(), item);
      });

      for (Map.Entry<String, String> entry : names.entrySet()) {
        LookupElement element = entryMap.get(entry.getKey());
        // A variant Flow also knows moves into elementsToAdd and out of entrySet, so the final
        // copy at the end of the task cannot add it twice.
        if (element != null) {
          if (element instanceof MutableLookupElement) {
            ((MutableLookupElement)element).setBold();
            ((MutableLookupElement)element).setPriority(JSLookupPriority.LOCAL_SCOPE_MAX_PRIORITY.getPriorityValue());
          }
          elementsToAdd.add(element);
          entryMap.remove(entry.getKey());
          entrySet.remove(element);
        }
        else {
          // A name only Flow offers becomes a new bold variant showing Flow's type, with the same
          // top local-scope priority as boosted ones.
          LookupElement lookupElement =
            LookupElementBuilder.create(entry.getKey()).withTypeText(entry.getValue(), false).bold();
          elementsToAdd.add(PrioritizedLookupElement.withPriority(lookupElement, JSLookupPriority.LOCAL_SCOPE_MAX_PRIORITY.getPriorityValue()));
        }
      }

      // Variants Flow did not mention are passed through unchanged.
      entrySet.forEach(elementsToAdd::add);
    };

    // restart after successful completion with flow
    Runnable restartService = () -> {
      try {
        CompletionServiceImpl.getCompletionService().getCurrentCompletion().scheduleRestart();
      }catch (NullPointerException e) {
        //It's ok, current completion can be null
      }
    };

    // first add all local fields
    // second run flow and re-run others contributors
    service.saveAsyncAllUnsavedFiles(addFieldsFromFlow, restartService, document);

    // Works on whatever elementsToAdd holds once saveAsyncAllUnsavedFiles has returned.
    removeIncorrectCompletionElements(parameters.getPosition(), elementsToAdd);
    resultSet.addAllElements(elementsToAdd);
    resultSet.stopHere();
  }

  /**
   * Reads only the first answer, expecting a "result" array of objects with "name" and "type", for
   * example {"result":[{"name":"foo","type":"number"}]} gives foo to number. Anything else yields
   * an empty map. A failure, such as a missing field, is logged at info and the pairs read before
   * it are kept.
   */
  private Map<String, String> parseCompletionAnswer(List<JsonObject> requestAnswer) {
    Map<String, String> names = new HashMap<>();
    try {
      // An empty object as default makes the array check below fail when there is no answer.
      JsonElement parse = new JsonObject();
      if (requestAnswer.size() > 0) {
        parse = requestAnswer.get(0).get("result");
      }
      if (parse instanceof JsonArray) {
        for (JsonElement e : (JsonArray)parse) {
          if (e instanceof JsonObject) {
            JsonObject object = (JsonObject)e;
            names.put(object.get("name").getAsString(), object.get("type").getAsString());
          }
        }
      }
    }
    catch (Throwable e) {
      LOGGER.info(e);
    }

    return names;
  }

  /**
   * Outside an import declaration nothing is removed.
   */
  private void removeIncorrectCompletionElements(@NotNull PsiElement element, @NotNull Set<LookupElement> results) {
    PsiElement importKeyword = checkImport(element);
    if (importKeyword != null) {
      if (isTypeImport(importKeyword)) {
        //insert type elements only
        removeImportSuggestions(results, true);
      }
      else {
        removeImportSuggestions(results, false);
      }
    }
  }

  /**
   * Iterates the original set while removing from a copy, then swaps contents, so the set being
   * iterated is never modified. Variants with no PSI element are always kept. A type import keeps
   * only type aliases, ES6 classes and interfaces, while a value import drops only type aliases.
   */
  private void removeImportSuggestions(@NotNull Set<LookupElement> results, boolean isType) {
    Set<LookupElement> copyOfSet = new HashSet<>(results);
    results.forEach(element -> {
      PsiElement psiElement = element.getPsiElement();
      if (psiElement != null) {
        if (isType) {
          // remove all but types
          if (!(psiElement instanceof TypeScriptTypeAlias || psiElement instanceof ES6Class || psiElement instanceof TypeScriptInterface)) {
            copyOfSet.remove(element);
          }
        }
        else {
          // remove only TypeScriptTypeAlias
          if (psiElement instanceof TypeScriptTypeAlias) {
            copyOfSet.remove(element);
          }
        }
      }
    });
    results.clear();
    results.addAll(copyOfSet);
  }

  @Nullable
  private PsiElement checkImport(@NotNull PsiElement element) {
    //checks at the import
    PsiElement importElement = PsiTreeUtil.getParentOfType(element, ES6ImportDeclaration.class);
    // Returns the declaration's first child only when it is the import keyword token; otherwise
    // the result is null.
    if (importElement != null) {
      PsiElement importKeyWord = importElement.getFirstChild();
      if (importKeyWord.getNode().getElementType() == JSTokenTypes.IMPORT_KEYWORD) {
        return importKeyWord;
      }
    }

    return null;
  }

  private boolean isTypeImport(@NotNull PsiElement importKeyWord) {
    //we're at import
    PsiElement next = importKeyWord.getNextSibling();

    // Skips at most one whitespace sibling, so "import type {T}" is a type import and "import {T}"
    // is not.
    if (next != null) {
      // if next is whitespace
      PsiElement typeElement = next instanceof PsiWhiteSpace ? next.getNextSibling() : next;
      //and we're before type then it's type import
      if (typeElement != null) {
        if (typeElement.getNode().getElementType() == JSTokenTypes.TYPE_KEYWORD) {
          return true;
        }
      }
    }
    return false;
  }
}
