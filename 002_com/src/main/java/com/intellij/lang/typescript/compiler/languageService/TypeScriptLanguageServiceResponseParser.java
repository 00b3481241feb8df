/*
 * Reads the display parts that the language service sends, each a text with a kind, into plain
 * strings and into function and parameter items for signature help. The scanning helper finds a
 * punctuation mark outside nested parentheses, and the text reader joins the parts after that
 * index. The signature parser combines both to cut the name, the parameter types and the return
 * type out of each signature.
 */
package com.intellij.lang.typescript.compiler.languageService;

import com.intellij.lang.javascript.psi.JSFunctionItem;
import com.intellij.lang.javascript.psi.JSParameterItem;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSignatureHelpResponse;
import com.intellij.lang.typescript.compiler.languageService.protocol.commands.response.TypeScriptSymbolDisplayPart;
import com.intellij.psi.impl.PsiElementBase;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the display parts of the service's answers: declarations in completion entries, signatures of calls.
 */
public class TypeScriptLanguageServiceResponseParser {
  /**
   * Only static helpers; no instances.
   */
  private TypeScriptLanguageServiceResponseParser() {
  }

  public static boolean isInvalidPlace(@NotNull TypeScriptSymbolDisplayPart[] parts, int index) {
    // Example: with three parts, indexes 0 to 2 are valid, and -1 or 3 are invalid places.
    return index < 0 || index >= parts.length;
  }

  /**
   * The index just after the first punctuation {@code symbol} from {@code startIndex} that lies outside parentheses
   * opened after it ({@code (} itself is found at the outer level); -1 when there is none.
   */
  public static int waitSymbolWithoutBrace(@NotNull TypeScriptSymbolDisplayPart[] parts, int startIndex, char symbol) {
    String symbolText = String.valueOf(symbol);
    // Counts the parentheses opened since startIndex; a close at depth zero is ignored, so depth
    // never goes negative.
    int depth = 0;
    // A negative startIndex fails the loop test at once, giving -1.
    for (int i = startIndex; i >= 0 && i < parts.length; i++) {
      TypeScriptSymbolDisplayPart part = parts[i];
      // Only punctuation parts count, so a parenthesis or symbol inside a text or name part is
      // skipped.
      if (!"punctuation".equals(part.kind)) continue;
      // Checked before the parenthesis cases. Example for ':' over "(", "a", ":", "T", ")", ":",
      // "R": the first colon is at depth 1 and skipped, the close brings depth back to 0, and the
      // second colon at index 5 returns 6.
      if (depth == 0 && symbolText.equals(part.text)) return i + 1;
      if ("(".equals(part.text)) depth++;
      else if (")".equals(part.text) && depth > 0) depth--;
    }
    return -1;
  }

  /**
   * The texts of the parts from {@code startIndex} on, trimmed.
   */
  @NotNull
  public static String readRestText(@NotNull TypeScriptSymbolDisplayPart[] parts, int startIndex) {
    StringBuilder builder = new StringBuilder();
    // A negative start reads from 0, so a -1 from waitSymbolWithoutBrace yields the whole text.
    for (int i = Math.max(startIndex, 0); i < parts.length; i++) {
      appendText(builder, parts[i]);
    }
    return builder.toString().trim();
  }

  public static void appendText(@NotNull StringBuilder builder, @NotNull TypeScriptSymbolDisplayPart part) {
    // Parts with null text add nothing.
    if (part.text != null) builder.append(part.text);
  }

  /**
   * One function item for each signature of the answer, named by its prefix up to the parameters' parenthesis.
   */
  @NotNull
  public static List<JSFunctionItem> parseFunctions(@NotNull TypeScriptSignatureHelpResponse response) {
    List<JSFunctionItem> result = new ArrayList<>();
    // An answer with no items gives an empty list.
    if (response.items == null) return result;
    for (TypeScriptSignatureHelpResponse.SignatureHelpItem item : response.items) {
      // Missing prefix or suffix parts are read as empty arrays, so the scans below need no null
      // checks.
      TypeScriptSymbolDisplayPart[] prefix = item.prefixDisplayParts == null ? new TypeScriptSymbolDisplayPart[0] : item.prefixDisplayParts;
      int brace = waitSymbolWithoutBrace(prefix, 0, '(');
      StringBuilder name = new StringBuilder();
      // brace is the index after '(', so the name stops just before it: the prefix "foo", "("
      // gives brace 2 and the name "foo". Without a '(' the whole prefix is the name.
      for (int i = 0; i < (brace < 0 ? prefix.length : brace - 1); i++) {
        appendText(name, prefix[i]);
      }
      List<JSParameterItem> parameters = new ArrayList<>();
      if (item.parameters != null) {
        for (TypeScriptSignatureHelpResponse.SignatureHelpParameter parameter : item.parameters) {
          // A parameter is rest when its first display part is exactly "...".
          boolean rest = parameter.displayParts != null && parameter.displayParts.length > 0 &&
                         "...".equals(parameter.displayParts[0].text);
          // Takes the text after the first outer ':', so "x", ":", " ", "number" gives "number".
          // Without a colon the whole parameter text is used, and without any parts the type is
          // null.
          String type = parameter.displayParts == null ? null : readRestText(parameter.displayParts,
                                                                             waitSymbolWithoutBrace(parameter.displayParts, 0, ':'));
          parameters.add(new ServiceParameterItem(parameter.name, type, parameter.isOptional, rest));
        }
      }
      TypeScriptSymbolDisplayPart[] suffix = item.suffixDisplayParts == null ? new TypeScriptSymbolDisplayPart[0] : item.suffixDisplayParts;
      // Same rule for the return type: the text after the suffix's first outer ':', or the whole
      // suffix when it has none.
      String returnType = readRestText(suffix, waitSymbolWithoutBrace(suffix, 0, ':'));
      result.add(new ServiceFunctionItem(name.toString().trim(), parameters.toArray(JSParameterItem.EMPTY_ARRAY), returnType));
    }
    return result;
  }

  /**
   * Holds only the parsed strings; the parameters array is returned as it was passed in, not
   * copied.
   */
  private static final class ServiceFunctionItem extends PsiElementBase implements JSFunctionItem {
    private final String myName;
    private final JSParameterItem[] myParameters;
    private final String myReturnTypeText;

    private ServiceFunctionItem(String name, JSParameterItem[] parameters, String returnTypeText) {
      myName = name;
      myParameters = parameters;
      myReturnTypeText = returnTypeText;
    }

    @Override
    public String getName() {
      return myName;
    }

    @NotNull
    @Override
    public JSParameterItem[] getParameters() {
      return myParameters;
    }

    @Nullable
    @Override
    public String getReturnTypeString() {
      // readRestText never returns null, so an empty text stands for no return type and is turned
      // into null here.
      return myReturnTypeText.isEmpty() ? null : myReturnTypeText;
    }
  }

  private static final class ServiceParameterItem extends PsiElementBase implements JSParameterItem {
    private final String myName;
    private final String myTypeText;
    private final boolean myOptional;
    private final boolean myRest;

    private ServiceParameterItem(String name, String typeText, boolean optional, boolean rest) {
      myName = name;
      myTypeText = typeText;
      myOptional = optional;
      myRest = rest;
    }

    @Override
    public String getName() {
      return myName;
    }

    @Nullable
    @Override
    public String getTypeString() {
      // The type is null when the parameter had no display parts and empty when its text was
      // blank; both cases give null.
      return myTypeText == null || myTypeText.isEmpty() ? null : myTypeText;
    }

    @Override
    public boolean isOptional() {
      return myOptional;
    }

    @Override
    public boolean isRest() {
      return myRest;
    }
  }
}
