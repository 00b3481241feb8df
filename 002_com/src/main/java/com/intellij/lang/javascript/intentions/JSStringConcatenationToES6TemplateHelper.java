/*
 * Converts JavaScript string concatenations, and lone quoted string literals, into ES6 template
 * strings, or only checks whether that is possible. findSuitableExpression collects the binary and
 * conditional expressions around a PSI element and tries them outermost first. Each try gets a
 * fresh ExpressionIterator from the given factory, and if none succeeds it falls back to a single
 * quoted literal. ExpressionIterator walks the operands depth first in source order and succeeds
 * only when it meets a quoted literal and no operand of an unsupported kind. TemplateAssembler is
 * the factory whose iterators write each operand's template text into one shared buffer and, at
 * top level, replace the expression with the parsed template.
 */
package com.intellij.lang.javascript.intentions;

import com.intellij.lang.Language;
import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSConditionalExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSIndexedPropertyAccessExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSParenthesizedExpression;
import com.intellij.lang.javascript.psi.JSPostfixExpression;
import com.intellij.lang.javascript.psi.JSPrefixExpression;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.ecma6.JSStringTemplateExpression;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.refactoring.introduce.JSBaseIntroduceHandler;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.Factory;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.impl.source.tree.injected.InjectedLanguageUtil;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.PsiTreeUtil;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSStringConcatenationToES6TemplateHelper {
  /**
   * Operand kinds that go into the template as one interpolation, using their own source text.
   * Matching uses isAssignableFrom, so subtypes and implementing classes count too.
   */
  private static final Set<Class<? extends JSExpression>> ACCEPTED_EXPRESSIONS = new HashSet<>();
  /**
   * Marks each stop of the parent walk in findExpressionListImpl.
   */
  private static final Condition<PsiElement> BINARY_OR_CONDITIONAL_EXPRESSION_PREDICATE =
    element -> element instanceof JSBinaryExpression || element instanceof JSConditionalExpression;

  static {
    ACCEPTED_EXPRESSIONS.add(JSCallExpression.class);
    ACCEPTED_EXPRESSIONS.add(JSReferenceExpression.class);
    ACCEPTED_EXPRESSIONS.add(JSPostfixExpression.class);
    ACCEPTED_EXPRESSIONS.add(JSPrefixExpression.class);
    ACCEPTED_EXPRESSIONS.add(JSIndexedPropertyAccessExpression.class);
  }

  /**
   * Turns a quoted literal's text into template body text. Unescaped backticks and braces gain a
   * backslash so they stay literal, so 'a`b' gives a\`b. A backslash at the very end of the
   * content sets escaped but nothing follows it, so it is dropped.
   */
  @NotNull
  private static String unquoteUnescapeEscape(@NotNull PsiElement element) {
    String string = StringUtil.unquoteString(element.getText());
    StringBuilder sb = new StringBuilder();
    boolean escaped = false;
    for (int i = 0; i < string.length(); i++) {
      char ch = string.charAt(i);
      if (!escaped) {
        if ('\\' == ch) {
          escaped = true;
        }
        else {
          if ('`' == ch || '{' == ch) {
            sb.append("\\").append(ch);
          }
          else {
            sb.append(ch);
          }
        }
      }
      else {
        // An escaped quote loses its backslash because backticks need none; an escaped n becomes a
        // real line break; every other escape keeps it. Example: 'it\'s' becomes it's.
        if ('`' == ch || '{' == ch) {
          sb.append("\\");
        } else if ('"' != ch && '\'' != ch && 'n' != ch) {
          sb.append('\\');
        }
        sb.append('n' == ch ? '\n' : ch);
        escaped = false;
      }
    }
    // An escaped n was turned into a real line break above, since a template may span lines.
    // Example: content a\n{b} becomes "a", a newline, then \{b}.
    return sb.toString();
  }

  /**
   * The list comes innermost first and is reversed, so the widest enclosing expression is tried
   * first and the first success ends the search. If the element has no such expression, the
   * injection host's are used instead. Each try calls factory.create(), which for a
   * TemplateAssembler clears the shared buffer, so a failed try leaves no text behind.
   */
  public static boolean findSuitableExpression(@NotNull PsiElement element, @NotNull Factory<ExpressionIterator> factory) {
    List<JSExpression> list = findExpressionsList(element);
    if (list == null) {
      PsiLanguageInjectionHost host = InjectedLanguageUtil.findInjectionHost(element);
      if (host != null) {
        list = findExpressionsList(host);
      }
      if (list == null) return tryLiteralVariant(element, factory);
    }
    Collections.reverse(list);

    for (JSExpression expression : list) {
      ExpressionIterator expressionIterator = factory.create();
      if (!expressionIterator.iterateBinaryExpression(expression)) continue;
      return true;
    }

    return tryLiteralVariant(element, factory);
  }

  /**
   * Covers a caret on a plain quoted literal or on its string token rather than on a
   * concatenation. Any other element gives false.
   */
  private static boolean tryLiteralVariant(@NotNull PsiElement element, @NotNull Factory<ExpressionIterator> factory) {
    if (element instanceof JSLiteralExpression && ((JSLiteralExpression)element).isQuotedLiteral()) {
      return factory.create().forQuotedLiteral(element);
    }
    else if (element instanceof LeafPsiElement &&
             ((LeafPsiElement)element).getElementType() == JSTokenTypes.STRING_LITERAL &&
             element.getParent() instanceof JSLiteralExpression) {
      return factory.create().forQuotedLiteral(element);
    }
    return false;
  }

  @Nullable
  private static List<JSExpression> findExpressionsList(@NotNull PsiElement element) {
    return findExpressionListImpl(element, true);
  }

  /**
   * PsiTreeUtil.findFirstParent also tests its start element, so the element itself is first if it
   * is binary or conditional. The cast assumes the predicate only matches JSExpression nodes. With
   * nothing found at all, it retries once from the element JSBaseIntroduceHandler.adjustElement
   * gives at the element's start offset. The false flag stops further retries, and a second miss
   * returns null. A returned list is never empty.
   */
  @Nullable
  private static List<JSExpression> findExpressionListImpl(@NotNull PsiElement element, boolean adjustOffset) {
    List<JSExpression> result = new ArrayList<>();
    JSExpression previous = null;

    // collects all enclosing binary/conditional expressions, innermost first
    while (true) {
      JSExpression parent = (JSExpression)PsiTreeUtil.findFirstParent(previous == null ? element : previous.getParent(),
                                                                      BINARY_OR_CONDITIONAL_EXPRESSION_PREDICATE);
      if ((parent == null)) {
        if (previous == null) {
          if (adjustOffset) return findExpressionListImpl(JSBaseIntroduceHandler.adjustElement(element.getTextRange().getStartOffset(),
                                                                                                                   element), false);
          else return null;
        }
        return result;
      }
      else {
        result.add(parent);
        previous = parent;
      }
    }
  }

  /**
   * Picks out the ? and : separator elements that addToQueue places between a conditional's parts.
   */
  private static boolean isConditionalOperand(IElementType type) {
    return type == JSTokenTypes.COLON || type == JSTokenTypes.QUEST;
  }

  /**
   * Rewrites one quoted literal as a template with no interpolation. The content from
   * unquoteUnescapeEscape is wrapped in backticks and parsed in a scratch file of the element's
   * dialect. The first JSLiteralExpression found there then replaces the element.
   */
  static void replaceStringWithTemplate(@NotNull PsiElement element) {
    Language dialect = getLanguage(element);
    PsiFile dummy = PsiFileFactory.getInstance(element.getProject())
      .createFileFromText(dialect, "`" + unquoteUnescapeEscape(element) + "`");
    element.replace(PsiTreeUtil.findChildOfType(dummy, JSLiteralExpression.class));
  }

  /**
   * Falls back to plain JavaScript when no dialect is detected, so the scratch file can still be
   * created.
   */
  private static Language getLanguage(@NotNull PsiElement element) {
    Language dialect = DialectDetector.getLanguageDialect(element);
    if (dialect != null) return dialect;
    return JavascriptLanguage.INSTANCE;
  }

  /**
   * Iterators from one assembler share mySb, and create() clears it, so only the latest iterator's
   * text survives. Nested assemblers are built with isTopLevel false: they never edit the tree,
   * and their iterators go on past operators other than plus.
   */
  public static class TemplateAssembler implements Factory<ExpressionIterator> {
    private final StringBuilder mySb;
    private final Project myProject;
    private final boolean myIsTopLevel;
    /**
     * When true, operands are appended without a ${...} wrapper, because the enclosing expression
     * is interpolated whole by the caller.
     */
    private boolean myInsideInterpolation;

    public TemplateAssembler(Project project, boolean isTopLevel) {
      myIsTopLevel = isTopLevel;
      mySb = new StringBuilder();
      myProject = project;
    }

    @Override
    public ExpressionIterator create() {
      mySb.setLength(0);
      return new ExpressionIterator(myIsTopLevel) {
        // Unlike the base class, this really converts the literal.
        @Override
        public boolean forQuotedLiteral(@NotNull PsiElement element) {
          replaceStringWithTemplate(element);
          return true;
        }

        // A literal's content is appended unescaped; an accepted expression kind becomes ${text};
        // ? and : separators are appended as they are. Any other leaf adds nothing.
        @Override
        protected void onLeafElement(@NotNull PsiElement element) {
          if (element instanceof JSLiteralExpression) {
            mySb.append(unquoteUnescapeEscape(element));
          }
          else {
            for (Class<? extends JSExpression> aClass : ACCEPTED_EXPRESSIONS) {
              if (aClass.isAssignableFrom(element.getClass())) {
                appendInsideInterpolation(element);
                return;
              }
            }
            if (isConditionalOperand(element.getNode().getElementType())) {
              mySb.append(element.getText());
            }
          }
        }

        // Only the top-level assembler edits the tree. The buffer, such as a${b} for 'a' + b, is
        // wrapped in backticks and parsed in the expression's dialect. The first
        // JSStringTemplateExpression found then replaces the whole concatenation.
        @Override
        protected void onMatch(JSExpression expression) {
          if (myIsTopLevel) {
            PsiFile dummy = PsiFileFactory.getInstance(myProject).
              createFileFromText(getLanguage(expression), "`" + mySb.toString() + "`");
            expression.replace(PsiTreeUtil.findChildOfType(dummy, JSStringTemplateExpression.class));
          }
        }

        // Returning false inside an interpolation makes checkOperand fail without setting myWrong,
        // so the walk splits the conditional into parts instead. Otherwise a nested assembler
        // walks it only to learn its flags: its text is discarded, and the whole conditional
        // source becomes one interpolation. Example: a ? 'b' : 'c' gives ${a ? 'b' : 'c'}, and its
        // literal branches count as a found quoted literal.
        @Override
        protected boolean onConditionalExpression(@NotNull JSConditionalExpression operand) {
          if (myInsideInterpolation) return false;
          final TemplateAssembler assembler = new TemplateAssembler(myProject, false);
          assembler.myInsideInterpolation = true;
          ExpressionIterator expressionIterator = assembler.create();
          expressionIterator.iterateBinaryExpression(operand);
          appendInsideInterpolation(operand);
          myReferenceFound |= expressionIterator.myReferenceFound;
          myFoundQuotedLiteral |= expressionIterator.myFoundQuotedLiteral;
          return true;
        }

        // Decides whether a parenthesized operand stays whole or is opened up. The inner
        // expression becomes one interpolation, without the parentheses, when the nested walk set
        // myNotPlusOperationSign or saw no quoted literal: (b * 2) gives ${b * 2} and (b + c)
        // gives ${b + c}. For ('b' + c) it returns false, so the caller unrolls the parentheses
        // and b${c} joins the same template. Empty parentheses give false.
        @Override
        protected boolean onParenthesizedExpression(JSParenthesizedExpression operand) {
          if (operand.getInnerExpression() == null) {
            return false;
          }
          final TemplateAssembler assembler = new TemplateAssembler(myProject, false);
          assembler.myInsideInterpolation = true;
          ExpressionIterator expressionIterator = assembler.create();
          expressionIterator.iterateBinaryExpression(operand.getInnerExpression());
          if (expressionIterator.myNotPlusOperationSign) {
            appendInsideInterpolation(operand.getInnerExpression());
            myReferenceFound |= expressionIterator.myReferenceFound;
            myFoundQuotedLiteral |= expressionIterator.myFoundQuotedLiteral;
            return true;
          } else if (!expressionIterator.myFoundQuotedLiteral) {
            appendInsideInterpolation(operand.getInnerExpression());
            myReferenceFound |= expressionIterator.myReferenceFound;
            myFoundQuotedLiteral |= expressionIterator.myFoundQuotedLiteral;
            return true;
          }
          return false;
        }
      };
    }

    /**
     * Example: operand b gives ${b} at top level but plain b inside a nested assembler.
     */
    private void appendInsideInterpolation(PsiElement operand) {
      if(!myInsideInterpolation) {
        mySb.append("${").append(operand.getText()).append("}");
      } else {
        mySb.append(operand.getText());
      }
    }
  }

  /**
   * Walks an expression's operands and reports through iterateBinaryExpression whether they form a
   * convertible concatenation; subclasses get a callback per leaf and one on a match. An instance
   * serves one walk, since its queue and flags are never reset.
   */
  public static class ExpressionIterator {
    /**
     * Set once any visited operand is a quoted literal; it is the walk's result.
     */
    protected boolean myFoundQuotedLiteral;
    protected boolean myReferenceFound;
    /**
     * Set when an operand cannot appear in a template, which ends the walk with false.
     */
    protected boolean myWrong;
    /**
     * Set by an operator other than plus or by splitting a conditional; onParenthesizedExpression
     * in TemplateAssembler reads it from a nested walk.
     */
    protected boolean myNotPlusOperationSign;
    /**
     * Used as a stack through addFirst and removeFirst, so operands pop depth first and left to
     * right, the order onLeafElement appends text in.
     */
    protected final ArrayDeque<PsiElement> myQueue;
    private final boolean myIsTopLevel;

    public ExpressionIterator(boolean topLevel) {
      myIsTopLevel = topLevel;
      myQueue = new ArrayDeque<>();
    }

    /**
     * By default this only reports that a lone quoted literal can be converted.
     */
    public boolean forQuotedLiteral(@NotNull PsiElement element) {
      return true;
    }

    /**
     * Example: 'a' + b + c parses as ('a' + b) + c. The outer left operand is binary, so c is
     * pushed, then the inner binary in front of it. The inner gives a and ${b}, then c gives ${c},
     * yielding a${b}${c}. An operand that fails checkOperand without myWrong needs further
     * splitting and is pushed to the front. When the left one needs this, the unchecked right one
     * goes in first so the left is popped first.
     */
    public boolean iterateBinaryExpression(JSExpression element) {
      if (element == null) return false;
      myQueue.add(element);
      while (!myQueue.isEmpty()) {
        PsiElement expression = myQueue.removeFirst();
        if (expression instanceof JSBinaryExpression) {
          JSBinaryExpression binary = (JSBinaryExpression)expression;
          if (binary.getOperationSign() != JSTokenTypes.PLUS) {
            // At top level any other operator, such as -, rejects this candidate, so
            // findSuitableExpression moves on to a narrower one.
            if (myIsTopLevel) return false;
            myNotPlusOperationSign = true;
          }
          if (!checkOperand(binary.getLOperand())) {
            if (myWrong) return false;
            // The right operand keeps its parentheses here; when popped it goes through
            // checkOperand and onParenthesizedExpression before any unrolling.
            addToQueue(binary.getROperand(), false);
            addToQueue(binary.getLOperand(), true);
            continue;
          }
          if (!checkOperand(binary.getROperand())) {
            if (myWrong) return false;
            addToQueue(binary.getROperand(), true);
          }
        }
        else {
          if (!checkOperand(expression)) {
            if (myWrong) return false;
            addToQueue(expression, true);
          }
        }
      }
      // A concatenation of references alone, with no quoted literal, is not matched.
      final boolean result = myFoundQuotedLiteral;
      if (result) onMatch(element);
      return result;
    }

    protected void onMatch(JSExpression element) {
    }

    /**
     * Pushes to the front, unwrapping one level of parentheses when asked. A conditional is split
     * into condition, then and else, with the two elements from
     * JSChangeUtil.createConditionalPsiElements placed before then and before else. They are
     * pushed in reverse, so they pop in source order.
     */
    private void addToQueue(@Nullable PsiElement expression, boolean unRollParenthesizes) {
      if (expression == null) return;
      expression = (unRollParenthesizes && expression instanceof JSParenthesizedExpression) ? ((JSParenthesizedExpression)expression).getInnerExpression() : expression;
      if (expression == null) return;
      if (expression instanceof JSConditionalExpression) {
        myNotPlusOperationSign = true;
        JSConditionalExpression conditional = (JSConditionalExpression)expression;
        Pair<PsiElement, PsiElement> pair = JSChangeUtil.createConditionalPsiElements(expression.getProject());
        addIfNotNull(conditional.getElse());
        myQueue.addFirst(pair.getSecond());
        addIfNotNull(conditional.getThen());
        myQueue.addFirst(pair.getFirst());
        addIfNotNull(conditional.getCondition());
      }
      else {
        addIfNotNull(expression);
      }
    }

    private void addIfNotNull(@Nullable PsiElement expression) {
      if (expression != null) myQueue.addFirst(expression);
    }

    /**
     * Three outcomes. True means the operand was used as a leaf. False without myWrong means it
     * must be split further: null, binary, or parentheses or a conditional the callback refused.
     * False with myWrong means it cannot appear in a template.
     */
    private boolean checkOperand(PsiElement operand) {
      if (operand == null) return false;
      if (operand instanceof JSParenthesizedExpression) {
        return onParenthesizedExpression((JSParenthesizedExpression)operand);
      }
      else if (operand instanceof JSBinaryExpression) {
        return false;
      }
      else if (operand instanceof JSConditionalExpression) {
        return onConditionalExpression((JSConditionalExpression)operand);
      }
      else if (operand instanceof JSLiteralExpression) {
        if (((JSLiteralExpression)operand).isQuotedLiteral()) myFoundQuotedLiteral = true;
        onLeafElement(operand);
        return true;
      }
      else {
        for (Class<? extends JSExpression> aClass : ACCEPTED_EXPRESSIONS) {
          if (aClass.isAssignableFrom(operand.getClass())) {
            myReferenceFound = true;
            onLeafElement(operand);
            return true;
          }
        }
        if (isConditionalOperand(operand.getNode().getElementType())) {
          onLeafElement(operand);
          return true;
        }
      }
      myWrong = true;
      return false;
    }

    protected boolean onConditionalExpression(@NotNull JSConditionalExpression operand) {
      return false;
    }

    /**
     * Empty parentheses count as handled. A group with no quoted literal stays one operand and
     * passes on its reference flag; otherwise false makes the caller unroll it. The nested
     * assembler is used only for its flags, and its own buffer leaves the outer text untouched.
     */
    protected boolean onParenthesizedExpression(JSParenthesizedExpression operand) {
      if (operand.getInnerExpression() == null) {
        return true;
      }
      final TemplateAssembler assembler = new TemplateAssembler(operand.getProject(), false);
      ExpressionIterator expressionIterator = assembler.create();
      expressionIterator.iterateBinaryExpression(operand.getInnerExpression());
      if (!expressionIterator.myFoundQuotedLiteral) {
        myReferenceFound |= expressionIterator.myReferenceFound;
        return true;
      } else {
        return false;
      }
    }

    protected void onLeafElement(@NotNull PsiElement element) {
    }

    public boolean isFoundQuotedLiteral() {
      return myFoundQuotedLiteral;
    }
  }
}
