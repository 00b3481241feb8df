// Host stand-in: tree helpers of the typed dialect: top-level containers (files and modules), external modules,
// export assignments, ambient declarations, and which declarations name types.
package com.intellij.lang.typescript.psi;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.psi.JSFile;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptEnum;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeAlias;
import com.intellij.lang.ecmascript6.psi.ES6ImportExportSpecifier;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeListOwner;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.stubs.PsiFileStubImpl;
import com.intellij.psi.stubs.StubElement;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class TypeScriptPsiUtil {
  private TypeScriptPsiUtil() {
  }

  /** The nearest module (or else the file) the element lies in. */
  @Nullable
  public static PsiElement getTopLevelContainer(@NotNull PsiElement element) {
    PsiElement module = PsiTreeUtil.getParentOfType(element, TypeScriptModule.class);
    return module != null ? module : element.getContainingFile();
  }

  public static boolean isTopLevelContainer(@Nullable PsiElement element) {
    return element instanceof TypeScriptModule || element instanceof JSFile;
  }

  /** Declared right in a top-level container (directly or through a var statement). */
  public static boolean isTopLevelContainerMember(@NotNull PsiElement element) {
    PsiElement parent = element.getParent();
    if (parent instanceof JSVarStatement) parent = parent.getParent();
    if (parent != null && !isTopLevelContainer(parent) && isTopLevelContainer(parent.getParent())) parent = parent.getParent();
    return isTopLevelContainer(parent);
  }

  /** A stub right under the file's stub. */
  public static boolean isTopLevelContainerMember(@NotNull StubElement<?> stub) {
    return stub.getParentStub() instanceof PsiFileStubImpl;
  }

  /** A module of its own: a file with imports or exports, or a module named by a string ("m"). */
  public static boolean isExternalModule(@Nullable PsiElement element) {
    if (element instanceof JSFile) return ((JSFile)element).isCommonJSModule();
    if (element instanceof TypeScriptModule) {
      String name = ((TypeScriptModule)element).getName();
      return name != null && (name.startsWith("\"") || name.startsWith("'"));
    }
    return false;
  }

  /** A module, or (with includeFiles) an external module file. */
  public static boolean isModule(@Nullable PsiElement element, boolean includeFiles) {
    return element instanceof TypeScriptModule || includeFiles && element instanceof JSFile && isExternalModule(element);
  }

  /** The export assignment (export = a) of the container. */
  @Nullable
  public static TypeScriptExportAssignment findExportAssignment(@NotNull PsiElement container) {
    return PsiTreeUtil.getChildOfType(container, TypeScriptExportAssignment.class);
  }

  /** A declaration that names a type (a class, interface, enum, type alias or module). */
  public static boolean isNamedTypeContainerDefinition(@NotNull PsiElement element) {
    return element instanceof JSClass || element instanceof TypeScriptInterface || element instanceof TypeScriptEnum ||
           element instanceof TypeScriptTypeAlias || element instanceof TypeScriptModule;
  }

  /** An import or export specifier whose target names a type. */
  public static boolean referencesNamedTypeContainer(@NotNull ES6ImportExportSpecifier specifier) {
    PsiElement target = specifier.resolve();
    return target != null && isNamedTypeContainerDefinition(target);
  }

  /** Declared with "declare", or inside a declared module or a definition file. */
  public static boolean isAmbientDeclaration(@Nullable PsiElement element) {
    for (PsiElement e = element; e != null; e = e.getParent()) {
      if (e instanceof JSAttributeListOwner) {
        JSAttributeList list = ((JSAttributeListOwner)e).getAttributeList();
        if (list != null && list.hasModifier(JSAttributeList.ModifierType.DECLARE)) return true;
      }
      if (e instanceof PsiFile) return ((PsiFile)e).getName().endsWith(".d.ts");
    }
    return false;
  }

  /** The call (or, with constructors, construct) signatures of the interface's body. */
  @NotNull
  public static Collection<JSFunction> getCallSignatures(@NotNull TypeScriptInterface anInterface, boolean constructors) {
    List<JSFunction> result = new ArrayList<>();
    for (TypeScriptCallSignature signature : PsiTreeUtil.findChildrenOfType(anInterface, TypeScriptCallSignature.class)) {
      if (signature.isConstructor() == constructors) result.add(signature);
    }
    return result;
  }
}
