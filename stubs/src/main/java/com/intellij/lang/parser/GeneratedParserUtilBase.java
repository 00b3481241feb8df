// Host stand-in: the helpers generated recursive-descent parsers call. A section (enter_section_/exit_section_)
// is a marker that is done with the rule's type on success, dropped when it has no type, and rolled back on
// failure; a pinned section is closed even on failure, with an error element at the place it broke. Modes:
// _COLLAPSE_ leaves out the node when its only child is of a related type (same set of EXTENDS_SETS_),
// _LEFT_ wraps the node done just before the section, _AND_ looks ahead without consuming.
package com.intellij.lang.parser;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.lang.impl.PsiBuilderImpl;
import com.intellij.openapi.util.Key;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Helpers for generated parsers that keep their error state in the builder's user data. Because of
 * that, adapt_builder_ hands back the very builder it was given and ignores the root type and
 * parser. Grammar-Kit's helper instead wraps the builder in a builder of its own that carries the
 * state and the parser.
 */
public class GeneratedParserUtilBase {
  public static final int _NONE_ = 0x0;
  public static final int _COLLAPSE_ = 0x1;
  public static final int _LEFT_ = 0x2;
  /**
   * Accepted but never read by close(), so a section with this modifier is closed like a plain
   * one, unlike Grammar-Kit's helper, which gives it handling of its own.
   */
  public static final int _LEFT_INNER_ = 0x4;
  public static final int _AND_ = 0x8;
  public static final int _NOT_ = 0x10;

  public static final int MAX_RECURSION_LEVEL = 1000;

  public interface Parser {
    boolean parse(PsiBuilder builder, int level);
  }

  public static final Parser TRUE_CONDITION = (builder, level) -> true;

  private static final Key<ErrorState> ERROR_STATE = Key.create("GeneratedParserUtilBase.ErrorState");

  public static class ErrorState {
    private TokenSet[] myExtendsSets = new TokenSet[0];
    private final Deque<Frame> myFrames = new ArrayDeque<>();
    private int myVariantsPosition = -1;
    private final Set<String> myVariants = new LinkedHashSet<>();

    @NotNull
    public static ErrorState get(@NotNull PsiBuilder builder) {
      // Creates the state on first use, so these helpers also work on a builder that never went
      // through adapt_builder_; Grammar-Kit's helper reads the state from its own builder wrapper
      // instead.
      ErrorState state = builder.getUserDataUnprotected(ERROR_STATE);
      if (state == null) builder.putUserDataUnprotected(ERROR_STATE, state = new ErrorState());
      return state;
    }

    public boolean typeExtends(@Nullable IElementType child, @Nullable IElementType parent) {
      if (child == parent) return true;
      for (TokenSet set : myExtendsSets) {
        if (set.contains(child) && set.contains(parent)) return true;
      }
      return false;
    }
  }

  private static final class Frame {
    int modifiers;
    String name;
    IElementType elementType;
    PsiBuilder.Marker leftMarker;
  }

  @NotNull
  public static TokenSet create_token_set_(@NotNull IElementType... types) {
    return TokenSet.create(types);
  }

  @NotNull
  public static PsiBuilder adapt_builder_(IElementType root, @NotNull PsiBuilder builder, PsiParser parser, @Nullable TokenSet[] extendsSets) {
    ErrorState state = new ErrorState();
    if (extendsSets != null) state.myExtendsSets = extendsSets;
    builder.putUserDataUnprotected(ERROR_STATE, state);
    return builder;
  }

  public static boolean recursion_guard_(@NotNull PsiBuilder builder, int level, @NotNull String funcName) {
    if (level > MAX_RECURSION_LEVEL) {
      builder.error("Maximum recursion level (" + MAX_RECURSION_LEVEL + ") reached in '" + funcName + "'");
      return false;
    }
    return true;
  }

  /** False (with an error) when a repeated part matched without consuming a token since the given position. */
  public static boolean empty_element_parsed_guard_(@NotNull PsiBuilder builder, @NotNull String funcName, int position) {
    if (position == current_position_(builder)) {
      builder.error("Empty element parsed in '" + funcName + "' at offset " + builder.getCurrentOffset());
      return false;
    }
    return true;
  }

  public static int current_position_(@NotNull PsiBuilder builder) {
    return builder.rawTokenIndex();
  }

  /** Records what was expected at the current token, for the error message. */
  public static void addVariant(@NotNull PsiBuilder builder, @NotNull String text) {
    ErrorState state = ErrorState.get(builder);
    int position = builder.rawTokenIndex();
    if (position > state.myVariantsPosition) {
      state.myVariantsPosition = position;
      state.myVariants.clear();
    }
    if (position == state.myVariantsPosition) state.myVariants.add(text);
  }

  public static boolean nextTokenIsFast(@NotNull PsiBuilder builder, @NotNull IElementType... tokens) {
    IElementType type = builder.getTokenType();
    for (IElementType token : tokens) {
      if (type == token) return true;
    }
    return false;
  }

  public static boolean nextTokenIs(@NotNull PsiBuilder builder, @NotNull IElementType token) {
    boolean result = builder.getTokenType() == token;
    if (!result) addVariant(builder, token.toString());
    return result;
  }

  public static boolean nextTokenIs(@NotNull PsiBuilder builder, @NotNull String frameName, @NotNull IElementType... tokens) {
    boolean result = nextTokenIsFast(builder, tokens);
    if (!result) {
      if (!frameName.isEmpty()) addVariant(builder, frameName);
      else for (IElementType token : tokens) addVariant(builder, token.toString());
    }
    return result;
  }

  public static boolean consumeToken(@NotNull PsiBuilder builder, @NotNull IElementType token) {
    if (!nextTokenIs(builder, token)) return false;
    builder.advanceLexer();
    return true;
  }

  public static boolean consumeTokenFast(@NotNull PsiBuilder builder, @NotNull IElementType token) {
    return consumeTokenSmart(builder, token);
  }

  /**
   * Consumes the tokens in order and stops at the first one missing. Once the first {@code pin} tokens are in (pin
   * above 0), a missing one is reported as an error and the sequence still counts as matched.
   */
  public static boolean consumeTokens(@NotNull PsiBuilder builder, int pin, @NotNull IElementType... tokens) {
    for (int i = 0; i < tokens.length; i++) {
      if (!consumeToken(builder, tokens[i])) {
        boolean pinned = pin > 0 && i >= pin;
        if (pinned) report_error_(builder, false);
        return pinned;
      }
    }
    return true;
  }

  /** {@link #consumeTokens} in a section of its own: what it consumed is rolled back unless it matched. */
  public static boolean parseTokens(@NotNull PsiBuilder builder, int pin, @NotNull IElementType... tokens) {
    PsiBuilder.Marker marker = builder.mark();
    boolean result = consumeTokens(builder, pin, tokens);
    if (result) marker.drop();
    else marker.rollbackTo();
    return result;
  }

  public static boolean consumeTokenSmart(@NotNull PsiBuilder builder, @NotNull IElementType token) {
    if (!nextTokenIsFast(builder, token)) return false;
    builder.advanceLexer();
    return true;
  }

  /** Consumes the tokens that spell the given text exactly, starting at the current one. */
  public static boolean consumeToken(@NotNull PsiBuilder builder, @NotNull String text) {
    boolean result = consumeTokenSmart(builder, text);
    if (!result) addVariant(builder, "'" + text + "'");
    return result;
  }

  public static boolean consumeTokenSmart(@NotNull PsiBuilder builder, @NotNull String text) {
    int count = tokensSpelling(builder, text);
    for (int i = 0; i < count; i++) builder.advanceLexer();
    return count > 0;
  }

  private static int tokensSpelling(PsiBuilder builder, String text) {
    if (builder.eof() || text.isEmpty()) return 0;
    CharSequence original = builder.getOriginalText();
    int start = builder.getCurrentOffset();
    int end = start + text.length();
    if (end > original.length() || !original.subSequence(start, end).toString().equals(text)) return 0;
    for (int steps = 1; builder.rawLookup(steps - 1) != null; steps++) {
      int tokenEnd = builder.rawTokenTypeStart(steps);
      if (tokenEnd == end) return steps;
      if (tokenEnd > end) return 0;
    }
    return 0;
  }

  @NotNull
  public static PsiBuilder.Marker enter_section_(@NotNull PsiBuilder builder) {
    return builder.mark();
  }

  public static void exit_section_(@NotNull PsiBuilder builder, @NotNull PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result) {
    if (!result) marker.rollbackTo();
    else if (elementType != null) marker.done(elementType);
    else marker.drop();
  }

  @NotNull
  public static PsiBuilder.Marker enter_section_(@NotNull PsiBuilder builder, int level, int modifiers) {
    return enter_section_(builder, level, modifiers, null, null);
  }

  @NotNull
  public static PsiBuilder.Marker enter_section_(@NotNull PsiBuilder builder, int level, int modifiers, @Nullable String frameName) {
    return enter_section_(builder, level, modifiers, null, frameName);
  }

  /** A section whose node gets the given type when it is closed by the form of exit_section_ that names none. */
  @NotNull
  public static PsiBuilder.Marker enter_section_(@NotNull PsiBuilder builder, int level, int modifiers, @Nullable IElementType elementType,
                                                 @Nullable String frameName) {
    Frame frame = new Frame();
    frame.modifiers = modifiers;
    frame.name = frameName;
    frame.elementType = elementType;
    if ((modifiers & _LEFT_) != 0) frame.leftMarker = builder.getLatestDoneMarker();
    ErrorState.get(builder).myFrames.push(frame);
    return builder.mark();
  }

  public static void exit_section_(@NotNull PsiBuilder builder, int level, @NotNull PsiBuilder.Marker marker, boolean result, boolean pinned,
                                   @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    exit_section_(builder, level, marker, state.myFrames.isEmpty() ? null : state.myFrames.peek().elementType, result, pinned, eatMore);
  }

  public static void exit_section_(@NotNull PsiBuilder builder, int level, @NotNull PsiBuilder.Marker marker, @Nullable IElementType elementType,
                                   boolean result, boolean pinned, @Nullable Parser eatMore) {
    ErrorState state = ErrorState.get(builder);
    Frame frame = state.myFrames.pop();
    if ((frame.modifiers & (_AND_ | _NOT_)) != 0) {
      marker.rollbackTo();
      return;
    }
    if (!result && !pinned) {
      marker.rollbackTo();
      if (frame.name != null) addVariant(builder, frame.name);
      return;
    }
    boolean eat = eatMore != null && !builder.eof();
    if (!result && !eat) reportError(builder, state, frame.name);
    if (eat) {
      String message = errorMessage(builder, state, frame.name);
      PsiBuilder.Marker error = builder.mark();
      int start = builder.rawTokenIndex();
      while (!builder.eof() && eatMore.parse(builder, level + 1)) builder.advanceLexer();
      if (builder.rawTokenIndex() > start) {
        error.error(message);
      }
      else {
        error.drop();
        if (!result) reportError(builder, state, frame.name);
      }
    }
    close(builder, state, frame, marker, elementType);
  }

  private static void close(PsiBuilder builder, ErrorState state, Frame frame, PsiBuilder.Marker marker, @Nullable IElementType elementType) {
    if (elementType == null) {
      marker.drop();
    }
    else if ((frame.modifiers & _LEFT_) != 0 && frame.leftMarker != null) {
      marker.drop();
      frame.leftMarker.precede().done(elementType);
    }
    else if ((frame.modifiers & _COLLAPSE_) != 0 && builder instanceof PsiBuilderImpl && isCollapsible(state, ((PsiBuilderImpl)builder).getSingleChild(marker), elementType)) {
      marker.drop();
    }
    else {
      marker.done(elementType);
    }
  }

  private static boolean isCollapsible(ErrorState state, @Nullable PsiBuilder.Marker child, IElementType elementType) {
    return child != null && state.typeExtends(child.getTokenType(), elementType);
  }

  /** Puts an empty error element at the current token unless the result holds or an error is already there. */
  public static boolean report_error_(@NotNull PsiBuilder builder, boolean result) {
    if (!result) reportError(builder, ErrorState.get(builder), null);
    return result;
  }

  private static void reportError(PsiBuilder builder, ErrorState state, @Nullable String frameName) {
    if (builder instanceof PsiBuilderImpl && ((PsiBuilderImpl)builder).hasErrorAt(builder.rawTokenIndex())) return;
    builder.error(errorMessage(builder, state, frameName));
  }

  private static String errorMessage(PsiBuilder builder, ErrorState state, @Nullable String frameName) {
    String got = builder.eof() ? "end of text" : "'" + builder.getTokenText() + "'";
    String expected = state.myVariantsPosition == builder.rawTokenIndex() && !state.myVariants.isEmpty()
                      ? String.join(", ", state.myVariants) : frameName;
    return expected == null ? "Unexpected " + got : expected + " expected, got " + got;
  }
}
