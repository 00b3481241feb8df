/*
 * Adapts Dbm models to the ModelSerializer contract over XStream streams. Reading goes through the
 * importer in two steps: first into an in-memory form, then into a built model. Writing hands the
 * model to the exporter. Both directions wrap the stream in the Fix adapters, which escape NUL in
 * attribute values on write and unescape them on read.
 */
package com.intellij.dbm.serialization

import com.intellij.database.model.DasModel
import com.intellij.database.model.ModelSerializer
import com.intellij.dbm.common.DbmModel
import com.thoughtworks.xstream.io.HierarchicalStreamReader
import com.thoughtworks.xstream.io.HierarchicalStreamWriter

class DbmSerializer : ModelSerializer {
  private val myExporter = DbmExporter()
  private val myImporter = DbmImporter()

  @Throws(ImportException::class)
  override fun deserialize(reader: HierarchicalStreamReader): DbmModel<*, *> {
    val modelMem = myImporter.deserializeModel(FixHierarchicalStreamReader(reader))
    return myImporter.buildModel(modelMem)
  }

  override fun canSerialize(model: DasModel): Boolean = model is DbmModel<*, *>

  override fun serialize(model: DasModel, writer: HierarchicalStreamWriter) {
    // The cast throws ClassCastException for a model that is not a DbmModel, so canSerialize
    // should be checked first.
    myExporter.writeModel(model as DbmModel<*, *>, FixHierarchicalStreamWriter(writer))
  }
}
