/*
 * Tests the component-library support on files read by MiniScript. Files come from
 * MiniScript.parse in memory or from write, which puts them on disk in the project. index builds a
 * file's stub tree and returns its cached data: the implicit elements and the context names that
 * indexing adds. Where a test needs resolving, it puts elements into the stub indexes by hand: a
 * base class, or a file's implicit elements. It then checks the type given to props, the lifecycle
 * methods counted as implicitly used, and the resolve of tags and their attributes.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.MiniScript;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecmal4.JSClass;
import com.intellij.lang.javascript.psi.impl.JSFileImpl;
import com.intellij.lang.javascript.psi.resolve.JSTypeEvaluator;
import com.intellij.lang.javascript.psi.stubs.JSClassIndex;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.stubs.JSNamespaceMembersIndex;
import com.intellij.lang.javascript.psi.stubs.JSSymbolIndex2;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileCachedData;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileStubBuilder;
import com.intellij.lang.javascript.psi.stubs.impl.JSFileStubImpl;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.impl.source.html.dtd.HtmlAttributeDescriptorImpl;
import com.intellij.psi.stubs.StubIndex;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The UI component library on trees of MiniScript: what indexing a file (JSFileStubBuilder with the registered
 * handlers) adds for components and their props, the lifecycle methods used implicitly, and the resolve of tags and
 * their attributes.
 */
class ReactTest {
  @TempDir
  static Path ourDir;
  static Project ourProject;

  @BeforeAll
  static void openProject() {
    ourProject = new ProjectImpl(ourDir);
    MiniScript.register();
  }

  /**
   * One component made with createClass and three props. title is required, on is a boolean and
   * items is a node; two tests use it.
   */
  private static final String COMPONENT = "var Button = React.createClass(spec);\n" +
                                          "Button.propTypes = {title: PropTypes.string.isRequired, on: PropTypes.bool, items: PropTypes.node};\n";

  /** A file of the project (where the index looks), read by MiniScript. */
  private static JSFileImpl write(String name, String text) throws IOException {
    Files.writeString(ourDir.resolve(name), text);
    // refreshAndFind makes the virtual file system see the file just written, and the cast
    // requires that the PSI file is a JSFileImpl.
    VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(ourDir.resolve(name).toFile());
    return (JSFileImpl)PsiManager.getInstance(ourProject).findFile(file);
  }

  private static JSFileCachedData index(JSFileImpl file) {
    return ((JSFileStubImpl)new JSFileStubBuilder().buildStubTree(file)).getCachedData();
  }

  /**
   * Gives "namespace name:type:typeString", with ":userString" added only when present, for
   * example "Button.props title:Property:string:r".
   */
  private static String describe(JSImplicitElement element) {
    return element.getNamespace() + " " + element.getName() + ":" + element.getType() + ":" + element.getTypeString() +
           (element.getUserString() == null ? "" : ":" + element.getUserString());
  }

  @Test
  void indexingAFileAddsTheComponentItsPropsAndTheContextOfItsSpec() {
    // The extra createClass call is passed straight to f and is not assigned to any variable.
    JSFileImpl file = MiniScript.parse(ourProject, COMPONENT + "f(React.createClass(other));");
    JSFileCachedData data = index(file);
    // The expected order is the class, the first prop, the props object, then the other props.
    // isRequired shows as the user string "r", and PropTypes.node has no type string.
    assertEquals(List.of("Button Button:Class:ReactCompositeComponent", "Button.props title:Property:string:r", "Button props:Property:Button.props",
                         "Button.props on:Property:boolean", "Button.props items:Property:null"),
                 data.getImplicitElements().stream().map(ReactTest::describe).collect(Collectors.toList()),
                 "a component outside a variable has no class; only the first prop adds the props object");
    // The spec passed to createClass gets the context name ReactComponent, and a prop type
    // reference gets none.
    assertEquals(List.of("ReactComponent"), data.getContextNames().get(MiniScript.find(file, JSReferenceExpression.class, "spec")));
    assertNull(data.getContextNames().get(MiniScript.find(file, JSReferenceExpression.class, "PropTypes.string")));
  }

  @Test
  void aFunctionOfPropsAloneTypesThemAsItsProps() {
    JSFileImpl file = MiniScript.parse(ourProject, "function Label(props) {}\nfunction Pair(props, ref) {}");
    ReactFrameworkIndexingHandler handler = new ReactFrameworkIndexingHandler();
    JSTypeEvaluator evaluator = new JSTypeEvaluator();
    List<JSParameter> parameters = List.copyOf(PsiTreeUtil.findChildrenOfType(file, JSParameter.class));
    // A function whose only parameter is props is a component, so its parameter is typed as
    // Label.props. Pair has a second parameter, so it adds nothing and returns false.
    assertTrue(handler.addTypeFromResolveResult(evaluator, parameters.get(0), false));
    assertFalse(handler.addTypeFromResolveResult(evaluator, parameters.get(1), false), "a second parameter: no component");
    assertEquals(List.of("Label.props"), evaluator.getTypes().stream().map(type -> type.getTypeText(com.intellij.lang.javascript.psi.JSType.TypeTextFormat.CODE))
      .collect(Collectors.toList()));
  }

  @Test
  void lifecycleMethodsOfAComponentInJsxAreUsedImplicitly() throws IOException {
    JSClass component = PsiTreeUtil.findChildOfType(write("react.js", "class Component { render() {} setState(s) {} }"), JSClass.class);
    // The base class is put into the class index by hand so that "extends Component" in the JSX
    // file can be resolved.
    StubIndex.getInstance().putElement(JSClassIndex.KEY, "Component", component);
    JSFileImpl jsx = write("button.jsx", "class Button extends Component { render() {} helper() {} }");
    // The methods come in declaration order: render, then helper.
    JSFunction[] methods = PsiTreeUtil.findChildOfType(jsx, JSClass.class).getFunctions();
    ReactImplicitUsageProvider provider = new ReactImplicitUsageProvider();
    assertTrue(provider.isImplicitUsage(methods[0]));
    assertFalse(provider.isImplicitUsage(methods[1]));
    // Parsed in memory and not in a .jsx file, so the same render method is not counted as used.
    JSFunction render = PsiTreeUtil.findChildOfType(MiniScript.parse(ourProject, "class Button { render() {} }"), JSFunction.class);
    assertFalse(provider.isImplicitUsage(render), "only in JSX");
  }

  @Test
  void aTagResolvesToItsComponentAndTakesItsPropsAsAttributes() throws IOException {
    // Three tags: Button, which is declared in the file, Missing, which is declared nowhere, and
    // the plain HTML tag div.
    JSFileImpl file = write("tags.jsx", COMPONENT + "var b = <Button title='x'/>;\nvar c = <Missing/>;\nvar d = <div/>;");
    // Each implicit element goes into the symbol index under its name. Elements with a namespace
    // also go under the namespace's qualified name, so the tag and its props can be found.
    for (JSImplicitElement element : index(file).getImplicitElements()) {
      StubIndex.getInstance().putElement(JSSymbolIndex2.KEY, element.getName(), element);
      if (element.getNamespace() != null) {
        StubIndex.getInstance().putElement(JSNamespaceMembersIndex.KEY, element.getNamespace().getQualifiedName(), element);
      }
    }
    List<XmlTag> tags = List.copyOf(PsiTreeUtil.findChildrenOfType(file, XmlTag.class));
    XmlTag button = tags.get(0);
    // The Button tag's name resolves to the variable holding the component, while Missing resolves
    // to nothing.
    assertSame(MiniScript.find(file, JSVariable.class, "Button = React.createClass(spec)"), nameReference(button).resolve());
    assertNull(nameReference(tags.get(1)).resolve());

    // The last argument is the strict flag: with true, only declared attributes are described, as
    // the div check below shows.
    ReactXmlElementDescriptor descriptor = new ReactXmlElementDescriptor("Button", button, null, false);
    ReactAttributeDescriptor title = attribute(descriptor.getAttributeDescriptor("title", button));
    assertTrue(title.isRequired());
    assertFalse(title.isEnumerated());
    ReactAttributeDescriptor on = attribute(descriptor.getAttributeDescriptor("on", button));
    assertFalse(on.isRequired());
    // A boolean prop offers its own name as its only value.
    assertArrayEquals(new String[]{"on"}, on.getEnumeratedValues(), "a boolean prop takes its own name");
    assertTrue(descriptor.getAttributeDescriptor("other", button) instanceof AnyXmlAttributeDescriptor, "unknown props are accepted");
    // The attributes follow the order of the propTypes object.
    assertEquals(List.of("title", "on", "items"), Arrays.stream(descriptor.getAttributesDescriptors(button)).map(XmlAttributeDescriptor::getName)
      .collect(Collectors.toList()));

    XmlTag div = tags.get(2);
    assertTrue(new ReactXmlElementDescriptor("div", div, null, false).getAttributeDescriptor("id", div) instanceof AnyXmlAttributeDescriptor);
    // In strict mode, a plain tag gets no descriptor for an attribute that is not declared.
    assertNull(new ReactXmlElementDescriptor("div", div, null, true).getAttributeDescriptor("id", div), "strict: only what is declared");
  }

  private static ReactXmlExtension.ReactTagNameReference nameReference(XmlTag tag) {
    // The reference is built on the tag's XML_TAG_NAME child node.
    return new ReactXmlExtension.ReactTagNameReference(tag.getNode().findChildByType(JSTokenTypes.XML_TAG_NAME), true);
  }

  private static ReactAttributeDescriptor attribute(XmlAttributeDescriptor descriptor) {
    // getAttributeDescriptor returns an HtmlAttributeDescriptorImpl, and the component's
    // descriptor is its delegate.
    return (ReactAttributeDescriptor)((HtmlAttributeDescriptorImpl)descriptor).getDelegate();
  }
}
