/*
 * Builds an object path from an introspected H2 table whose name holds a dot, a backslash and a
 * slash, turns it to text and reads it back, and checks that text with an unknown kind or no kind
 * still reads as a path of kind NONE.
 */
package com.intellij.database.vfs;

import com.intellij.database.model.MetaModel;
import com.intellij.database.model.ObjectKind;
import com.intellij.dbm.common.DbmLikeTable;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Path;
import java.util.List;

import static com.intellij.dbm.testing.TestDatabases.*;
import static org.junit.jupiter.api.Assertions.*;

class ObjectPathTest {
  @TempDir Path dir;

  @Test
  void aPathOfAModelObjectIsWrittenAndReadBack() throws Exception {
    DbmModel<?, ?> model = introspect(h2(dir, "create table \"odd.name\\x/y\"(id int)"));
    DbmLikeTable table = schema(model, "PUBLIC").getTables().get("odd.name\\x/y");
    MetaModel<DbmObject> meta = model.metaModel;

    ObjectPath path = ObjectPath.of(table);
    assertEquals(ObjectKind.TABLE, path.kind);
    assertEquals(List.of("PUBLIC", "odd.name\\x/y"), path.path.subList(1, 3), "from the database down, the root left out");
    String text = ObjectPath.serialize(path);
    // In the text, the kind comes first, then a slash, then the names joined by dots; the dot in
    // the name becomes backslash-dot and the backslash is doubled, while the slash in the name
    // stays as it is.
    assertEquals("table/" + path.path.get(0) + ".PUBLIC.odd\\.name\\\\x/y", text);
    assertEquals(path, ObjectPath.deserialize(text, meta));
    assertEquals(path.path.get(0) + ".PUBLIC.odd.name\\x/y", path.getDisplayName());

    assertEquals(new ObjectPath(ObjectKind.NONE, List.of("a", "b")), ObjectPath.deserialize("nokind/a.b", meta), "an unknown kind");
    assertEquals(new ObjectPath(ObjectKind.NONE, List.of("a.b")), ObjectPath.deserialize("a.b", meta), "no kind at all");
  }
}
