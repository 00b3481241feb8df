/*
 * Models a table-like schema object that owns six child families (columns, indices, keys, foreign
 * keys, checks, triggers), all built in the constructor and then handed to assignFamilies. Lookups
 * find columns by name, constraints by name across keys, foreign keys and checks, and keys by an
 * ordered column list. getColumnAttrs derives a column's attribute set from its sequence identity,
 * the primary key, the foreign keys and the indices. Changing a column resets the display order of
 * index and constraint children, and setIsSystem calls modifying() before it writes the flag.
 */
package com.intellij.dbm.common;

import com.google.common.collect.ImmutableMap;
import com.intellij.database.model.DasColumn;
import com.intellij.database.model.ObjectKind;
import com.intellij.database.model.basic.BasicModLikeTable;
import com.intellij.database.util.DasUtil;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Consumer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class DbmLikeTable extends DbmMajor implements BasicModLikeTable
{
	protected final Family<? extends DbmColumn> myColumns;
	protected final Family<? extends DbmIndex> myIndices;
	protected final Family<? extends DbmKey> myKeys;
	protected final Family<? extends DbmForeignKey> myForeignKeys;
	protected final Family<? extends DbmCheck> myChecks;
	protected final Family<? extends DbmTrigger> myTriggers;

	@NotNull
	@Override
	public Family<? extends DbmColumn> getColumns()
	{
		return myColumns;
	}

	@NotNull
	@Override
	public Family<? extends DbmIndex> getIndices()
	{
		return myIndices;
	}

	@NotNull
	@Override
	public Family<? extends DbmKey> getKeys()
	{
		return myKeys;
	}

	@NotNull
	@Override
	public Family<? extends DbmForeignKey> getForeignKeys()
	{
		return myForeignKeys;
	}

	@NotNull
	@Override
	public Family<? extends DbmCheck> getChecks()
	{
		return myChecks;
	}

	@NotNull
	public Family<? extends DbmTrigger> getTriggers()
	{
		return myTriggers;
	}

	protected DbmLikeTable(@NotNull DbmSchema schema, @Nullable String name)
	{
		super(schema, name);

		myColumns = Family.of(this, ObjectKind.COLUMN);
		myIndices = Family.of(this, ObjectKind.INDEX);
		myKeys = Family.of(this, ObjectKind.KEY);
		myForeignKeys = Family.of(this, ObjectKind.FOREIGN_KEY);
		myChecks = Family.of(this, ObjectKind.CHECK);
		myTriggers = Family.of(this, ObjectKind.TRIGGER);

		// Called only after all six fields are assigned, so no family passed here is null.
		assignFamilies(myColumns, myIndices, myKeys, myForeignKeys, myChecks, myTriggers);
	}

	@Nullable
	public DbmLikeColumn resolveColumn(@Nullable String name)
	{
		// A null name returns null without touching the column family.
		return name != null ? getColumns().get(name) : null;
	}

	@Override
	protected void modifyingChild(@NotNull DbmElement element)
	{
		super.modifyingChild(element);
		// Triggers are not reset here; only indices, keys, foreign keys and checks are.
		if(element instanceof DbmColumn)
		{
			// display order of children can be affected by a column
			myIndices.forEach(ourDisplayOrderInvalidator);
			myKeys.forEach(ourDisplayOrderInvalidator);
			myForeignKeys.forEach(ourDisplayOrderInvalidator);
			myChecks.forEach(ourDisplayOrderInvalidator);
		}
	}

	@Nullable
	public DbmConstraint getConstraint(@NotNull String name)
	{
		DbmConstraint c;
		// Searches in a fixed order: keys, then foreign keys, then checks. If two families share a
		// name, the earlier family wins.
		c = getKeys().get(name);
		if(c != null)
		{
			return c;
		}
		c = getForeignKeys().get(name);
		if(c != null)
		{
			return c;
		}
		c = getChecks().get(name);
		if(c != null)
		{
			return c;
		}
		return null;
	}

	@Override
	protected void collectState(@NotNull ImmutableMap.Builder<String, Object> stateBuilder, boolean surrogates)
	{
		super.collectState(stateBuilder, surrogates);

		putState(stateBuilder, "comment", myComment);
	}

	final Resolver<DbmLikeColumn> columnResolver = new Resolver.Base<DbmLikeColumn>()
	{
		@Nullable
		@Override
		public DbmLikeColumn resolve(@NotNull RelativeReference p)
		{
			if(p.args != null)
			{
				return null; // column does not have arguments
			}
			// Only a single-segment path resolves, so ["id"] looks up column "id" while ["t","id"]
			// gives null.
			return p.path.length == 1 ? resolveColumn(p.path[0]) : null;
		}

		@Nullable
		@Override
		public DbmLikeColumn resolve2(@NotNull String[] path, @Nullable String[] args)
		{
			return path.length == 1 ? resolveColumn(path[0]) : null;
		}
	};

	/**
	 * One shared static method reference, reused for each family in modifyingChild.
	 */
	private static final Consumer<DbmTableElement> ourDisplayOrderInvalidator = DbmTableElement::invalidateDisplayOrder;

	@Override
	@Nullable
	public DbmKey getPrimaryKey()
	{
		// Returns the first key flagged primary, or null if the table has none.
		for(DbmKey key : getKeys())
		{
			if(key.isPrimary())
			{
				return key;
			}
		}
		return null;
	}

	@Nullable
	public DbmKey getKeyByColumns(@NotNull List<String> columnNames)
	{
		int n = columnNames.size();
		// An empty list returns null even when the table has keys.
		if(n < 1)
		{
			// empty keys definitely not supported
			return null;
		}
		for(DbmKey key : getKeys().asList())
		{
			List<String> names = key.myColumns.namesOrdered();
			// The match depends on order: a key on (a, b) does not match a request for (b, a).
			if(listsAreEqueal(names, columnNames))
			{
				return key;
			}
		}
		return null;
	}

	private static <T> boolean listsAreEqueal(List<T> listA, List<T> listB)
	{
		int n = listA.size();
		// Comparing sizes first keeps the index loop in range for both lists. Objects.equals
		// treats two null entries as equal.
		if(listB.size() != n)
		{
			return false;
		}
		for(int i = 0; i < n; i++)
		{
			if(!Objects.equals(listA.get(i), listB.get(i)))
			{
				return false;
			}
		}
		return true;
	}

	@StateProperty
	public boolean myIsSystem;

	@Override
	public boolean isSystem()
	{
		return myIsSystem;
	}

	public void setIsSystem(boolean isSystem)
	{
		// An unchanged value returns early, so modifying() only fires on a real change, and it
		// fires before the write.
		if(myIsSystem == isSystem)
		{
			return;
		}
		modifying();
		myIsSystem = isSystem;
	}

	@Override
	public boolean isTemporary()
	{
		return false;
	}

	@NotNull
	@Override
	public Set<DasColumn.Attribute> getColumnAttrs(@Nullable DasColumn column)
	{
		if(column == null)
		{
			// A null column gets the shared empty attribute set instead of a new EnumSet.
			return DasUtil.NO_ATTRS;
		}

		String name = column.getName();

		EnumSet<DasColumn.Attribute> set = EnumSet.noneOf(DasColumn.Attribute.class);

		// AUTO_GENERATED applies only to DbmColumn instances with a non-null sequence identity.
		if(column instanceof DbmColumn && ((DbmColumn)column).getSequenceIdentity() != null)
		{
			set.add(DasColumn.Attribute.AUTO_GENERATED);
		}

		// The name check is by column name against the primary key's column references.
		if(getPrimaryKey() != null && DasUtil.containsName(name, getPrimaryKey().getColumnsRef()))
		{
			set.add(DasColumn.Attribute.PRIMARY_KEY);
		}
		for(DbmForeignKey o : getForeignKeys())
		{
			if(DasUtil.containsName(name, o.getColumnsRef()))
			{
				set.add(DasColumn.Attribute.FOREIGN_KEY);
				// One matching foreign key is enough for the attribute, so the loop stops at the
				// first hit. The index loop below does the same.
				break;
			}
		}
		for(DbmIndex o : getIndices())
		{
			if(DasUtil.containsName(name, o.getColumnsRef()))
			{
				set.add(DasColumn.Attribute.INDEX);
				break;
			}
		}

		return set;
	}
}
