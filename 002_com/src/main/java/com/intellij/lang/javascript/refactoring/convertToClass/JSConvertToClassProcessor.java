/*
 * Converts a JavaScript constructor function into a class declaration as an IDE refactoring.
 * findUsages picks the element to search for (the function, its variable, or the resolved target
 * of the assignment holding it). It keeps only references that start a member assignment or are
 * the first argument of an Object.defineProperty/defineProperties call. performRefactoring sorts
 * those usages and feeds each one to a JSItemToClassConvertor, then puts the generated class in
 * place of the original. It then opens a usage view listing the declarations it could not convert.
 * mySearchTarget and myInfos are written by findUsages and read later, so findUsages has to run
 * before customizeUsagesView and performRefactoring.
 */
package com.intellij.lang.javascript.refactoring.convertToClass;

import com.intellij.find.findUsages.PsiElement2UsageTargetAdapter;
import com.intellij.icons.AllIcons;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.psi.JSArgumentList;
import com.intellij.lang.javascript.psi.JSAssignmentExpression;
import com.intellij.lang.javascript.psi.JSCallExpression;
import com.intellij.lang.javascript.psi.JSCommaExpression;
import com.intellij.lang.javascript.psi.JSDefinitionExpression;
import com.intellij.lang.javascript.psi.JSExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSFunctionExpression;
import com.intellij.lang.javascript.psi.JSLiteralExpression;
import com.intellij.lang.javascript.psi.JSNamedElement;
import com.intellij.lang.javascript.psi.JSObjectLiteralExpression;
import com.intellij.lang.javascript.psi.JSProperty;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSStatement;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.refactoring.JSDefaultRenameProcessor;
import com.intellij.lang.javascript.ui.JSFormatUtil;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.refactoring.BaseRefactoringProcessor;
import com.intellij.refactoring.listeners.RefactoringEventData;
import com.intellij.ui.components.JBLabel;
import com.intellij.usageView.UsageInfo;
import com.intellij.usageView.UsageViewDescriptor;
import com.intellij.usages.Usage;
import com.intellij.usages.UsageInfo2UsageAdapter;
import com.intellij.usages.UsageTarget;
import com.intellij.usages.UsageView;
import com.intellij.usages.UsageViewManager;
import com.intellij.usages.UsageViewPresentation;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSConvertToClassProcessor extends BaseRefactoringProcessor {
  public static final Logger LOG = Logger.getInstance(JSConvertToClassProcessor.class.getName());
  /**
   * Both method names are matched only when the call qualifier's text is exactly "Object" (see
   * checkForDefinePropertyName).
   */
  public static final String DEFINE_PROPERTY = "defineProperty";
  public static final String DEFINE_PROPERTIES = "defineProperties";

  @NotNull private final JSFunction myFunction;
  /**
   * Element whose references are searched; also supplies the class name in performRefactoring when
   * it is a named element.
   */
  private PsiElement mySearchTarget;
  /**
   * Cached result of findUsages; while still null, containsDefineProperty reports false.
   */
  private UsageInfo[] myInfos;

  public JSConvertToClassProcessor(@NotNull final Project project, @Nullable Runnable prepareSuccessfulCallback, @NotNull final JSFunction function) {
    super(project, prepareSuccessfulCallback);
    myFunction = function;
  }

  @NotNull
  @Override
  protected UsageViewDescriptor createUsageViewDescriptor(@NotNull UsageInfo[] usages) {
    // The descriptor depends only on the function, not on the usages passed in.
    final JSConvertToClassUsageViewDescriptor descriptor = new JSConvertToClassUsageViewDescriptor(myFunction);
    return descriptor;
  }

  @NotNull
  @Override
  protected UsageInfo[] findUsages() {
    mySearchTarget = myFunction;
    boolean wasReference = false;
    // Only function expressions can have a variable or assignment as their search target;
    // declarations are searched directly.
    if(myFunction instanceof JSFunctionExpression) {
      if(myFunction.getParent() instanceof JSVariable) {
        // For "var Foo = function(){}" the variable Foo is searched, because the references point
        // to it rather than to the function.
        mySearchTarget = myFunction.getParent();
      } else if(myFunction.getParent() instanceof JSAssignmentExpression && ((JSAssignmentExpression)myFunction.getParent()).getDefinitionExpression() != null) {
        mySearchTarget = ((JSAssignmentExpression)myFunction.getParent()).getDefinitionExpression().getExpression();
        // For "Foo = function(){}" the left side is resolved to its declaration; if it resolves to
        // nothing, the search falls back to the function itself and wasReference stays false.
        mySearchTarget = mySearchTarget instanceof JSReferenceExpression ? ((JSReferenceExpression)mySearchTarget).resolve() : mySearchTarget;
        wasReference = mySearchTarget != null;
        mySearchTarget = mySearchTarget == null ? myFunction : mySearchTarget;
      }
    }

    @NotNull Collection<PsiReference> references = JSDefaultRenameProcessor.getReferences(mySearchTarget, false, JSDefaultRenameProcessor.ReferencesType.JS);

    if(wasReference) {
      // A resolved assignment target may be referenced from other files, so only references in the
      // function's own file are kept.
      references = ContainerUtil.filter(references, reference -> myFunction.getContainingFile().equals(reference.getElement().getContainingFile()));
    }

    // Keeps a reference only if its outermost qualified chain is the left side of an assignment or
    // the first argument of a recognised defineProperty(ies) call; a plain call like "Foo()" is
    // dropped.
    references = ContainerUtil.filter(references, reference -> getParentAssignment(reference) != null || parseDefineProperty(reference, true) != null);

    final List<UsageInfo> usages = ContainerUtil.map(references, reference -> new UsageInfo(reference));
    myInfos = usages.toArray(UsageInfo.EMPTY_ARRAY);
    return myInfos;
  }

  @Override
  protected void customizeUsagesView(@NotNull UsageViewDescriptor viewDescriptor, @NotNull UsageView usageView) {
    super.customizeUsagesView(viewDescriptor, usageView);
    final UsageViewPresentation presentation = usageView.getPresentation();
    presentation.setShowCancelButton(true);
    presentation.setTargetsNodeText("Function to be converted to class");
    presentation.setCodeUsagesString("Declarations of function members to be converted to class members");
    presentation.setToolwindowTitle("Convert to class");
    presentation.setTabText("refactoring preview");

    // The warning panel is added only when at least one cached usage is a defineProperty or
    // defineProperties call.
    if (containsDefineProperty()) {
      final JPanel panel = new JPanel(new BorderLayout());
      final JBLabel label =
        new JBLabel(JSBundle.message("javascript.refactoring.function.to.es6.class.defineProperty.warning.text"));
      label.setIcon(AllIcons.General.BalloonWarning);
      panel.setBackground(MessageType.WARNING.getPopupBackground());
      panel.add(label, BorderLayout.WEST);
      usageView.setAdditionalComponent(panel);
    }
  }

  private boolean containsDefineProperty() {
    if (myInfos == null) return false;

    for (UsageInfo info : myInfos) {
      final PsiReference reference = info.getReference();
      if (reference == null) {
        continue;
      }
      // onlyCheck is true, so a defineProperties call yields a placeholder entry and its
      // descriptors are not walked.
      final List<Trinity<JSReferenceExpression, String, JSObjectLiteralExpression>> list = parseDefineProperty(reference, true);
      if (list != null) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected void performRefactoring(@NotNull UsageInfo[] usages) {
    // Usages are handled in text order of their outermost reference, so "Foo.prototype" (a prefix)
    // sorts before "Foo.prototype.bar".
    final List<UsageInfo> usagesList = sortUsages(usages);
    List<UsageInfo> notConvertedUsagesList = new ArrayList<>();

    final String name = mySearchTarget instanceof JSNamedElement ? ((JSNamedElement)mySearchTarget).getName() : myFunction.getName();
    final JSItemToClassConvertor convertor = new JSItemToClassConvertor(myFunction, null).setFunctionName(name);
    for (UsageInfo info : usagesList) {
      final PsiReference reference = info.getReference();
      if (reference != null) {
        JSAssignmentExpression assignment = getParentAssignment(reference);
        // The convertor receives the qualified expression around the reference (e.g. "Foo.x" for
        // reference "Foo"); if any part of this condition fails, the defineProperty branch is
        // tried instead.
        if (assignment != null && reference instanceof JSReferenceExpression && (((JSReferenceExpression)reference).getParent() instanceof JSReferenceExpression)) {
          if (convertor
            .addChildRecursively(info, (JSReferenceExpression)((JSReferenceExpression)reference).getParent(), assignment)) {
            // A false result from addChildRecursively falls through, and the usage is listed as
            // not converted.
            continue;
          }
        } else {
          // With onlyCheck false, defineProperties gives one entry per property whose value is an
          // object literal, and defineProperty gives a single entry.
          final List<Trinity<JSReferenceExpression, String, JSObjectLiteralExpression>> list = parseDefineProperty(reference, false);
          if (list != null) {
            boolean everythingCorrect = true;
            for (Trinity<JSReferenceExpression, String, JSObjectLiteralExpression> trinity : list) {
              if (!convertor.processDefineProperty(info, trinity.getFirst(), trinity.getSecond(), trinity.getThird())) {
                everythingCorrect = false;
                // The loop stops at the first rejected descriptor, so the whole usage is reported
                // even if earlier descriptors of the same call were already passed to the
                // convertor.
                break;
              }
            }
            if (everythingCorrect) {
              continue;
            }
          }
        }
      }
      // Reached when the reference is null or neither branch accepted the usage.
      notConvertedUsagesList.add(info);
    }

    convertor.convertChildContainersToStaticDeclarations();
    final List<UsageInfo> duplicateProperties = convertor.generate();
    notConvertedUsagesList
      .addAll(ContainerUtil.map(convertor.getStaticDeclarations(), declaration -> new UsageInfo((JSAssignmentExpression)declaration)));

    if (myFunction.getParent() instanceof JSVariable) {
      final JSStatement statement = PsiTreeUtil.getParentOfType(myFunction, JSStatement.class);
      if (statement != null) {
        // The class goes before the enclosing statement, and then only the variable is deleted, so
        // other declarators in the same statement stay.
        final PsiElement added = statement.getParent().addBefore(convertor.getClazz(), statement);
        JSVariable parent = (JSVariable)myFunction.getParent();
        parent.delete();
        showNotConverted(notConvertedUsagesList, duplicateProperties, added);
        return;
      }
    } else if (myFunction.getParent() instanceof JSAssignmentExpression) {
      final JSStatement statement = PsiTreeUtil.getParentOfType(myFunction, JSStatement.class);
      if (statement != null) {
        final PsiElement added = statement.getParent().addBefore(convertor.getClazz(), statement);
        // An assignment is not a call, so removeExpression skips its defineProperties branch and
        // just removes the assignment from its comma, statement or parent.
        removeExpression(null, (JSAssignmentExpression)myFunction.getParent());
        showNotConverted(notConvertedUsagesList, duplicateProperties, added);
        return;
      }
    }

    // Fallback for declarations and for cases with no enclosing statement: the function node is
    // replaced by the class in place.
    final PsiElement replace = myFunction.replace(convertor.getClazz());
    showNotConverted(notConvertedUsagesList, duplicateProperties, replace);
  }

  /**
   * Adds the duplicates to the caller's list, so that list is changed; nothing is shown when the
   * merged list is empty.
   */
  private void showNotConverted(List<UsageInfo> list, @Nullable List<UsageInfo> duplicateProperties, PsiElement replace) {
    if (duplicateProperties != null) {
      list.addAll(duplicateProperties);
    }
    if (list.isEmpty()) {
      return;
    }

    UsageViewPresentation presentation = new UsageViewPresentation();
    presentation.setShowCancelButton(false);
    presentation.setTargetsNodeText("Function converted to class");
    presentation.setCodeUsagesString("Declarations that were not converted");
    presentation.setToolwindowTitle("Convert to class");
    presentation.setTabText("Refactoring Result");

    final List<Usage> usages = ContainerUtil.map(list, info -> new UsageInfo2UsageAdapter(info));

    // The new class element is shown as the single target node above the unconverted declarations.
    UsageViewManager.getInstance(myProject).showUsages(new UsageTarget[]{ new PsiElement2UsageTargetAdapter(replace)}, usages.toArray(Usage.EMPTY_ARRAY), presentation);

  }

  @NotNull
  private static List<UsageInfo> sortUsages(@NotNull UsageInfo[] usages) {
    // Copied into an ArrayList because the array-backed list from Arrays.asList is sorted and
    // returned to the caller.
    List<UsageInfo> usagesList = new ArrayList<UsageInfo>(Arrays.asList(usages));
    Collections.sort(usagesList, (o1, o2) -> {
      final PsiElement e1 = o1.getElement();
      final PsiElement e2 = o2.getElement();
      // References are compared by the text of their outermost chain; otherwise elements are
      // compared by their own text, and a null element compares equal to anything.
      if (e1 instanceof PsiReference && e2 instanceof PsiReference) {
        final PsiReference ref1 = getTopReference((PsiReference)e1);
        final PsiReference ref2 = getTopReference((PsiReference)e2);
        if (ref1 instanceof PsiElement && ref2 instanceof PsiElement) {
          return ((PsiElement)ref1).getText().compareTo(((PsiElement)ref2).getText());
        }
      }
      if (e1 != null && e2 != null) {
        return e1.getText().compareTo(e2.getText());
      }
      return 0;
    });
    return usagesList;
  }

  /**
   * For "Object.defineProperties(Foo, {a:{}, b:{}})" with name "a", only property a is deleted and
   * the call stays because b remains; the call is removed once its object literal is empty.
   */
  public static void removeExpression(@Nullable String name, @NotNull JSExpression expression) {
    if (expression instanceof JSCallExpression && checkForDefinePropertyName(((JSCallExpression)expression).getMethodExpression(), DEFINE_PROPERTIES)) {
      JSExpression[] arguments = ((JSCallExpression)expression).getArguments();
      if (arguments.length == 2 && arguments[1] instanceof JSObjectLiteralExpression) {
        JSObjectLiteralExpression object = (JSObjectLiteralExpression)arguments[1];
        // A null name matches no property, so only an already empty literal lets the call be
        // removed.
        JSProperty property = object.findProperty(name);
        if (property != null) {
          property.delete();
        }

        if (object.getProperties().length != 0) {
          return;
        }
      }
    }

    // Inside a comma expression the comma is replaced by the other operand, e.g. removing "a = 1"
    // from "a = 1, b = 2" leaves "b = 2".
    if (expression.getParent() instanceof JSCommaExpression) {
      JSCommaExpression comma = (JSCommaExpression)expression.getParent();
      PsiElement other = comma.getLOperand() == expression ? comma.getROperand() : comma.getLOperand();
      comma.replace(other);
    } else if (expression.getParent() instanceof JSExpressionStatement) {
      // When the expression is a whole statement, the statement is deleted so no empty statement
      // remains.
      expression.getParent().delete();
    } else {
      expression.getParent().deleteChildRange(expression, expression);
    }
  }


  @Nullable
  @Override
  protected RefactoringEventData getAfterData(@NotNull UsageInfo[] usages) {
    // Adds nothing to the base class's event data.
    return super.getAfterData(usages);
  }

  // Walks up a chain of qualified references to the outermost one.
  private static PsiReference getTopReference(@NotNull PsiReference reference) {
    // Climbs while the parent is also a reference, e.g. from "Foo" in "Foo.prototype.bar" up to
    // the full chain. It returns null for a non-element reference, or when the walk ends on an
    // element that is not a JSReferenceExpression.
    if (!(reference instanceof PsiElement)) return null;
    PsiElement el = (PsiElement)reference;
    while (el instanceof JSReferenceExpression) {
      if(el.getParent() instanceof PsiReference) {
        el = el.getParent();
      } else {
        return (PsiReference) el;
      }
    }
    return null;
  }

  @Nullable
  private static List<Trinity<JSReferenceExpression, String, JSObjectLiteralExpression>> parseDefineProperty(@NotNull PsiReference reference,
                                                                                                              boolean onlyCheck) {
    // For "Object.defineProperty(Foo.prototype, "bar", {get: g})" the top reference is
    // "Foo.prototype" and its parent is the argument list. The result is (Foo.prototype, bar,
    // {get: g}) after unquoting the literal text.
    final PsiReference topReference = getTopReference(reference);
    if (!(topReference instanceof PsiElement)) return null;
    PsiElement parent = ((PsiElement)topReference).getParent();
    if (parent instanceof JSArgumentList && parent.getParent() instanceof JSCallExpression) {
      JSArgumentList list = (JSArgumentList)parent;
      JSCallExpression call = (JSCallExpression)parent.getParent();
      if(checkForDefinePropertyName(call.getMethodExpression(), DEFINE_PROPERTY) && list.getArguments().length == 3) {
        JSExpression[] arguments = list.getArguments();
        // The reference must sit inside the first argument; a reference found only in the name or
        // descriptor is rejected.
        if(!PsiTreeUtil.isAncestor(arguments[0], (PsiElement)topReference, false)) {
          return null;
        }
        final JSReferenceExpression expression = ObjectUtils.tryCast(arguments[0], JSReferenceExpression.class);
        final JSLiteralExpression nameLiteral = ObjectUtils.tryCast(arguments[1], JSLiteralExpression.class);
        final JSObjectLiteralExpression object = ObjectUtils.tryCast(arguments[2], JSObjectLiteralExpression.class);
        if (expression == null || nameLiteral == null || object == null) return null;
        // Only quoted string literals are accepted as property names; a numeric or other unquoted
        // literal gives null.
        if (!nameLiteral.isQuotedLiteral()) return null;
        return Collections.singletonList(Trinity.create(expression, StringUtil.unquoteString(nameLiteral.getText()), object));
      } else if(checkForDefinePropertyName(call.getMethodExpression(), DEFINE_PROPERTIES) && list.getArguments().length == 2) {
        JSExpression[] arguments = list.getArguments();
        if(!PsiTreeUtil.isAncestor(arguments[0], (PsiElement)topReference, false)) {
          return null;
        }
        final JSReferenceExpression expression = ObjectUtils.tryCast(arguments[0], JSReferenceExpression.class);
        final JSObjectLiteralExpression object = ObjectUtils.tryCast(arguments[1], JSObjectLiteralExpression.class);
        if (expression == null || object == null) return null;
        if(onlyCheck) {
          // Placeholder with an empty name and null object; callers that pass onlyCheck true test
          // only for non-null.
          return Collections.singletonList(Trinity.create(expression, "", null));
        }
        JSProperty[] properties = object.getProperties();
        final List<Trinity<JSReferenceExpression, String, JSObjectLiteralExpression>> result = new ArrayList<>();
        for(JSProperty property: properties) {
          // Properties whose value is not an object literal are skipped, so the returned list can
          // be empty.
          if(property.getValue() instanceof JSObjectLiteralExpression) {
            result.add(Trinity.create(expression, property.getName(), (JSObjectLiteralExpression)property.getValue()));
          }
        }
        return result;
      }
    }
    return null;
  }

  /**
   * A qualifier like "window.Object" does not match, because its text is compared to "Object"
   * exactly.
   */
  private static boolean checkForDefinePropertyName(@NotNull JSExpression methodExpression, @NotNull String name) {
    return methodExpression instanceof JSReferenceExpression
           && name.equals(((JSReferenceExpression)methodExpression).getReferenceName())
           && ((JSReferenceExpression)methodExpression).getQualifier() != null
           && "Object".equals(((JSReferenceExpression)methodExpression).getQualifier().getText());
  }

  @Nullable
  private static JSAssignmentExpression getParentAssignment(@NotNull PsiReference reference) {
    // Non-null only when the outermost reference chain is the definition (left side) of an
    // assignment, e.g. "Foo.prototype.bar = function(){}".
    final PsiReference topReference = getTopReference(reference);
    if (!(topReference instanceof PsiElement)) return null;
    PsiElement parent = ((PsiElement)topReference).getParent();

    if (parent instanceof JSDefinitionExpression && parent.getParent() instanceof JSAssignmentExpression) {
      return (JSAssignmentExpression)parent.getParent();
    }
    return null;
  }

  @Override
  protected String getCommandName() {
    // The message argument is the function formatted by JSFormatUtil.formatMethod with the flags 1
    // and 0.
    return JSBundle.message("javascript.refactoring.function.to.es6.class.command",
                            JSFormatUtil.formatMethod(myFunction, 1, 0));
  }
}
