/*
 * Collects the parts of a JavaScript constructor-style function (static assignments, prototype
 * member assignments, object literals assigned to the prototype, and descriptors from
 * defineProperty-style calls) and rebuilds them as an ES6 class. Callers register each usage
 * through addChildRecursively or processDefineProperty, which route names through a tree of child
 * convertors created for function-valued static members.
 * convertChildContainersToStaticDeclarations can then fold plain children back into static
 * declarations. generate builds the class, moves the function's parameters and body into its
 * constructor, and appends members after a moving anchor. It also turns each child into a nested
 * class expression, deletes the moved source, and returns the usages of names that occurred more
 * than once.
 */
package com.intellij.lang.javascript.refactoring.convertToClass;

import com.intellij.lang.ecmascript6.psi.ES6Class;
import com.intellij.lang.ecmascript6.psi.ES6FunctionProperty;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.formatter.JSCodeStyleSettings;
import com.intellij.lang.javascript.generation.JavaScriptGenerateAccessorHandler;
import com.intellij.lang.javascript.intentions.JSFunctionsHelper;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSBlockStatement;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSSourceElement;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSThisExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSChangeUtil;
import com.intellij.lang.javascript.psi.util.JSClassUtils;
import com.intellij.lang.javascript.validation.fixes.BaseCreateMethodsFix;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.usageView.UsageInfo;
import com.intellij.util.containers.MultiMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSItemToClassConvertor {
  public static final String PROTOTYPE = "prototype";
  @NotNull
  private final JSFunction myFunction;
  @Nullable
  private String myFunctionName;
  @Nullable
  private final JSAssignmentExpression myParentAssignment;
  /**
   * True when a parent assignment was given; such a convertor builds an anonymous class expression
   * instead of a named class declaration.
   */
  private final boolean myNested;
  /**
   * Non-function static values keyed by assigned name, including children folded by
   * convertChildContainersToStaticDeclarations; generate does not emit them, and they are exposed
   * through getStaticDeclarations.
   */
  private Map<String, JSAssignmentExpression> myStaticDeclarations = new HashMap<String, JSAssignmentExpression>();
  /**
   * Prototype member assignments keyed by member name; each becomes a class method or a this-field
   * initialised in the constructor.
   */
  private Map<String, JSAssignmentExpression> myMemberDeclarations = new HashMap<String, JSAssignmentExpression>();
  /**
   * Descriptors whose target is the prototype, keyed by property name; each becomes instance
   * accessors.
   */
  private Map<String, JSObjectLiteralExpression> myMemberProps = new HashMap<String, JSObjectLiteralExpression>();
  private Map<String, JSObjectLiteralExpression> myStaticProps = new HashMap<String, JSObjectLiteralExpression>();
  /**
   * Every registered name with all its usages, shared by static and member names alike. Only the
   * first usage of a name is stored in the other maps, and filterDuplicates later keeps just names
   * with two or more usages. Example: X.a = 1 and X.prototype.a = 2 give "a" two usages, so
   * neither is converted.
   */
  private final MultiMap<String, UsageInfo> myDuplicateProperties = new MultiMap<String, UsageInfo>();
  /**
   * Child convertors for function-valued static members, keyed by member name; each becomes a
   * nested class expression in generate.
   */
  private final Map<String, JSItemToClassConvertor> myChildConvertors;
  /**
   * Insertion anchor: each new member is added right after it and then becomes the anchor, so
   * members keep their insertion order, starting after the constructor.
   */
  private JSFunction myLastAdded;
  /**
   * Set by createClassWithConstructor; addProperty and both addDefinition methods use it and
   * myConstructor, so they must run after it.
   */
  private ES6Class myClazz;
  private JSFunction myConstructor;
  /**
   * Prototype object-literal assignments whose properties were all split out; deleted at the end
   * of generate.
   */
  private final List<JSAssignmentExpression> myRemoveOld;

  public JSItemToClassConvertor(@NotNull JSFunction function, @Nullable JSAssignmentExpression parentAssignment) {
    myFunction = function;
    myParentAssignment = parentAssignment;
    myNested = myParentAssignment != null;
    myChildConvertors = new HashMap<String, JSItemToClassConvertor>();
    myRemoveOld = new ArrayList<JSAssignmentExpression>();
  }

  /**
   * Overrides the class name used for a top-level class; when null, the function's own name is
   * used. Returns this for chaining.
   */
  public JSItemToClassConvertor setFunctionName(@Nullable String name) {
    myFunctionName = name;
    return this;
  }

  /**
   * The reference's name picks the target. "prototype" with no further qualifier makes a member
   * property. A name whose parent is a longer reference delegates to the child convertor of that
   * name, passing the parent reference. A name with no further qualifier makes a static property.
   * Returns false for a qualified prototype reference or a missing child.
   */
  public boolean processDefineProperty(@NotNull UsageInfo usageInfo,
                                       @NotNull JSReferenceExpression reference,
                                       @NotNull String propName,
                                       @NotNull JSObjectLiteralExpression descriptor) {
    final String referenceName = reference.getReferenceName();
    if (referenceName == null) return false;
    JSItemToClassConvertor child;
    // Read before recording, so the first usage of propName is stored and later ones are only
    // counted; the delegating path ignores it because the child does its own check.
    boolean isDuplicate = myDuplicateProperties.containsKey(propName);
    if (PROTOTYPE.equals(referenceName)) {
      if (reference.getParent() instanceof JSReferenceExpression) {
        return false;
      }
      myDuplicateProperties.putValue(propName, usageInfo);
      if (isDuplicate) return true;
      myMemberProps.put(propName, descriptor);
    }
    else {
      if (reference.getParent() instanceof JSReferenceExpression) {
        child = myChildConvertors.get(referenceName);
        if (child == null) {
          return false;
        }
        return child.processDefineProperty(usageInfo, (JSReferenceExpression)reference.getParent(), propName, descriptor);
      }
      else {
        myDuplicateProperties.putValue(propName, usageInfo);
        if (isDuplicate) return true;
        myStaticProps.put(propName, descriptor);
      }
    }
    return true;
  }

  @NotNull
  private List<UsageInfo> getDuplicatePropertiesUsages() {
    // Gathers this convertor's duplicate usages and, recursively, those of each child still in
    // myChildConvertors; after generate has filtered them, only names used more than once remain.
    List<UsageInfo> usages = new ArrayList<UsageInfo>();
    for (Map.Entry<String, Collection<UsageInfo>> entry : myDuplicateProperties.entrySet()) {
      usages.addAll(entry.getValue());
    }
    for (JSItemToClassConvertor child : myChildConvertors.values()) {
      usages.addAll(child.getDuplicatePropertiesUsages());
    }
    return usages;
  }

  /**
   * When the reference is itself the assignment target, "prototype" means an object literal
   * assigned to the prototype, and any other name means a static member. When the reference is
   * qualified further, "prototype" means a prototype member assignment, and any other name
   * descends into the child registered under that name. That child must already exist, so the
   * function-valued assignment has to be registered first, or this returns false.
   */
  public boolean addChildRecursively(@NotNull UsageInfo usage,
                                     @NotNull JSReferenceExpression reference,
                                     @NotNull JSAssignmentExpression assignmentExpression) {
    JSItemToClassConvertor convertor = null;
    final String referenceName = reference.getReferenceName();
    if (referenceName == null) return false;
    PsiElement parent = reference.getParent();
    if (isDefinitionInAssignment(parent)) {
      if (PROTOTYPE.equals(referenceName)) {
        return addPrototypeChildren(usage, assignmentExpression);
      }
      else {
        return addStaticChild(usage, referenceName, assignmentExpression);
      }
    }
    else if (parent instanceof JSReferenceExpression) {
      if (PROTOTYPE.equals(referenceName)) {
        return addMemberChild(usage, assignmentExpression, reference);
      }
      convertor = myChildConvertors.get(referenceName);
      if (convertor == null) return false;
      return convertor.addChildRecursively(usage, (JSReferenceExpression)parent, assignmentExpression);
    }
    return false;
  }

  // Splits "X.prototype = {...}" into one "prototype.name = value" statement per property
  private boolean addPrototypeChildren(UsageInfo usageInfo, @NotNull JSAssignmentExpression assignment) {
    // Only an object literal on the right-hand side is handled.
    if (assignment.getDefinitionExpression() == null || !(assignment.getDefinitionExpression().getInitializer() instanceof JSObjectLiteralExpression)) {
      return false;
    }
    final JSObjectLiteralExpression objectExpression = (JSObjectLiteralExpression)assignment.getDefinitionExpression().getInitializer();
    final JSProperty[] properties = objectExpression.getProperties();
    // Validation pass before any tree change: every property needs a value unless it is a method
    // shorthand, so a rejected literal leaves the file untouched.
    for (JSProperty property : properties) {
      if (!(property instanceof ES6FunctionProperty) && property.getValue() == null) return false;
    }
    boolean res = true;
    for (JSProperty property : properties) {
      // Each property becomes a placeholder "prototype.name= 1;" statement inserted before the
      // original statement. Its right side is then replaced by the property's value, or by an
      // equivalent anonymous function for a method shorthand.
      JSExpressionStatement fromText = (JSExpressionStatement)JSChangeUtil
        .createStatementFromText(myFunction.getProject(), PROTOTYPE + "." + property.getName() + "= 1;")
        .getPsi(JSExpressionStatement.class);

      JSStatement statement = PsiTreeUtil.getParentOfType(assignment, JSStatement.class);

      fromText = (JSExpressionStatement)statement.getParent().addBefore(fromText, statement);
      moveJSDoc(property, fromText);
      JSAssignmentExpression assignmentExpression = (JSAssignmentExpression)fromText.getExpression();
      PsiElement element;
      if (property instanceof ES6FunctionProperty) {
        element = JSFunctionsHelper.createAnonymousFunction(myFunction.getProject(), (ES6FunctionProperty)property);
      }
      else {
        final JSExpression value = property.getValue();
        if (value == null) return false;
        element = property.getValue();
      }
      assignmentExpression.getDefinitionExpression().getInitializer().replace(element);
      // The first child of the definition "prototype.name" is the prototype reference whose parent
      // shape addMemberChild checks.
      final JSReferenceExpression protoRef =
        (JSReferenceExpression)assignmentExpression.getDefinitionExpression().getExpression().getFirstChild();
      res &= addMemberChild(usageInfo, assignmentExpression, protoRef);
    }
    // The original assignment is queued for deletion only if every property was registered.
    if (res) {
      myRemoveOld.add(assignment);
    }
    return res;
  }

  /**
   * True when parent is the left-hand side of an assignment, that is, the reference is being
   * assigned to.
   */
  private static boolean isDefinitionInAssignment(PsiElement parent) {
    return parent instanceof JSDefinitionExpression &&
              parent.getParent() instanceof JSAssignmentExpression;
  }

  /**
   * Accepts only a prototype reference whose parent "prototype.name" is an assignment target. A
   * repeated name still returns true without being stored, so its usage is counted for
   * filterDuplicates.
   */
  public boolean addMemberChild(@NotNull UsageInfo usage, @NotNull JSAssignmentExpression assignmentExpression,
                                @NotNull JSReferenceExpression reference) {
    assert PROTOTYPE.equals(reference.getReferenceName());
    PsiElement parent = reference.getParent();
    if (parent instanceof JSReferenceExpression) {
      PsiElement grandParent = parent.getParent();
      if (isDefinitionInAssignment(grandParent)) {
        Pair<String, Boolean> pair = checkAssignmentForDuplication(usage, assignmentExpression);
        if (pair == null) {
          return false;
        }
        if (!pair.getSecond()) {
          return true;
        }
        myMemberDeclarations.put(pair.getFirst(), assignmentExpression);
        return true;
      }
    }
    return false;
  }

  // Records the usage under the assigned name; the boolean is true for the first occurrence of that name
  @Nullable
  private Pair<String, Boolean> checkAssignmentForDuplication(@NotNull UsageInfo usage, @NotNull JSAssignmentExpression assignmentExpression) {
    final JSExpression expression = assignmentExpression.getDefinitionExpression().getExpression();
    // A target that is not a plain reference yields null, and the usage is rejected.
    if (!(expression instanceof JSReferenceExpression)) {
      return null;
    }
    final String newName = ((JSReferenceExpression)expression).getReferenceName();
    // Example: the first usage of "a" gives ("a", true); a second gives ("a", false) and leaves
    // two usages under "a".
    final boolean isDuplicate = myDuplicateProperties.containsKey(newName);
    myDuplicateProperties.putValue(newName, usage);
    return Pair.create(newName, !isDuplicate);
  }

  /**
   * A function-valued initializer starts a child convertor with this assignment as its parent. It
   * replaces any earlier child of that name and records no usage. Any other value goes through the
   * duplicate check into myStaticDeclarations.
   */
  public boolean addStaticChild(UsageInfo usage, @NotNull String referenceName, @NotNull JSAssignmentExpression assignmentExpression) {
    if (assignmentExpression.getDefinitionExpression() != null && assignmentExpression.getDefinitionExpression().getInitializer() instanceof JSFunctionExpression) {
      myChildConvertors
        .put(referenceName, new JSItemToClassConvertor((JSFunction)assignmentExpression.getDefinitionExpression().getInitializer(), assignmentExpression));
    }
    else {
      Pair<String, Boolean> pair = checkAssignmentForDuplication(usage, assignmentExpression);
      if (pair == null) {
        return false;
      }
      if (!pair.getSecond()) {
        return true;
      }
      myStaticDeclarations.put(pair.getFirst(), assignmentExpression);
    }
    return true;
  }

  /**
   * True when nothing class-like was registered and the function has no this expression, so it can
   * stay a plain function assigned as a static member.
   */
  public boolean canBeConvertedToStaticDeclaration() {
    return myMemberDeclarations.isEmpty() && myChildConvertors.isEmpty() && myMemberProps.isEmpty() && myStaticProps.isEmpty()
           && PsiTreeUtil.findChildOfType(myFunction, JSThisExpression.class) == null;
  }

  /**
   * Depth-first, so grandchildren fold first and a child left empty by that can fold too. A folded
   * child leaves myChildConvertors and its parent assignment is stored under the same key.
   * generate then builds no class for it and does not collect its duplicate usages.
   */
  public void convertChildContainersToStaticDeclarations() {
    for (Iterator<Map.Entry<String, JSItemToClassConvertor>> iterator = myChildConvertors.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry<String, JSItemToClassConvertor> entry = iterator.next();
      JSItemToClassConvertor child = entry.getValue();
      child.convertChildContainersToStaticDeclarations();
      if (child.canBeConvertedToStaticDeclaration()) {
        myStaticDeclarations.put(entry.getKey(), child.getParentAssignment());
        iterator.remove();
      }
    }
  }

  /**
   * The order matters: duplicates are dropped before anything moves, and the class and constructor
   * must exist before members are anchored after them. Member declarations come in source order,
   * then member and static descriptor properties. Each child is then generated, and its class
   * replaces the function initializer of its parent assignment, turning X.Inner = function(){}
   * into X.Inner = class {...}.
   */
  public List<UsageInfo> generate() {
    filterDuplicates();
    createClassWithConstructor();
    for (JSAssignmentExpression declaration : orderDeclarations(myMemberDeclarations.values())) {
      addDefinition(declaration, false);
    }
    for (Map.Entry<String, JSObjectLiteralExpression> entry : myMemberProps.entrySet()) {
      addProperty(entry.getKey(), entry.getValue(), false);
    }
    for (Map.Entry<String, JSObjectLiteralExpression> entry : myStaticProps.entrySet()) {
      addProperty(entry.getKey(), entry.getValue(), true);
    }

    for (Map.Entry<String, JSItemToClassConvertor> entry : myChildConvertors.entrySet()) {
      JSItemToClassConvertor child = entry.getValue();
      child.generate();
      final JSExpression initializer = child.getParentAssignment().getDefinitionExpression().getInitializer();
      initializer.replace(child.getClazz());
    }

    // Done last, after the statements split from these literals have been moved into the class.
    for (JSAssignmentExpression expression : myRemoveOld) {
      JSConvertToClassProcessor.removeExpression(null, expression);
    }

    return getDuplicatePropertiesUsages();
  }

  /**
   * First drops names with a single usage, leaving only conflicting names. It then removes those
   * names from all four declaration maps, so none of their definitions is converted.
   */
  private void filterDuplicates() {
    for (Iterator<Map.Entry<String, Collection<UsageInfo>>> iterator = myDuplicateProperties.entrySet().iterator(); iterator.hasNext(); ) {
      Map.Entry<String, Collection<UsageInfo>> entry = iterator.next();
      if (entry.getValue().size() <= 1) {
        iterator.remove();
      }
    }
    for (String key : myDuplicateProperties.keySet()) {
      myMemberProps.remove(key);
      myStaticProps.remove(key);
      myMemberDeclarations.remove(key);
      myStaticDeclarations.remove(key);
    }
  }

  /**
   * Without pure get/set entries, the descriptor becomes a getter, plus a setter unless writable
   * is the literal false, both using the prefixed backing field through this; a value entry
   * initialises that field. With get/set entries, the descriptor's own functions become accessors
   * and keep their doc comments. In both cases the enclosing call, when found, is removed.
   */
  private void addProperty(String name, JSObjectLiteralExpression descriptor, boolean isStatic) {
    final Pair<FunctionInfo, FunctionInfo> accessors = getGetSet(descriptor);
    // Null when the descriptor is not inside a call; then no static initialiser is written and
    // nothing is removed.
    final JSCallExpression expressionOfType = PsiTreeUtil.getParentOfType(descriptor, JSCallExpression.class);
    if (accessors == null) {
      final Boolean isWriteable = getBooleanValue(descriptor.findProperty("writable"));
      final JSProperty valueProp = descriptor.findProperty("value");
      // Backing field name: the code-style field prefix followed by the property name.
      String classMemberName = JSCodeStyleSettings.getSettings(myClazz).FIELD_PREFIX + name;
      String path = new JSFunctionsHelper.AccessorsGenerator(myClazz, classMemberName).setQualifier("this").generate();
      JSFunction g = JSFunctionsHelper
        .createAccessorInClassFromText(myClazz.getProject(), JavaScriptGenerateAccessorHandler.GenerationMode.Getter, name, isStatic,
                                       path, false);
      myLastAdded = (JSFunction)myClazz.addAfter(g, myLastAdded);
      // getBooleanValue returns null when writable is absent or not a boolean literal, so only an
      // explicit false suppresses the setter.
      if (!Boolean.FALSE.equals(isWriteable)) {
        path = new JSFunctionsHelper.AccessorsGenerator(myClazz, classMemberName).setter().setQualifier("this").generate();
        g = JSFunctionsHelper
          .createAccessorInClassFromText(myClazz.getProject(), JavaScriptGenerateAccessorHandler.GenerationMode.Setter, name, isStatic,
                                         path, true);
        myLastAdded = (JSFunction)myClazz.addAfter(g, myLastAdded);
      }
      if (isStatic && expressionOfType != null && valueProp != null && valueProp.getValue() != null) {
        // A static field belongs to the class, so it is set on the defineProperty target where the call stood.
        final JSStatement statement = PsiTreeUtil.getParentOfType(expressionOfType, JSStatement.class);
        final String target = expressionOfType.getArguments()[0].getText();
        final PsiElement valueAssignment =
          JSChangeUtil.createStatementFromText(myClazz.getProject(), target + "." + classMemberName + "=" + valueProp.getValue().getText() + ";").getPsi();
        statement.getParent().addBefore(valueAssignment, statement);
      }
      else if (valueProp != null && valueProp.getValue() != null) {
        // Reached for instance values and for static values without an enclosing call. The
        // assignment goes after the constructor's last statement, or right after the opening brace
        // when the body is empty; nothing is written if the constructor has no block.
        final JSBlockStatement block = PsiTreeUtil.getChildOfType(myConstructor, JSBlockStatement.class);
        if (block != null) {
          final JSSourceElement[] statements = PsiTreeUtil.getChildrenOfType(block, JSSourceElement.class);
          PsiElement last = null;
          if (statements != null && statements.length > 0) {
            last = statements[statements.length - 1];
          }
          else {
            last = block.getFirstChild();
          }
          final PsiElement valueAssignment =
            JSChangeUtil.createStatementFromText(myClazz.getProject(), "this." + classMemberName + "=" + valueProp.getValue().getText() + ";").getPsi();
          block.addAfter(valueAssignment, last);
        }
      }
    }
    else {
      // Either accessor may be missing; getGetSet returns a pair only when at least one is
      // present.
      if (accessors.getFirst() != null) {
        JSFunction g = JSFunctionsHelper.createGetter(myFunction.getProject(), accessors.getFirst().getFunction(), name, isStatic);
        addDefinition(g, accessors.getFirst().getComment());
      }
      if (accessors.getSecond() != null) {
        JSFunction s = JSFunctionsHelper.createSetter(myFunction.getProject(), accessors.getSecond().getFunction(), name, isStatic);
        addDefinition(s, accessors.getSecond().getComment());
      }
    }
    if (expressionOfType != null) {
      JSConvertToClassProcessor.removeExpression(name, expressionOfType);
    }
  }

  /**
   * Inserts an accessor after the anchor and attaches the doc comment taken from its descriptor
   * entry.
   */
  private void addDefinition(JSFunction s, PsiComment comment) {
    myLastAdded = (JSFunction)myClazz.addAfter(s, myLastAdded);
    JSDocumentationUtils.moveJSDoc(comment, myLastAdded);
  }

  /**
   * Pairs an accessor function from a descriptor with the doc comment of its entry.
   */
  private static class FunctionInfo {
    private final JSFunction myFunction;
    private final PsiComment myComment;

    public FunctionInfo(JSFunction function, PsiComment comment) {
      myFunction = function;
      myComment = comment;
    }

    public JSFunction getFunction() {
      return myFunction;
    }

    public PsiComment getComment() {
      return myComment;
    }
  }

  /**
   * The literal's Boolean for a boolean literal value; null for a missing entry or any other
   * value.
   */
  private static Boolean getBooleanValue(@Nullable JSProperty property) {
    return property != null && property.getValue() instanceof JSLiteralExpression &&
           ((JSLiteralExpression)property.getValue()).isBooleanLiteral() ? (Boolean)((JSLiteralExpression)property.getValue()).getValue() : null;
  }

  /**
   * A method shorthand entry is itself the function; otherwise the value is used only if it is a
   * function.
   */
  private static JSFunction getFunctionValue(@Nullable JSProperty property) {
    if (property instanceof ES6FunctionProperty) {
      return ((JSFunction)property);
    }
    return property != null && property.getValue() instanceof JSFunction ? (JSFunction)property.getValue() : null;
  }

  // Returns null unless the descriptor consists only of "get"/"set" entries
  @Nullable
  private static Pair<FunctionInfo, FunctionInfo> getGetSet(JSObjectLiteralExpression descriptor) {
    final JSProperty[] properties = descriptor.getProperties();
    JSFunction get = null;
    JSFunction set = null;
    PsiComment getComment = null;
    PsiComment setComment = null;
    for (JSProperty property : properties) {
      PsiComment comment = JSDocumentationUtils.findDocComment(property);
      if ("get".equals(property.getName())) {
        get = getFunctionValue(property);
        getComment = comment;
      }
      else if ("set".equals(property.getName())) {
        set = getFunctionValue(property);
        setComment = comment;
      }
      else {
        // Any other key, such as value or writable, makes the descriptor a plain field.
        return null;
      }
    }
    // A get or set entry whose value is not a function counts as absent, so a descriptor like
    // {get: 1} yields null.
    if (get == null && set == null) return null;
    return Pair.create(get == null ? null : new FunctionInfo(get, getComment), set == null ? null : new FunctionInfo(set, setComment));
  }

  /**
   * The declarations come from a HashMap, so they are sorted: by file URL when files differ,
   * otherwise by start offset. Example: offsets 40 and 12 in one file put the declaration at 12
   * first.
   */
  private static List<JSAssignmentExpression> orderDeclarations(final Collection<JSAssignmentExpression> set) {
    final List<JSAssignmentExpression> result = new ArrayList<JSAssignmentExpression>(set);
    Collections.sort(result, new Comparator<JSAssignmentExpression>() {
      @Override
      public int compare(JSAssignmentExpression o1, JSAssignmentExpression o2) {
        if (!o1.getContainingFile().equals(o2.getContainingFile())) {
          return o1.getContainingFile().getVirtualFile().getUrl().compareTo(o2.getContainingFile().getVirtualFile().getUrl());
        }
        return new Integer(o1.getTextRange().getStartOffset()).compareTo(Integer.valueOf(o2.getTextRange().getStartOffset()));
      }
    });
    return result;
  }

  private void createClassWithConstructor() {
    final Project project = myFunction.getProject();
    // A nested class will replace a function initializer, so it is parsed as an anonymous class
    // expression taken from a throwaway var statement; a top-level class is parsed as a named
    // declaration.
    if (myNested) {
      String code = "var a = class {};";
      final JSVarStatement fromText =
        (JSVarStatement)JSChangeUtil.createStatementFromText(project, code, JavaScriptSupportLoader.ECMA_SCRIPT_6).getPsi(JSVarStatement.class);

      final JSExpression initializer = fromText.getVariables()[0].getInitializer();
      assert initializer instanceof ES6Class;
      myClazz = (ES6Class)initializer;
    }
    else {
      final String name = myFunctionName != null ? myFunctionName : myFunction.getName();
      final PsiFile fromText = JSChangeUtil.createJSFileFromText(project, "class " + name + "{}", JavaScriptSupportLoader.ECMA_SCRIPT_6);
      assert fromText.getFirstChild() instanceof ES6Class;
      myClazz = (ES6Class)fromText.getFirstChild();
    }
    // The constructor is built detached and given the function's parameters and body before it is
    // added to the class. The in-class copy returned by the add is kept, because later code
    // inserts into its body and anchors after it.
    final String constructorTemplateText = JSClassUtils.createConstructorSignatureForClass((JSClass)myClazz, true) + "() {}";
    myConstructor =
    (JSFunction)JSChangeUtil.createClassMemberFromText(project, constructorTemplateText, JavaScriptSupportLoader.ECMA_SCRIPT_6).getPsi(JSFunction.class);
    assert myConstructor.getParameterList() != null;
    if (myFunction.getParameterList() != null) {
      JSFunctionsHelper.moveParameters(myFunction, myConstructor);
    }
    JSFunctionsHelper.moveFunctionBody(myFunction, myConstructor);
    myConstructor =
        (JSFunction)BaseCreateMethodsFix.addMethodToClassWithoutAnchor((JSClass)myClazz, JavaScriptSupportLoader.ECMA_SCRIPT_6, myConstructor, null);
    myLastAdded = myConstructor;
    moveJSDoc(myFunction, myConstructor);
  }

  /**
   * A function initializer becomes a method of the same name that receives the function's
   * parameters and body. Any other value becomes "this.name = value;", inserted before the
   * constructor body's closing brace, after the moved statements. The enclosing statement's JSDoc
   * moves along and the source declaration is deleted. A target that is not a plain reference is
   * skipped and left in place.
   */
  private void addDefinition(JSAssignmentExpression assignment, boolean isStatic) {
    final Project project = assignment.getProject();
    final JSExpression expression = assignment.getDefinitionExpression().getExpression();
    if (!(expression instanceof JSReferenceExpression)) {
      return;
    }
    String newName = ((JSReferenceExpression)expression).getReferenceName();
    final JSExpression initializer = assignment.getDefinitionExpression().getInitializer();
    if (initializer instanceof JSFunctionExpression) {
      final JSFunction method = (JSFunction)JSChangeUtil.createClassMemberFromText(project, (isStatic ? "static ":"") + newName + "() {}", JavaScriptSupportLoader.ECMA_SCRIPT_6)
          .getPsi(JSFunction.class);
      JSParameterList parameterList = ((JSFunctionExpression)initializer).getParameterList();
      if (parameterList != null) {
        JSFunctionsHelper.moveParameters(((JSFunctionExpression)initializer), method);
      }
      JSFunctionsHelper.moveFunctionBody(((JSFunction)initializer), method);
      myLastAdded = (JSFunction)myClazz.addAfter(method, myLastAdded);
      moveJSDoc(assignment.getParent(), myLastAdded);
    }
    else {
      JSExpressionStatement statement =
        (JSExpressionStatement)JSChangeUtil.createStatementFromText(project, "this." + newName + "=1;").getPsi(JSExpressionStatement.class);
      assert (statement.getExpression() instanceof JSAssignmentExpression);
      final JSAssignmentExpression newAssignment = (JSAssignmentExpression)statement.getExpression();
      // A copy is used because the source declaration is deleted below.
      newAssignment.getDefinitionExpression().getInitializer().replace(initializer.copy());
      final JSSourceElement body = getMethodBody(myConstructor);
      statement = (JSExpressionStatement)body.addBefore(statement, body.getLastChild());
      moveJSDoc(assignment.getParent(), statement);
    }
    deleteMovedDeclaration(assignment);
  }

  private static void moveJSDoc(@NotNull PsiElement oldElement, @NotNull JSElement newElement) {
    final PsiComment comment = JSDocumentationUtils.findDocComment(oldElement);
    JSDocumentationUtils.moveJSDoc(comment, newElement);
  }

  /**
   * When the assignment is a whole statement, the statement is deleted; otherwise only the
   * assignment is removed from its parent.
   */
  private static void deleteMovedDeclaration(PsiElement assignment) {
    final PsiElement parent = assignment.getParent();
    if (parent instanceof JSStatement) {
      parent.getParent().deleteChildRange(parent, parent);
    }
    else {
      parent.deleteChildRange(assignment, assignment);
    }
  }

  /**
   * Assumes the function has exactly one body element, its block.
   */
  private static JSSourceElement getMethodBody(@NotNull JSFunction function) {
    JSSourceElement[] statements = function.getBody();
    assert statements.length == 1;
    return statements[0];
  }

  /**
   * Non-null only for nested convertors; its initializer is the function that the parent's
   * generate replaces with this class.
   */
  @Nullable
  public JSAssignmentExpression getParentAssignment() {
    return myParentAssignment;
  }

  public Collection<JSAssignmentExpression> getStaticDeclarations() {
    return myStaticDeclarations.values();
  }

  /**
   * Null until generate has run createClassWithConstructor.
   */
  public ES6Class getClazz() {
    return myClazz;
  }
}
