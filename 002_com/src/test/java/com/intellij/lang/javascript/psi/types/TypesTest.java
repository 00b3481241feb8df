/*
 * Checks the JavaScript type model directly through its factory and implementation classes. Only
 * the record-type test builds a project. Types are made from text by type and judged by their
 * CODE-form text or by the coercion-free assignment check. The record-type test passes one record
 * through QualifiedItemProcessor three times: into the local Sink, into a ResolveResultSink, and
 * into a Sink whose processor is given a file parsed by MiniTypeScript. It then compares what each
 * sink receives and the state the processor ends in. The tests share no state.
 */
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.MiniTypeScript;
import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import com.intellij.lang.javascript.psi.resolve.JSEvaluateContext;
import com.intellij.lang.javascript.psi.resolve.QualifiedItemProcessor;
import com.intellij.lang.javascript.psi.resolve.ResolveResultSink;
import com.intellij.lang.javascript.psi.resolve.ResultSink;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.impl.JSImplicitElementImpl;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.psi.PsiElement;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The type model's own rules: unions of types, function type text, assignment without coercion, and the members a
 * record type offers to a qualified name (QualifiedItemProcessor).
 */
class TypesTest {
  /**
   * Every type built here gets JSTypeSource.EMPTY_TS as its source, so tests that use this helper
   * compare types only by text or by assignability.
   */
  private static JSType type(String text) {
    return JSTypeUtils.createType(text, JSTypeSource.EMPTY_TS);
  }

  @Test
  void theCommonTypeKeepsEachTypeOnceAndAnyAbsorbsTheRest() {
    // number and string differ, so their common type is a union whose CODE text joins the two with
    // a bar.
    JSType union = JSCompositeTypeImpl.getCommonType(type("number"), type("string"), null, false);
    assertEquals("number|string", union.getTypeText(JSType.TypeTextFormat.CODE));
    // A union joined with itself comes back as the very same object, which is why assertSame is
    // used here rather than an equality check.
    assertSame(union, JSCompositeTypeImpl.getCommonType(union, union, null, false));
    JSType again = JSCompositeTypeImpl.getCommonType(union, type("string"), null, false);
    assertEquals("number|string", again.getTypeText(JSType.TypeTextFormat.CODE), "string is there already");
    // Joining any with a union gives plain any, not a wider union: any takes in every other
    // member.
    assertEquals("any", JSCompositeTypeImpl.getCommonType(union, type("any"), null, false).getTypeText(JSType.TypeTextFormat.CODE));
    assertEquals("number", JSCompositeTypeImpl.getCommonType(type("number"), type("null"), null, false).getTypeText(JSType.TypeTextFormat.CODE),
                 "null adds nothing");
  }

  @Test
  void aFunctionTypeWritesItsParametersAndResult() {
    // Of the flags, only the second differs between the two parameters; it is true for the string
    // one, which prints as p2?, so it marks the parameter optional. Unnamed parameters are written
    // as p1, p2 by position.
    JSType function = new JSFunctionTypeImpl(JSTypeSource.EMPTY_TS, List.of(
      new JSParameterTypeDecoratorImpl(type("number"), false, false, true),
      new JSParameterTypeDecoratorImpl(type("string"), true, false, true)), type("boolean"));
    assertEquals("(p1:number, p2?:string)=>boolean", function.getTypeText(JSType.TypeTextFormat.CODE));
  }

  @Test
  void assignmentWithoutCoercionFollowsTheTarget() {
    // The target comes first and the value second: a number value fits the Number target, while a
    // string value does not.
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("Number"), type("number")));
    assertFalse(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("Number"), type("string")));
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("Object"), type("string")), "any value goes into Object");
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("void"), type("void")));
    assertFalse(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("void"), type("number")));
    // The target here is the union of void and Number; a number value does not fit the void part
    // but fits the Number part.
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(JSCompositeTypeImpl.getCommonType(type("void"), type("Number"), null, false),
                                                            type("number")), "one part of a union is enough");
    assertFalse(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("String"), type("any")), "any needs coercion");
  }

  /** A sink that keeps what it is given. */
  private static class Sink implements ResultSink {
    /**
     * Keeps every element in arrival order; addResult returns what ArrayList.add returns, which is
     * true, so every call reports success to the processor.
     */
    final List<PsiElement> results = new ArrayList<>();

    @Override
    public boolean addResult(PsiElement element) {
      return results.add(element);
    }

    @Override
    public PsiElement getResult() {
      // Returns the first element kept, or null while nothing has been added.
      return results.isEmpty() ? null : results.get(0);
    }

    @Override
    public boolean isTypeScript() {
      return false;
    }

    @Override
    public int getNestingLevel() {
      return 0;
    }

    @Override
    public void setNestingLevel(int level) {
    }
  }

  @Test
  void theMembersOfARecordTypeAreItsPropertiesAsImplicitElements(@TempDir Path dir) {
    // The record holds two property signatures and one call signature. Only the two properties
    // turn into members below; the nameless call signature yields no element.
    JSType record = new JSRecordTypeImpl(new JSTypeSource(null, JSTypeSource.SourceLanguage.TS, true), List.of(
      new JSRecordTypeImpl.PropertySignatureImpl("size", type("number"), false),
      new JSRecordTypeImpl.PropertySignatureImpl("label", new JSFunctionTypeImpl(JSTypeSource.EMPTY_TS, List.of(), type("string")), false),
      new JSRecordTypeImpl.CallSignatureImpl(false, new JSFunctionTypeImpl(JSTypeSource.EMPTY_TS, List.of(), type("void")))));
    Sink sink = new Sink();
    // With null as the second argument the processor has no file, and it ends in the Unknown state
    // checked below.
    QualifiedItemProcessor<Sink> processor = new QualifiedItemProcessor<>(sink, null);
    processor.process(record, new JSEvaluateContext(null, null), null);
    // Each result is an implicit element marked MinorImportance and tagged true under
    // RECORD_TYPE_PROPERTY_KEY. It is reduced to name:kind:type. The plain property size becomes
    // size:Variable:number. label, whose type is a function returning string, becomes
    // label:Function:string.
    assertEquals(List.of("size:Variable:number", "label:Function:string"), sink.results.stream().map(element -> {
      JSImplicitElementImpl implicit = (JSImplicitElementImpl)element;
      assertTrue(implicit.getProperties().contains(JSImplicitElement.Property.MinorImportance));
      assertEquals(Boolean.TRUE, implicit.getUserData(QualifiedItemProcessor.RECORD_TYPE_PROPERTY_KEY));
      return implicit.getName() + ":" + implicit.getType() + ":" + implicit.getTypeString();
    }).collect(Collectors.toList()), "a function's type string is its result");
    assertEquals(QualifiedItemProcessor.TypeResolveState.Unknown, processor.resolved, "plain script may add members");

    // A ResolveResultSink receives the same two properties, but keeps them as candidates and not
    // as results.
    ResolveResultSink resolveSink = new ResolveResultSink(null);
    new QualifiedItemProcessor<>(resolveSink, null).process(record, new JSEvaluateContext(null, null), null);
    assertTrue(resolveSink.getResults().isEmpty());
    assertEquals(2, resolveSink.getCandidates().size(), "outside the typed dialect they are only candidates");

    // This processor is given a file parsed by MiniTypeScript, and its state ends at Resolved
    // rather than Unknown.
    QualifiedItemProcessor<Sink> typed = new QualifiedItemProcessor<>(new Sink(), MiniTypeScript.parse(new ProjectImpl(dir), "let a;"));
    typed.process(record, new JSEvaluateContext(null, null), null);
    assertEquals(QualifiedItemProcessor.TypeResolveState.Resolved, typed.resolved, "a declared type of the typed dialect has no more members");
  }
}
