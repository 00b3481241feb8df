/*
 * Builds a disposable project on disk for the tests. It writes a module file whose only library is
 * the jar holding the JAX-RS Path annotation, and two resource classes under src/shop. It then
 * compiles them with the system Java compiler into out/production/<folder name>. All of this
 * happens in the constructor before the ProjectImpl is created, so the project sees the files from
 * the start.
 */
package com.intellij.ws.rest;

import com.intellij.openapi.project.impl.ProjectImpl;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import javax.tools.ToolProvider;

/**
 * A project of one module (named after its folder) whose resource classes are compiled into the module's output; its library is the REST API
 * jar.
 */
public final class RestProject {
  /**
   * UserResource uses every HTTP method annotation, method-level Paths with a template, Produces
   * with an array and Consumes with one string. helper carries no annotation at all.
   */
  static final String SOURCES = """
    package shop;
    import javax.ws.rs.*;
    @Path("/users")
    public class UserResource {
      @GET public String list() { return ""; }
      @GET @Path("/{id}") @Produces({"application/json", "text/xml"}) public String get(@PathParam("id") long id) { return ""; }
      @POST @Consumes("application/json") public void add(String user) { }
      @PUT @Path("/{id}/name") public void rename(@PathParam("id") long id, String name) { }
      @DELETE @Path("/{id}") public void remove(@PathParam("id") long id) { }
      public String helper() { return ""; }
    }
    """;
  /**
   * ItemResource puts its template on the class and reads it through a field. "other" names no
   * template variable, so its reference stays unresolved.
   */
  static final String ITEMS = """
    package shop;
    import javax.ws.rs.*;
    @Path("/items/{itemId}")
    public class ItemResource {
      @PathParam("itemId") String itemId;
      @PathParam("other") String other;
      @GET @Produces("text/plain") public String get() { return itemId; }
    }
    """;

  public final Path dir;
  public final ProjectImpl project;
  public final Path apiJar;

  public RestProject(Path dir) throws Exception {
    this.dir = dir;
    // The jar is located from the annotation class the test itself loads, so the module library
    // and the compile classpath are the same file.
    apiJar = Path.of(javax.ws.rs.Path.class.getProtectionDomain().getCodeSource().getLocation().toURI());
    String name = dir.getFileName().toString();
    Files.writeString(dir.resolve(name + ".iml"),
                      "<module><component name=\"NewModuleRootManager\"><content url=\"file://$MODULE_DIR$\"/>" +
                      "<orderEntry type=\"module-library\"><library><CLASSES><root url=\"jar://" + apiJar + "!/\"/></CLASSES></library></orderEntry>" +
                      "</component></module>");
    Path src = Files.createDirectories(dir.resolve("src/shop"));
    // The output folder is named after the module, which takes its name from the folder, as in the
    // .iml.
    List<String> args = new ArrayList<>(List.of("-d", dir.resolve("out/production/" + name).toString(), "-cp", apiJar.toString()));
    args.add(Files.writeString(src.resolve("UserResource.java"), SOURCES).toString());
    args.add(Files.writeString(src.resolve("ItemResource.java"), ITEMS).toString());
    // A non-zero compiler exit aborts setup, so no test runs against missing class files.
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) throw new AssertionError("compilation failed");
    project = new ProjectImpl(dir);
  }
}
