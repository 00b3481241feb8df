/*
 * Checks index stubs on MiniTypeScript files. The first test registers RecordingFactory as
 * TypeScript's dialect handlers, so the file cached data evaluator made while JSFileStubBuilder
 * walks the tree notes each element it finishes. It then requires every node except the ancestors
 * of the last node in pre-order to have been noted. The second test builds TypeScript variable
 * stubs over a typed variable, an untyped variable and a class field, and checks what each
 * indexes, what type text it keeps and which element type its PSI gets.
 */
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.lang.ASTNode;
import com.intellij.lang.LanguageExtensionPoint;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.dialects.JSDialectSpecificHandlersFactory;
import com.intellij.lang.javascript.index.JSFileCachedDataEvaluator;
import com.intellij.lang.javascript.MiniTypeScript;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptVariableImpl;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.types.JSTypeSource;
import com.intellij.lang.typescript.TypeScriptElementTypes;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.stubs.StubBase;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

/**
 * Index stubs: a file's stub walks its elements for the file's cached data (JSFileStubBuilder); the typed dialect's
 * variable stubs say what they index, which types they store and which element they make.
 */
class StubsTest {
  @TempDir
  Path dir;

  /** The dialect's handlers, with an evaluator that notes the elements it finishes. */
  public static class RecordingFactory extends JSDialectSpecificHandlersFactory {
    /**
     * Compared by identity rather than equals, since PSI elements are recorded; static, because
     * the builder creates the evaluator itself and the test reads the set afterwards.
     */
    static final Set<PsiElement> ourFinished = Collections.newSetFromMap(new IdentityHashMap<>());

    @NotNull
    @Override
    public JSFileCachedDataEvaluator newFileCachedDataEvaluator(@NotNull JSFileCachedData cachedData) {
      return new JSFileCachedDataEvaluator(cachedData) {
        @Override
        public void finishElement(@NotNull PsiElement element) {
          // The host's work runs first, and the element is noted only once that work is done.
          super.finishElement(element);
          ourFinished.add(element);
        }
      };
    }
  }

  @Test
  void aFileStubFinishesEachElementAfterItsChildren() {
    LanguageExtensionPoint<JSDialectSpecificHandlersFactory> factory = new LanguageExtensionPoint<>();
    factory.language = JavaScriptSupportLoader.TYPESCRIPT.getID();
    factory.implementationClass = RecordingFactory.class.getName();
    // Registered before parsing and building, so the evaluator made for this file comes from
    // RecordingFactory.
    PluginRegistry.getInstance().registerExtension("JavaScript.dialectSpecificHandlersFactory", factory);
    JSFileImpl file = MiniTypeScript.parse(new ProjectImpl(dir), "let a = f(1);\nclass C { m() {} }");
    JSFileStubImpl stub = (JSFileStubImpl)new JSFileStubBuilder().buildStubTree(file);
    assertNotNull(stub.getCachedData());
    List<ASTNode> nodes = new ArrayList<>();
    collect(file.getNode(), nodes);
    // In pre-order the last node is the file's last leaf, so its parents, up to the file, are the
    // nodes still open when the walk ends.
    ASTNode last = nodes.get(nodes.size() - 1);
    for (ASTNode node : nodes) {
      // The last node is not its own parent, so it must be finished too; every node off its
      // ancestor chain must be finished as well.
      assertEquals(!isParentOf(node, last), RecordingFactory.ourFinished.contains(node.getPsi()),
                   node + ": only the last token's parents stay open");
    }
  }

  private static boolean isParentOf(ASTNode node, ASTNode descendant) {
    // Starts at the descendant's parent, so a node never counts as its own parent.
    for (ASTNode parent = descendant.getTreeParent(); parent != null; parent = parent.getTreeParent()) {
      if (parent == node) return true;
    }
    return false;
  }

  private static void collect(ASTNode node, List<ASTNode> nodes) {
    nodes.add(node);
    // Parent before children, and children left to right.
    for (ASTNode child = node.getFirstChildNode(); child != null; child = child.getTreeNext()) collect(child, nodes);
  }

  @Test
  void aStubMakesItsKindOfVariableAndStoresOnlyTypesNotWritten() {
    JSFileImpl file = MiniTypeScript.parse(new ProjectImpl(dir), "let v: number = 1;\nlet w = 2;\nclass C { f: string; }");
    // Document order: v, then w, then the field f.
    List<JSVariable> variables = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSVariable.class));
    JSFileStubImpl fileStub = new JSFileStubImpl(file);
    TypeScriptVariableStubImpl v = new TypeScriptVariableStubImpl(variables.get(0), fileStub, TypeScriptElementTypes.TYPESCRIPT_VARIABLE);
    assertTrue(v.doIndexQualifiedName() && v.doIndexForGlobalQualifiedName());
    // The written type is not copied into the stub.
    assertNull(v.getTypeString(), "the written type is read from the tree");
    TypeScriptVariableStubImpl w = new TypeScriptVariableStubImpl(variables.get(1), fileStub, TypeScriptElementTypes.TYPESCRIPT_VARIABLE);
    // w has no written type, so the inferred number type is handed in to be serialized.
    assertEquals("number", w.getTypeTextToSerialize(variables.get(1), JSTypeUtils.createType("number", JSTypeSource.EMPTY_TS)).getString());

    TypeScriptClass clazz = PsiTreeUtil.findChildOfType(file, TypeScriptClass.class);
    // A stub whose PSI is class C, set as the parent of the field's stub.
    StubBase<PsiElement> classStub = new StubBase<>(fileStub, JSStubElementTypes.TYPESCRIPT_CLASS) {
      @Override
      public PsiElement getPsi() {
        return clazz;
      }
    };
    TypeScriptVariableStubImpl f = new TypeScriptVariableStubImpl(variables.get(2), classStub, TypeScriptElementTypes.TYPESCRIPT_FIELD);
    // Neither the qualified-name index nor the global-name index applies to a stub under a class.
    assertFalse(f.doIndexQualifiedName() || f.doIndexForGlobalQualifiedName(), "a member of a class");
    // createPsi makes the element from the stub: the field keeps TYPESCRIPT_FIELD, and the plain
    // variable keeps TYPESCRIPT_VARIABLE.
    TypeScriptVariableImpl field = (TypeScriptVariableImpl)f.createPsi();
    assertEquals("f", field.getName());
    assertSame(TypeScriptElementTypes.TYPESCRIPT_FIELD, field.getElementType(), "a field stays a field");
    assertSame(TypeScriptElementTypes.TYPESCRIPT_VARIABLE, ((TypeScriptVariableImpl)v.createPsi()).getElementType());
  }
}
