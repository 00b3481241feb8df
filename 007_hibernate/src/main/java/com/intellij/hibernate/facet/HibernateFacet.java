/*
 * Keeps a module's mapping configuration files and turns each one registered with CONFIG_META_DATA
 * into its session factories through the XML DOM model. Units come in the order of the files and
 * of the factories in each. Data source ids and naming strategies live in two concurrent maps
 * keyed by the unit's name as a string. Units are therefore matched by name, not by object, and a
 * null value removes the entry.
 */
package com.intellij.hibernate.facet;

import com.intellij.facet.Facet;
import com.intellij.hibernate.model.xml.config.HibernateConfiguration;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.xml.XmlFile;
import com.intellij.util.descriptors.ConfigFileContainer;
import com.intellij.util.descriptors.ConfigFileInfo;
import com.intellij.util.descriptors.ConfigFileMetaData;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The object-relational mapping support of a module: its persistence units are the session factories of its
 * mapping configurations; each unit may be given a data source and a naming strategy (kept by the unit's name).
 */
public class HibernateFacet extends Facet<Object> implements PersistenceFacet {
  public static final ConfigFileMetaData CONFIG_META_DATA = new ConfigFileMetaData("hibernate.cfg.xml", "hibernate.cfg.xml");

  private final ConfigFileContainer myDescriptorsContainer = new ConfigFileContainer();
  private final Map<String, String> myDataSourceIds = new ConcurrentHashMap<>();
  private final Map<String, String> myNamingStrategies = new ConcurrentHashMap<>();

  public HibernateFacet(@NotNull Module module, @NotNull String name) {
    super(module, name, null);
  }

  /** The mapping configurations. */
  @NotNull
  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }

  @NotNull
  @Override
  public List<PersistencePackage> getPersistenceUnits() {
    List<PersistencePackage> units = new ArrayList<>();
    for (ConfigFileInfo info : myDescriptorsContainer.getConfiguration().getConfigFileInfos()) {
      // Compared by identity: only files registered with this very instance are read.
      if (info.getMetaData() != CONFIG_META_DATA) continue;
      VirtualFile file = VirtualFileManager.getInstance().findFileByUrl(info.getUrl());
      // A URL with no file, a file PSI does not know, or one that is not XML gives no element, and
      // the file is skipped.
      PsiFile psiFile = file == null ? null : PsiManager.getInstance(getModule().getProject()).findFile(file);
      DomFileElement<HibernateConfiguration> element =
        psiFile instanceof XmlFile ? DomManager.getDomManager(getModule().getProject()).getFileElement((XmlFile)psiFile, HibernateConfiguration.class) : null;
      // Every session factory under the file's root element becomes a unit.
      if (element != null) units.addAll(element.getRootElement().getSessionFactories());
    }
    return units;
  }

  /** A session factory holds its own mappings. */
  @Nullable
  @Override
  public PersistenceMappings getEntityMappings(@NotNull PersistencePackage unit) {
    return unit instanceof PersistenceMappings ? (PersistenceMappings)unit : null;
  }

  @Nullable
  @Override
  public String getDataSourceId(@NotNull PersistencePackage unit) {
    // Two units with the same name share one entry, so they share one data source id.
    return myDataSourceIds.get(nameOf(unit));
  }

  @Override
  public void setDataSourceId(@NotNull PersistencePackage unit, @Nullable String dataSourceId) {
    put(myDataSourceIds, unit, dataSourceId);
  }

  /** The qualified name of the unit's naming strategy class; null for the library's default. */
  @Nullable
  public String getNamingStrategy(@NotNull PersistencePackage unit) {
    return myNamingStrategies.get(nameOf(unit));
  }

  public void setNamingStrategy(@NotNull PersistencePackage unit, @Nullable String namingStrategy) {
    put(myNamingStrategies, unit, namingStrategy);
  }

  private static void put(Map<String, String> map, PersistencePackage unit, @Nullable String value) {
    // ConcurrentHashMap takes no null values, so clearing a setting removes its key and a later
    // get returns null.
    if (value == null) map.remove(nameOf(unit));
    else map.put(nameOf(unit), value);
  }

  private static String nameOf(PersistencePackage unit) {
    // String.valueOf keeps the key non-null: a unit with no name value is stored under "null".
    return String.valueOf(unit.getName().getValue());
  }
}
