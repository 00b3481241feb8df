/*
 * Builds the cached data of a documentation comment by feeding a JSDocCommentCachedDataBuilder one
 * matched tag at a time and finishing with postProcess. The tests then check the name, namespace,
 * context and other facts the builder derives. For references, a TAG composite with a hand-set
 * name holds a VALUE whose PSI is JSDocTagValueImpl, and soft reads whether the value's first
 * reference may stay unresolved.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.JavascriptLanguage;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor.MetaDocType;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** What the tags of a documentation comment say (the comment's cached data), and which tag values must resolve. */
class JSDocTest {
  private static final IElementType TAG = new IElementType("TAG", JavascriptLanguage.INSTANCE);
  private static final IElementType VALUE = new IElementType("VALUE", JavascriptLanguage.INSTANCE);
  private static final IElementType TEXT = new IElementType("TEXT", JavascriptLanguage.INSTANCE);

  /** The data of a comment whose tags are given as kind, name and value, one after another. */
  private static JSDocCommentCachedData read(Object... tags) {
    JSDocCommentCachedData data = new JSDocCommentCachedData();
    JSDocCommentCachedDataBuilder builder = new JSDocCommentCachedDataBuilder(data, new LeafPsiElement(TEXT, "/** */"));
    // Tags come in triples, so the array length must be a multiple of three; the third element of
    // each triple is passed as both the fourth and the fifth argument.
    for (int i = 0; i < tags.length; i += 3) {
      builder.onPatternMatch((MetaDocType)tags[i], (String)tags[i + 1], (String)tags[i + 2], (String)tags[i + 2], "", "");
    }
    // Runs once after every tag, so a static tag placed before the name still wins, and memberof
    // placed before the name still places it.
    builder.postProcess();
    return data;
  }

  private static String place(JSDocCommentCachedData data) {
    // Namespace, explicit name and context, separated by spaces.
    return data.getNamespace() + " " + data.getExplicitName() + " " + data.getContext();
  }

  @Test
  void theTagsOfACommentSayItsNamePlaceAndKind() {
    // After #, the name is an instance member of a.B; after ~, the context stays unknown.
    assertEquals("a.B c INSTANCE", place(read(MetaDocType.NAME, "a.B#c", null)));
    assertEquals("a.B c UNKNOWN", place(read(MetaDocType.NAME, "a.B~c", null)));
    assertEquals("x.Y c INSTANCE", place(read(MetaDocType.MEMBER_OF, "x.Y#", null, MetaDocType.NAME, "a.c", null)), "memberof places the name");
    assertEquals("a.B c STATIC", place(read(MetaDocType.STATIC, null, null, MetaDocType.NAME, "a.B#c", null)), "a static tag wins");
    // A module tag leaves the name as it is, while an exports tag turns it into module:m.
    assertEquals("x", read(MetaDocType.NAME, "x", null, MetaDocType.MODULE, "m", null).getExplicitName());
    assertEquals("module:m", read(MetaDocType.NAME, "x", null, MetaDocType.EXPORTS, "m", null).getExplicitName());

    JSDocCommentCachedData lends = read(MetaDocType.LENDS, "a.B#c", null);
    // The lends value is the full path a.B.c with a trailing #.
    assertEquals("a.B.c#", lends.getLendsTagValue());
    assertTrue(lends.isClassExplicitly());
    assertNull(read(MetaDocType.NAME, "c", null).getLendsTagValue());

    // An empty type leaves no typedef; with a type, the typedef is kept and the comment counts as
    // an explicit interface and class.
    assertTrue(read(MetaDocType.TYPEDEF, "Point", "").getTypedefs().isEmpty(), "a typedef without a type says nothing");
    JSDocCommentCachedData typedef = read(MetaDocType.TYPEDEF, "Point", "{x: number}");
    assertEquals("Point", typedef.getTypedefs().get(0).getFirst());
    assertTrue(typedef.isInterface() && typedef.isClassExplicitly());
    // An enum tag with no type gets the type number.
    assertEquals("number", read(MetaDocType.ENUM, null, null).getEnumType());
    JSDocCommentCachedData function = read(MetaDocType.RETURN, "string", null, MetaDocType.BROWSER, null, "gecko");
    assertEquals("string", function.getReturnType());
    assertTrue(function.seemsToBeFunction());
    assertEquals(JSDocComment.BrowserFamily.GECKO, function.getBrowserFamily());
    assertEquals(JSContext.UNKNOWN, read(MetaDocType.RETURN, "string", null).getContext(), "no name, no context");
  }

  /** A tag of the name holding a value of the text. */
  private static JSDocTagValueImpl value(String tagName, String text) {
    CompositeElement tag = new CompositeElement(TAG);
    // The tag's name comes from the Tag wrapper, not from any text; the value's tag is its parent
    // node.
    tag.setPsiFactory(node -> new Tag(node, tagName));
    CompositeElement value = new CompositeElement(VALUE);
    value.setPsiFactory(JSDocTagValueImpl::new);
    value.rawAddChild(new LeafPsiElement(TEXT, text));
    tag.rawAddChild(value);
    return (JSDocTagValueImpl)value.getPsi();
  }

  private static boolean soft(String tagName, String text) {
    // Only the first reference of the value is examined.
    return value(tagName, text).getReferences()[0].isSoft();
  }

  private static class Tag extends ASTWrapperPsiElement implements PsiNamedElement {
    private final String myName;

    Tag(ASTNode node, String name) {
      super(node);
      myName = name;
    }

    @Override
    public String getName() {
      return myName;
    }
  }

  @Test
  void aTagValueMustResolveWhereItsTagSaysSo() {
    // class Foo may stay unresolved, but the dotted a.Foo must resolve.
    assertTrue(soft("class", "Foo"));
    assertFalse(soft("class", "a.Foo"));
    // see must resolve a capitalized last segment or a # member, but neither a lower-case path nor
    // a link.
    assertTrue(soft("see", "a.b"));
    assertFalse(soft("see", "a.B"), "a type after the last dot");
    assertFalse(soft("see", "A#m"));
    assertTrue(soft("see", "http://a.B"));
    // returns must resolve only when the text carries a {type}; fires must resolve and event need
    // not, while param must resolve.
    assertFalse(soft("returns", "value {Foo}"), "with a type");
    assertTrue(soft("returns", "value"));
    assertFalse(soft("fires", "change"));
    assertTrue(soft("event", "change"));
    assertFalse(soft("param", "x"));
  }
}
