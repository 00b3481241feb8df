/*
 * Reads compiled classes with ASM and counts, for each class, its references to other classes by
 * dotted name. processFile or processStream hands the bytes to ClassReader, which calls visit
 * first for each class. visit fixes the current class name and its count map inside
 * myDependencies. The later callbacks, through the shared annotation, signature, field and method
 * visitors, feed addType and then addName. Counts pile up in one Dependencies object across every
 * file read, and the module set by setCurrentModule goes with each class read after that call.
 */
package com.intellij.dsm.model.classes;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.module.Module;

import gnu.trove.TObjectIntHashMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Handle;
import org.objectweb.asm.Label;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.TypePath;
import org.objectweb.asm.signature.SignatureReader;
import org.objectweb.asm.signature.SignatureVisitor;

/**
 * Reads class files and counts, for each class, the references it makes to every other class: each use of a class
 * in a declaration, a signature, an annotation or an instruction counts once. A class's references to itself are
 * not counted.
 */
public class DependencyVisitor extends ClassVisitor {
  private static final Logger LOG = Logger.getInstance(DependencyVisitor.class);
  /**
   * One ASM API level, passed to this visitor and to each of the nested visitors below.
   */
  private static final int API = Opcodes.ASM9;

  /**
   * Shared by all files read through this instance, so results build up until the caller takes
   * them from getDependencies.
   */
  private final Dependencies myDependencies = new Dependencies();
  /**
   * Goes into the ClassNode key of each class read while it is set; null is allowed.
   */
  private Module myCurrentModule;
  /**
   * The qualified name of the class last read.
   */
  String myCurrentClassName;
  /**
   * The count map of the current class, taken from myDependencies in visit. ASM calls visit before
   * any other callback of a class, so addName never sees it unset.
   */
  private TObjectIntHashMap<String> myCurrentDependencies;

  /**
   * One instance serves every annotation. Nested annotations and arrays return this same visitor,
   * so values at any depth land here. A Type value is a class literal; an enum value counts its
   * enum type through the descriptor.
   */
  private final AnnotationVisitor myAnnotationVisitor = new AnnotationVisitor(API) {
    @Override
    public void visit(String name, Object value) {
      if (value instanceof Type) addType((Type)value);
    }

    @Override
    public void visitEnum(String name, String descriptor, String value) {
      addDescriptor(descriptor);
    }

    @Override
    public AnnotationVisitor visitAnnotation(String name, String descriptor) {
      addDescriptor(descriptor);
      return this;
    }

    @Override
    public AnnotationVisitor visitArray(String name) {
      return this;
    }
  };

  /**
   * Every class type met in a generic signature, including those in type arguments and bounds,
   * reaches visitClassType or visitInnerClassType. Each one counts as one reference.
   */
  private final SignatureVisitor mySignatureVisitor = new SignatureVisitor(API) {
    // Internal name of the class type last reported, so an inner type can be joined to it.
    private String myOuterName;

    @Override
    public void visitClassType(String name) {
      myOuterName = name;
      addInternalName(name);
    }

    @Override
    public void visitInnerClassType(String name) {
      // Builds the binary name of a member class: after "java/util/Map" the inner "Entry" records
      // "java/util/Map$Entry".
      myOuterName = myOuterName + "$" + name;
      addInternalName(myOuterName);
    }
  };

  /**
   * Counts the annotation types on a field; the field's own type is counted in visitField.
   */
  private final FieldVisitor myFieldVisitor = new FieldVisitor(API) {
    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }

    @Override
    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }
  };

  /**
   * Counts types used in a method body and in the method's annotations; the method's declared
   * types are counted in visitMethod.
   */
  private final MethodVisitor myMethodVisitor = new MethodVisitor(API) {
    @Override
    public AnnotationVisitor visitAnnotationDefault() {
      return myAnnotationVisitor;
    }

    @Override
    public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }

    @Override
    public AnnotationVisitor visitParameterAnnotation(int parameter, String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }

    @Override
    public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }

    @Override
    public void visitTypeInsn(int opcode, String type) {
      // The operand may be an array descriptor such as "[Ljava/lang/String;"; getObjectType keeps
      // it an array and addType reduces it to String.
      addType(Type.getObjectType(type));
    }

    @Override
    public void visitFieldInsn(int opcode, String owner, String name, String descriptor) {
      addInternalName(owner);
      addDescriptor(descriptor);
    }

    @Override
    public void visitMethodInsn(int opcode, String owner, String name, String descriptor, boolean isInterface) {
      // An owner can be an array type, as in a clone call on an array, so it goes through addType
      // to count only the element class.
      addType(Type.getObjectType(owner));
      addMethodDescriptor(descriptor);
    }

    @Override
    public void visitInvokeDynamicInsn(String name, String descriptor, Handle bootstrapMethodHandle, Object... bootstrapMethodArguments) {
      addMethodDescriptor(descriptor);
      addHandle(bootstrapMethodHandle);
      // Bootstrap arguments are constants like an ldc value; strings and numbers among them add
      // nothing.
      for (Object argument : bootstrapMethodArguments) {
        addConstant(argument);
      }
    }

    @Override
    public void visitLdcInsn(Object value) {
      // Only class literals, method types and method handles count; strings and numbers are
      // ignored by addConstant.
      addConstant(value);
    }

    @Override
    public void visitMultiANewArrayInsn(String descriptor, int numDimensions) {
      addDescriptor(descriptor);
    }

    @Override
    public AnnotationVisitor visitInsnAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }

    @Override
    public void visitTryCatchBlock(Label start, Label end, Label handler, String type) {
      // A null type marks a handler that catches everything, as for finally blocks, so there is no
      // class to count.
      if (type != null) addInternalName(type);
    }

    @Override
    public AnnotationVisitor visitTryCatchAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }

    @Override
    public void visitLocalVariable(String name, String descriptor, String signature, Label start, Label end, int index) {
      // The generic signature already names every type in the descriptor plus the type arguments,
      // so one of the two is enough.
      if (signature != null) addSignature(signature);
      else addDescriptor(descriptor);
    }

    @Override
    public AnnotationVisitor visitLocalVariableAnnotation(int typeRef, TypePath typePath, Label[] start, Label[] end, int[] index,
                                                          String descriptor, boolean visible) {
      addDescriptor(descriptor);
      return myAnnotationVisitor;
    }
  };

  public DependencyVisitor() {
    super(API);
  }

  /**
   * Call before reading a module's files; the value stays until it is set again.
   */
  public void setCurrentModule(@Nullable Module module) {
    myCurrentModule = module;
  }

  public String getCurrentClassName() {
    return myCurrentClassName;
  }

  public Dependencies getDependencies() {
    return myDependencies;
  }

  /**
   * Reads one class file; a file that cannot be read is logged and skipped.
   */
  public void processFile(File file) {
    // try-with-resources closes the stream whether or not reading fails.
    try (InputStream stream = new FileInputStream(file)) {
      processStream(stream);
    }
    catch (IOException | RuntimeException e) {
      // ClassReader throws runtime exceptions on malformed bytes, so both kinds are caught and the
      // next file can still be read. Counts added before the failure stay in myDependencies.
      LOG.warn("Cannot read class file " + file, e);
    }
  }

  public void processStream(InputStream stream) throws IOException {
    // Stack map frames are not visited, so their types add no counts.
    new ClassReader(stream).accept(this, ClassReader.SKIP_FRAMES);
  }

  @Override
  public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
    // Converts the internal name, for example "java/util/Map$Entry" to "java.util.Map$Entry", the
    // same form addName compares against.
    myCurrentClassName = Type.getObjectType(name).getClassName();
    myCurrentDependencies = myDependencies.getOrCreate(new ClassNode(myCurrentClassName, myCurrentModule));
    // A class signature names the superclass and interfaces too, so counting them again below
    // would double each one.
    if (signature != null) {
      addSignature(signature);
      return;
    }
    if (superName != null) addInternalName(superName);
    if (interfaces != null) {
      for (String anInterface : interfaces) {
        addInternalName(anInterface);
      }
    }
  }

  @Override
  public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
    addDescriptor(descriptor);
    return myAnnotationVisitor;
  }

  @Override
  public AnnotationVisitor visitTypeAnnotation(int typeRef, TypePath typePath, String descriptor, boolean visible) {
    addDescriptor(descriptor);
    return myAnnotationVisitor;
  }

  @Override
  public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
    if (signature != null) addSignature(signature);
    else addDescriptor(descriptor);
    // Only a Type value counts; string and number constants name no class.
    if (value instanceof Type) addType((Type)value);
    return myFieldVisitor;
  }

  @Override
  public MethodVisitor visitMethod(int access, String name, String descriptor, String signature, String[] exceptions) {
    // For a generic method the signature covers parameters, return type and thrown type variables;
    // declared exceptions are still counted below.
    if (signature != null) addSignature(signature);
    else addMethodDescriptor(descriptor);
    if (exceptions != null) {
      for (String exception : exceptions) {
        addInternalName(exception);
      }
    }
    return myMethodVisitor;
  }

  private void addSignature(String signature) {
    // Each class type in the signature ends up in mySignatureVisitor.
    new SignatureReader(signature).accept(mySignatureVisitor);
  }

  private void addDescriptor(String descriptor) {
    addType(Type.getType(descriptor));
  }

  /**
   * For "(ILjava/lang/String;)[Ljava/util/List;" this counts String and List; int is skipped by
   * addType.
   */
  private void addMethodDescriptor(String descriptor) {
    for (Type type : Type.getArgumentTypes(descriptor)) {
      addType(type);
    }
    addType(Type.getReturnType(descriptor));
  }

  private void addHandle(Handle handle) {
    addInternalName(handle.getOwner());
    // A handle to a method carries a method descriptor starting with "("; a handle to a field
    // carries a plain field descriptor.
    if (handle.getDesc().startsWith("(")) addMethodDescriptor(handle.getDesc());
    else addDescriptor(handle.getDesc());
  }

  private void addConstant(Object value) {
    if (value instanceof Type) {
      Type type = (Type)value;
      // A method-type constant names its parameter and return types, which are counted one by one;
      // any other Type is a class literal.
      if (type.getSort() == Type.METHOD) addMethodDescriptor(type.getDescriptor());
      else addType(type);
    }
    else if (value instanceof Handle) {
      addHandle((Handle)value);
    }
  }

  private void addType(Type type) {
    // "[[Ljava/lang/String;" becomes String; primitives, void and arrays of primitives then fail
    // the OBJECT test and count nothing.
    if (type.getSort() == Type.ARRAY) type = type.getElementType();
    if (type.getSort() == Type.OBJECT) addName(type.getClassName());
  }

  private void addInternalName(String internalName) {
    addType(Type.getObjectType(internalName));
  }

  private void addName(String className) {
    // A class's references to itself are dropped here, after the name has been put in the same
    // form as myCurrentClassName.
    if (className.equals(myCurrentClassName)) return;
    // increment returns false when the name is not yet present, so the first reference puts 1 and
    // each later one adds 1.
    if (!myCurrentDependencies.increment(className)) {
      myCurrentDependencies.put(className, 1);
    }
  }

  /**
   * The classes read so far, each with the number of its references to each other class by name.
   */
  public static class Dependencies {
    /**
     * Insertion order keeps classes in reading order, which toSimpleGraph uses to number its
     * nodes.
     */
    private final Map<ClassNode, TObjectIntHashMap<String>> myMap = new LinkedHashMap<>();

    private TObjectIntHashMap<String> getOrCreate(ClassNode node) {
      // A node equal to one seen before gets back its existing map, so counts for it keep adding
      // up.
      TObjectIntHashMap<String> dependencies = myMap.get(node);
      if (dependencies == null) {
        dependencies = new TObjectIntHashMap<>();
        myMap.put(node, dependencies);
      }
      return dependencies;
    }

    public Map<ClassNode, TObjectIntHashMap<String>> getMap() {
      return myMap;
    }

    /**
     * The graph of the classes read, by name, weighted by reference counts; references to classes not read are left
     * out.
     */
    public DataGraph<String, Integer> toSimpleGraph() {
      // Keys that share a class name, for instance under different modules, are merged by summing
      // their counts: 2 and 3 references from A to B give 5.
      Map<String, TObjectIntHashMap<String>> byName = new HashMap<>();
      // First-seen order of names; a name's position becomes its node index in the graph.
      List<String> names = new ArrayList<>();
      for (Map.Entry<ClassNode, TObjectIntHashMap<String>> entry : myMap.entrySet()) {
        String className = entry.getKey().className;
        TObjectIntHashMap<String> merged = byName.get(className);
        if (merged == null) {
          merged = new TObjectIntHashMap<>();
          byName.put(className, merged);
          names.add(className);
        }
        // The lambda needs a variable that is never reassigned, which merged is not.
        TObjectIntHashMap<String> target = merged;
        entry.getValue().forEachEntry((toName, count) -> {
          // get returns 0 for a name not yet present, so the first count is stored as is.
          target.put(toName, target.get(toName) + count);
          return true;
        });
      }
      DataGraph<String, Integer> graph = new DataGraphImpl<>(names.size(), true);
      for (int i = 0; i < names.size(); i++) {
        // Node i holds names.get(i), matching the order in which names were first seen.
        graph.setNode(i, names.get(i));
      }
      for (String name : names) {
        TObjectIntHashMap<String> dependencies = byName.get(name);
        dependencies.forEachEntry((toName, count) -> {
          // Only names that were themselves read become edges; references to library classes are
          // dropped.
          if (byName.containsKey(toName)) graph.insert(name, toName, count);
          return true;
        });
      }
      return graph;
    }
  }
}
