/*
 * Introspects a model that holds several databases, each with its own schemas, within a
 * DBTransaction. introspectAuto drives the run: it either takes the databases and schemas passed
 * in, or refreshes the database list through listDatabases and applyDatabases and then takes the
 * visible databases. A DatabaseRetriever from createDatabaseRetriever processes each chosen
 * database in turn and refreshes that database's schema list. The chosen schemas then go to
 * SchemaRetrievers in two passes. Subclasses supply the listing queries and the retriever
 * factories, and model changes go through withModel with a SimpleModelWorker.
 */
package com.intellij.dbm.common;

import com.intellij.openapi.util.Condition;
import com.intellij.util.Function;
import com.intellij.util.containers.JBIterable;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;

public abstract class MultiDatabaseIntrospector<
    DB extends DbmDatabase, S extends DbmSchema,
    M extends DbmMultiDatabaseModel<DB, S>>
extends BaseIntrospector<S, M>
{

/**
 * Refreshes the schema list of one database; subclasses supply the query through listSchemas and
 * any query parameters through prepareParameters.
 */
public abstract class DatabaseRetriever extends BaseIntrospector<S, M>.DatabaseRetriever {
    protected final DB database;

    public DatabaseRetriever(
        @NotNull DBTransaction transaction, @NotNull M model, @NotNull DB database)
    {
        super(transaction, model);
        this.database = database;
        // Called last so that database is already set; subclass field initializers have not run
        // yet, because the superclass constructor finishes first.
        prepareParameters();
    }

    protected abstract void prepareParameters();

    @Override
    public void process() {
        retrieveSchemas();
    }

    private void retrieveSchemas() {
        List<LongIdName> scs = listSchemas();
        applySchemas(scs);
    }

    protected abstract List<LongIdName> listSchemas();

    private void applySchemas(@NotNull List<LongIdName> scs) {
        withModel(new SimpleModelWorker<M>() {
            @Override
            public void working(M model) {
                Family<? extends DbmSchema> schemas = database.getSchemas();
                // Emptiness is read before any schema is renewed, so only a database that had no
                // schemas gets its first schema made visible.
                boolean empty = schemas.isEmpty();
                boolean first = true;
                schemas.markChildrenAsSyncPending();
                for (LongIdName sc : scs) {
                    DbmSchema schema = schemas.renew(sc.id, sc.name);
                    // The first listed schema becomes current on every refresh; for example,
                    // listing [main, aux] into an empty family makes main current and visible,
                    // while a later refresh makes main current again without touching its
                    // visibility.
                    if (first) {
                        first = false;
                        database.setCurrentSchema(schema);
                        if (empty)
                            schema.setVisible(true);
                    }
                }
                // Runs after the loop, so every schema returned by listSchemas has been renewed
                // before pending children are removed; an empty list still reaches this call.
                schemas.removeSyncPendingChildren();
            }
        });
    }

} // inner class DatabaseRetriever

public MultiDatabaseIntrospector(@NotNull DBFacade facade) {
    super(facade);
}

@Override
protected void introspectNamespaces(@NotNull DBTransaction tran) {
    List<LongIdName> dbs = listDatabases(tran);
    applyDatabases(dbs);
}

protected void applyDatabases(@NotNull List<LongIdName> dbs) {
    withModel(new SimpleModelWorker<M>() {
        @Override
        public void working(M model) {
            Family<? extends DbmDatabase> databases = model.databases();
            databases.markChildrenAsSyncPending();
            // Here emptiness is read after marking children pending; as with schemas, the first
            // listed database becomes current and is made visible only when the family had no
            // databases.
            boolean empty = databases.isEmpty();
            boolean first = true;
            for (LongIdName db : dbs) {
                DbmDatabase database = databases.renew(db.id, db.name);
                if (first) {
                    first = false;
                    model.setCurrentDatabase(database);
                    if (empty)
                        database.setVisible(true);
                }
            }
            databases.removeSyncPendingChildren();
        }
    });
}

@Override
protected void introspectAuto(@NotNull DBTransaction tran, DbmNamespace[] namespaces) {
    M model = getModel();
    // A null or zero-length array counts as no selection, so both lead to a full refresh of the
    // database list.
    boolean explicit = namespaces != null && namespaces.length > 0;
    JBIterable<DB> databasesToIntrospect;
    if (explicit) {
        // Only DbmDatabase entries are kept here; schema entries in the same array are picked up
        // further down.
        databasesToIntrospect = JBIterable.of(namespaces).filter(DbmDatabase.class).transform(new Function<DbmDatabase, DB>() {
            @Override
            public DB fun(DbmDatabase namespace) {
                return (DB)namespace;
            }
        });
    } else {
        // The database list is refreshed first, so the visibility filter below sees the renewed
        // family, including a database made visible because the family was empty.
        introspectNamespaces(tran);
        databasesToIntrospect = model.databases().iterable()
                .filter(new Condition<DB>() {
                    @Override
                    public boolean value(DB namespace) {
                        return namespace.isVisible();
                    }
                });
    }
    // JBIterable chains are evaluated when iterated, so the schema chains built below read each
    // database's schemas only after its DatabaseRetriever has refreshed them.
    introspectDatabases(tran, databasesToIntrospect);

    JBIterable<S> schemasToIntrospect;
    if (explicit) {
        JBIterable<S> schemasExplicit = JBIterable.of(namespaces).filter(DbmSchema.class)
                .transform(new Function<DbmSchema, S>() {
                    @Override
                    public S fun(DbmSchema namespace) {
                        return (S)namespace;
                    }
                });
        JBIterable<S> schemasFromDatabases = databasesToIntrospect
                .transform(new Function<DB, Family<? extends DbmSchema>>() {
                    @Override
                    public Family<? extends DbmSchema> fun(DB database) {
                        return database.getSchemas();
                    }
                })
                .flatten(new Function<Family<? extends DbmSchema>, Iterable<? extends DbmSchema>>() {
                    @Override
                    public Iterable<? extends DbmSchema> fun(Family<? extends DbmSchema> schemas) {
                        return schemas;
                    }
                })
                .filter(
                        new Condition<DbmSchema>() {
                            @Override
                            public boolean value(DbmSchema schema) {
                                return schema.isVisible();
                            }
                        })
                .transform(new Function<DbmSchema, S>() {
                    @Override
                    public S fun(DbmSchema schema) {
                        return (S)schema;
                    }
                });
        // Explicit schemas come first, then the visible schemas of the explicitly given databases;
        // for example, namespaces [database A, schema X] yield X followed by A's visible schemas.
        schemasToIntrospect = schemasExplicit.append(schemasFromDatabases);
    } else {
        // With no selection, the schemas are the visible ones of every visible database, in
        // database order.
        schemasToIntrospect = databasesToIntrospect
                .transform(new Function<DB, Family<? extends DbmSchema>>() {
                    @Override
                    public Family<? extends DbmSchema> fun(DB database) {
                        return database.getSchemas();
                    }
                })
                .flatten(new Function<Family<? extends DbmSchema>, Iterable<? extends DbmSchema>>() {
                    @Override
                    public Iterable<? extends DbmSchema> fun(Family<? extends DbmSchema> schemas) {
                        return schemas;
                    }
                })
                .filter(
                        new Condition<DbmSchema>() {
                            @Override
                            public boolean value(DbmSchema schema) {
                                return schema.isVisible();
                            }
                        })
                .transform(new Function<DbmSchema, S>() {
                    @Override
                    public S fun(DbmSchema schema) {
                        return (S)schema;
                    }
                });
    }
    introspectSchemas(tran, schemasToIntrospect);
}

protected void introspectDatabases(@NotNull DBTransaction tran, @NotNull JBIterable<DB> databasesToIntrospect) {
    // sequentially
    for (DB database : databasesToIntrospect) {
        // Each database gets a fresh retriever, and process finishes its schema refresh before the
        // next database starts.
        MultiDatabaseIntrospector<DB, S, M>.DatabaseRetriever retriever = createDatabaseRetriever(tran, database);
        retriever.process();
    }
}

protected void introspectSchemas(@NotNull DBTransaction tran, @NotNull JBIterable<S> schemasToIntrospect) {
    // size() walks the lazy iterable once to size the list, and the loop below walks it again to
    // create the retrievers.
    List<BaseIntrospector<S, M>.SchemaRetriever> retrievers = new ArrayList<BaseIntrospector<S, M>.SchemaRetriever>(schemasToIntrospect.size());
    for (S schema : schemasToIntrospect) {
        retrievers.add(createSchemaRetriever(tran, schema));
    }
    // All retrievers are created first, and every preliminary phase finishes before any main phase
    // starts, so main-phase work can rely on the preliminary results of all schemas.
    for (BaseIntrospector<S, M>.SchemaRetriever retriever : retrievers) {
        retriever.processPreliminaryPhase();
    }
    for (BaseIntrospector<S, M>.SchemaRetriever retriever : retrievers) {
        retriever.processMainPhase();
    }
}

protected abstract @NotNull MultiDatabaseIntrospector<DB, S, M>.DatabaseRetriever createDatabaseRetriever(
        @NotNull DBTransaction tran, @NotNull DB database);

protected abstract @NotNull BaseIntrospector<S, M>.SchemaRetriever createSchemaRetriever(
        @NotNull DBTransaction tran, @NotNull S schema);

protected abstract List<LongIdName> listDatabases(@NotNull DBTransaction tran);

protected void retrieveSessionBriefInfo(DBTransaction tran) {
}

}
