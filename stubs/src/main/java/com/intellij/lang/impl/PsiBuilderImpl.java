// Host stand-in: the tree builder. The whole text is split into tokens first; markers are kept in the order they
// are set (start and done entries), and the tree is built from that list. A done marker leaves the white space and
// comments before it to its parent.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.PsiElement;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.Function;

/**
 * Token types and their start offsets sit in parallel lists with one extra end offset, so offsets
 * and text still work at end of input. The parser moves one position over them while markers
 * record positions in a single production list. rollbackTo cuts that list back and rewinds the
 * position, and getTreeBuilt replays the list with a stack of open nodes, filling the gaps between
 * entries with leaf tokens.
 */
public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final Project myProject;
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private final TokenSet myComments;
  private final Function<ASTNode, PsiElement> myPsiFactory;
  private final List<IElementType> myLexTypes = new ArrayList<>();
  private final List<Integer> myLexStarts = new ArrayList<>();
  private final List<Object> myProduction = new ArrayList<>();
  private int myCurrentLexeme;

  public PsiBuilderImpl(@Nullable Project project, @NotNull ParserDefinition parserDefinition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    myProject = project;
    myText = text;
    myWhitespaces = parserDefinition.getWhitespaceTokens();
    myComments = parserDefinition.getCommentTokens();
    myPsiFactory = parserDefinition::createElement;
    lexer.start(text);
    for (IElementType type = lexer.getTokenType(); type != null; lexer.advance(), type = lexer.getTokenType()) {
      myLexTypes.add(type);
      myLexStarts.add(lexer.getTokenStart());
    }
    myLexStarts.add(text.length());
    skipWhitespace();
  }

  private boolean isWhitespaceOrComment(IElementType type) {
    return myWhitespaces.contains(type) || myComments.contains(type);
  }

  private void skipWhitespace() {
    while (myCurrentLexeme < myLexTypes.size() && isWhitespaceOrComment(myLexTypes.get(myCurrentLexeme))) myCurrentLexeme++;
  }

  @Nullable
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public void advanceLexer() {
    if (eof()) return;
    myCurrentLexeme++;
    skipWhitespace();
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return eof() ? null : myLexTypes.get(myCurrentLexeme);
  }

  @Nullable
  @Override
  public String getTokenText() {
    return eof() ? null : tokenText(myCurrentLexeme, myCurrentLexeme + 1);
  }

  @Override
  public int getCurrentOffset() {
    return myLexStarts.get(myCurrentLexeme);
  }

  @Override
  public boolean eof() {
    return myCurrentLexeme >= myLexTypes.size();
  }

  @NotNull
  @Override
  public Marker mark() {
    StartMarker marker = new StartMarker(myCurrentLexeme);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    mark().error(messageText);
  }

  @Override
  public int rawTokenIndex() {
    return myCurrentLexeme;
  }

  @Nullable
  @Override
  public IElementType rawLookup(int steps) {
    int index = myCurrentLexeme + steps;
    return index >= 0 && index < myLexTypes.size() ? myLexTypes.get(index) : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    int index = Math.max(0, Math.min(myCurrentLexeme + steps, myLexTypes.size()));
    return myLexStarts.get(index);
  }

  @Nullable
  @Override
  public IElementType lookAhead(int steps) {
    int index = myCurrentLexeme;
    while (steps > 0 && index < myLexTypes.size()) {
      index++;
      while (index < myLexTypes.size() && isWhitespaceOrComment(myLexTypes.get(index))) index++;
      steps--;
    }
    return index < myLexTypes.size() ? myLexTypes.get(index) : null;
  }

  @Nullable
  @Override
  public Marker getLatestDoneMarker() {
    if (myProduction.isEmpty()) return null;
    // Only the last production entry is checked, so a marker opened after the latest done one
    // makes this null here, while the host's builder searches back through the list for the latest
    // done marker.
    Object last = myProduction.get(myProduction.size() - 1);
    return last instanceof DoneMarker ? ((DoneMarker)last).myStart : null;
  }

  /**
   * The marker started right after the given open one and done last, when it starts at the same token and nothing
   * was consumed after it: the only child that would fill the given marker. Else null.
   */
  @Nullable
  public Marker getSingleChild(@NotNull Marker parent) {
    int index = myProduction.indexOf(parent);
    if (index < 0 || index + 1 >= myProduction.size()) return null;
    Object first = myProduction.get(index + 1);
    Object last = myProduction.get(myProduction.size() - 1);
    if (first instanceof StartMarker && last instanceof DoneMarker && ((DoneMarker)last).myStart == first
        && ((StartMarker)first).myLexemeIndex == ((StartMarker)parent).myLexemeIndex && ((DoneMarker)last).myLexemeIndex == myCurrentLexeme) {
      return (Marker)first;
    }
    return null;
  }

  /** Whether an error element starting at the given token is in place. */
  public boolean hasErrorAt(int lexemeIndex) {
    for (Object item : myProduction) {
      if (item instanceof StartMarker && ((StartMarker)item).myType == TokenType.ERROR_ELEMENT && ((StartMarker)item).myLexemeIndex == lexemeIndex) {
        return true;
      }
    }
    return false;
  }

  @Override
  public <T> T getUserDataUnprotected(@NotNull Key<T> key) {
    return getUserData(key);
  }

  @Override
  public <T> void putUserDataUnprotected(@NotNull Key<T> key, @Nullable T value) {
    putUserData(key, value);
  }

  private String tokenText(int from, int to) {
    return myText.subSequence(myLexStarts.get(from), myLexStarts.get(to)).toString();
  }

  // ---- the tree

  @NotNull
  @Override
  public ASTNode getTreeBuilt() {
    if (myProduction.isEmpty()) throw new IllegalStateException("The parser set no marker");
    StartMarker rootMarker = (StartMarker)myProduction.get(0);
    if (rootMarker.myDone == null || myProduction.get(myProduction.size() - 1) != rootMarker.myDone) {
      throw new IllegalStateException("The first marker must cover all others and be done last");
    }
    CompositeElement root = createComposite(rootMarker);
    Deque<CompositeElement> stack = new ArrayDeque<>();
    stack.push(root);
    int lexIndex = 0;
    for (int i = 1; i < myProduction.size() - 1; i++) {
      Object item = myProduction.get(i);
      if (item instanceof StartMarker) {
        StartMarker start = (StartMarker)item;
        lexIndex = insertLeaves(stack.peek(), lexIndex, start.myLexemeIndex);
        if (start.myCollapsed) {
          int end = Math.max(lexIndex, doneIndex(start.myDone));
          stack.peek().rawAddChild(new LeafPsiElement(start.myType, tokenText(lexIndex, end)));
          lexIndex = end;
          i = myProduction.indexOf(start.myDone);
          continue;
        }
        CompositeElement node = createComposite(start);
        stack.peek().rawAddChild(node);
        stack.push(node);
      }
      else {
        lexIndex = insertLeaves(stack.peek(), lexIndex, doneIndex((DoneMarker)item));
        stack.pop();
      }
    }
    insertLeaves(root, lexIndex, myLexTypes.size());
    return root;
  }

  private CompositeElement createComposite(StartMarker marker) {
    if (marker.myType == TokenType.ERROR_ELEMENT) return new PsiErrorElementImpl(marker.myErrorMessage);
    // a type that makes its own nodes (its own elements) makes them
    if (marker.myType instanceof com.intellij.psi.tree.ICompositeElementType) {
      return (CompositeElement)((com.intellij.psi.tree.ICompositeElementType)marker.myType).createCompositeNode();
    }
    CompositeElement node = new CompositeElement(marker.myType);
    node.setPsiFactory(myPsiFactory);
    return node;
  }

  private int doneIndex(DoneMarker done) {
    int end = done.myLexemeIndex;
    while (end > done.myStart.myLexemeIndex && isWhitespaceOrComment(myLexTypes.get(end - 1))) end--;
    return end;
  }

  private int insertLeaves(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      IElementType type = myLexTypes.get(i);
      CharSequence text = tokenText(i, i + 1);
      // comments and white space are leaves of their own kinds, as the host makes them
      parent.rawAddChild(myComments.contains(type) ? new com.intellij.psi.impl.source.tree.PsiCommentImpl(type, text)
                         : myWhitespaces.contains(type) ? new com.intellij.psi.impl.source.tree.PsiWhiteSpaceImpl(type, text)
                         : type instanceof com.intellij.psi.tree.ILeafElementType
                           ? (com.intellij.psi.impl.source.tree.TreeElement)((com.intellij.psi.tree.ILeafElementType)type).createLeafNode(text)
                           : new LeafPsiElement(type, text));
    }
    return Math.max(from, to);
  }

  // ---- markers

  private final class StartMarker implements Marker {
    private final int myLexemeIndex;
    private IElementType myType;
    private DoneMarker myDone;
    private boolean myCollapsed;
    private String myErrorMessage;

    StartMarker(int lexemeIndex) {
      myLexemeIndex = lexemeIndex;
    }

    @NotNull
    @Override
    public Marker precede() {
      StartMarker marker = new StartMarker(myLexemeIndex);
      myProduction.add(indexOfThis(), marker);
      return marker;
    }

    @Override
    public void drop() {
      if (myDone != null) throw new IllegalStateException("A done marker cannot be dropped");
      myProduction.remove(indexOfThis());
    }

    @Override
    public void rollbackTo() {
      int index = indexOfThis();
      myProduction.subList(index, myProduction.size()).clear();
      myCurrentLexeme = myLexemeIndex;
    }

    @Override
    public void done(@NotNull IElementType type) {
      int index = indexOfThis();
      for (int i = index + 1; i < myProduction.size(); i++) {
        Object item = myProduction.get(i);
        if (item instanceof StartMarker && ((StartMarker)item).myDone == null) {
          throw new IllegalStateException("Another not done marker added after this one. Must be done before this.");
        }
      }
      myType = type;
      myDone = new DoneMarker(this, myCurrentLexeme);
      myProduction.add(myDone);
    }

    @Override
    public void collapse(@NotNull IElementType type) {
      done(type);
      myCollapsed = true;
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before) {
      StartMarker beforeMarker = (StartMarker)before;
      myType = type;
      myDone = new DoneMarker(this, beforeMarker.myLexemeIndex);
      myProduction.add(myProduction.indexOf(beforeMarker), myDone);
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage) {
      StartMarker beforeMarker = (StartMarker)before;
      StartMarker error = new StartMarker(beforeMarker.myLexemeIndex);
      error.myType = TokenType.ERROR_ELEMENT;
      error.myErrorMessage = errorMessage;
      error.myDone = new DoneMarker(error, beforeMarker.myLexemeIndex);
      int index = myProduction.indexOf(beforeMarker);
      myProduction.add(index, error.myDone);
      myProduction.add(index, error);
      doneBefore(type, before);
    }

    @Override
    public void errorBefore(@NotNull String message, @NotNull Marker before) {
      myErrorMessage = message;
      doneBefore(TokenType.ERROR_ELEMENT, before);
    }

    @Override
    public void error(@NotNull String message) {
      myErrorMessage = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Nullable
    @Override
    public IElementType getTokenType() {
      return myDone == null ? null : myType;
    }

    private int indexOfThis() {
      int index = myProduction.indexOf(this);
      if (index < 0) throw new IllegalStateException("The marker was dropped or rolled back");
      return index;
    }

    @Override
    public String toString() {
      return "Marker(" + myType + " at " + myLexemeIndex + ")";
    }
  }

  private static final class DoneMarker {
    private final StartMarker myStart;
    private final int myLexemeIndex;

    DoneMarker(StartMarker start, int lexemeIndex) {
      myStart = start;
      myLexemeIndex = lexemeIndex;
    }
  }
}
