-- Introspection queries of the MSSQL kind. Each query starts after its "-- [Name]" line.
-- #CAT stands for the catalog views of the database ("sys", or "[db].sys" for another database than the current
-- one) and #IS_TABLE_TYPE for the column that tells table types (a zero on servers without them). The parameters
-- of the schema queries are the schema id and, where there is a second one, the time of the last introspection.

-- [QueryCurrentSessionInfo]
select db_id() as db_id,
       db_name() as db_name,
       schema_id() as schema_id,
       schema_name() as schema_name,
       cast(databasepropertyex(db_name(), 'Collation') as nvarchar(128)) as collation_name

-- [ListDatabases]
select database_id as id, name
from sys.databases
order by case when name = db_name() then 0 else 1 end, name

-- [ListSchemas]
select schema_id as id, name
from #CAT.schemas
order by case when name = schema_name() then 0 else 1 end, name

-- [RetrieveSchemas]
select schema_id, name
from #CAT.schemas

-- [ListExistentObjects]
select object_id
from #CAT.objects
where schema_id = ?

-- [CalculateCustomTypesCheckSums]
select cast(case when is_table_type = 1 then 2 when is_assembly_type = 1 then 3 else 1 end as tinyint) as type_kind,
       cast(checksum_agg(checksum(user_type_id, name, system_type_id, max_length, precision, scale, is_nullable)) as bigint) + count(*) as check_sum
from (select user_type_id, name, system_type_id, max_length, precision, scale, is_nullable, is_assembly_type,
             #IS_TABLE_TYPE as is_table_type
      from #CAT.types
      where schema_id = ? and is_user_defined = 1) as t
group by case when is_table_type = 1 then 2 when is_assembly_type = 1 then 3 else 1 end

-- [RetrieveAliasTypes]
select t.user_type_id as type_id,
       t.name,
       b.name as base_name,
       t.max_length,
       t.precision,
       t.scale,
       t.is_nullable
from (select user_type_id, name, system_type_id, max_length, precision, scale, is_nullable, schema_id,
             is_user_defined, is_assembly_type, #IS_TABLE_TYPE as is_table_type
      from #CAT.types) t
     left join #CAT.types b on b.user_type_id = t.system_type_id
where t.schema_id = ? and t.is_user_defined = 1 and t.is_assembly_type = 0 and t.is_table_type = 0

-- [RetrieveTableTypes]
select t.user_type_id as type_id,
       t.type_table_object_id as object_id,
       t.name,
       o.create_date,
       o.modify_date
from #CAT.table_types t
     join #CAT.objects o on o.object_id = t.type_table_object_id
where t.schema_id = ?

-- [RetrieveObjects]
select object_id, name, type, create_date, modify_date, is_ms_shipped
from #CAT.objects
where schema_id = ? and modify_date >= ? and parent_object_id = 0

-- [RetrieveColumns]
select c.object_id,
       c.column_id as column_position,
       c.name,
       t.name as type_name,
       c.max_length,
       c.precision,
       c.scale,
       c.collation_name,
       c.is_nullable,
       c.is_computed,
       cast(i.seed_value as bigint) as identity_seed_value,
       cast(i.increment_value as bigint) as identity_increment_value,
       cast(i.last_value as bigint) as identity_last_value,
       d.definition as default_expression
from #CAT.objects o
     join #CAT.columns c on c.object_id = o.object_id
     left join #CAT.types t on t.user_type_id = c.user_type_id
     left join #CAT.identity_columns i on i.object_id = c.object_id and i.column_id = c.column_id
     left join #CAT.default_constraints d on d.object_id = c.default_object_id
where o.schema_id = ? and o.modify_date >= ? and o.type in ('U', 'S', 'IT', 'V')
order by c.object_id, c.column_id

-- [RetrieveTypeColumns]
select c.object_id,
       c.column_id as column_position,
       c.name,
       t.name as type_name,
       c.max_length,
       c.precision,
       c.scale,
       c.collation_name,
       c.is_nullable,
       c.is_computed,
       cast(null as bigint) as identity_seed_value,
       cast(null as bigint) as identity_increment_value,
       cast(null as bigint) as identity_last_value,
       d.definition as default_expression
from #CAT.table_types tt
     join #CAT.columns c on c.object_id = tt.type_table_object_id
     left join #CAT.types t on t.user_type_id = c.user_type_id
     left join #CAT.default_constraints d on d.object_id = c.default_object_id
where tt.schema_id = ?
order by c.object_id, c.column_id

-- [RetrieveIndices]
select i.object_id,
       i.index_id as position,
       i.name,
       i.type,
       i.is_unique,
       i.is_disabled
from #CAT.indexes i
     join #CAT.objects o on o.object_id = i.object_id
where o.schema_id = ? and o.modify_date >= ? and i.type > 0 and o.type in ('U', 'S', 'IT', 'V')

-- [RetrieveTypeIndices]
select i.object_id,
       i.index_id as position,
       i.name,
       i.type,
       i.is_unique,
       i.is_disabled
from #CAT.indexes i
     join #CAT.table_types tt on tt.type_table_object_id = i.object_id
where tt.schema_id = ? and i.type > 0

-- [RetrieveIndexColumns]
select ic.object_id,
       ic.index_id as index_position,
       c.name,
       ic.is_descending_key as is_desc
from #CAT.index_columns ic
     join #CAT.columns c on c.object_id = ic.object_id and c.column_id = ic.column_id
     join #CAT.objects o on o.object_id = ic.object_id
where o.schema_id = ? and o.modify_date >= ? and ic.key_ordinal > 0
order by ic.object_id, ic.index_id, ic.key_ordinal

-- [RetrieveTypeIndexColumns]
select ic.object_id,
       ic.index_id as index_position,
       c.name,
       ic.is_descending_key as is_desc
from #CAT.index_columns ic
     join #CAT.columns c on c.object_id = ic.object_id and c.column_id = ic.column_id
     join #CAT.table_types tt on tt.type_table_object_id = ic.object_id
where tt.schema_id = ? and ic.key_ordinal > 0
order by ic.object_id, ic.index_id, ic.key_ordinal

-- [RetrieveKeys]
select k.parent_object_id as table_id,
       k.object_id as key_id,
       k.unique_index_id as index_position,
       k.name,
       case when k.type = 'PK' then 1 else 0 end as is_primary,
       k.is_system_named,
       k.create_date,
       k.modify_date
from #CAT.key_constraints k
     join #CAT.objects o on o.object_id = k.parent_object_id
where k.schema_id = ? and o.modify_date >= ?

-- [RetrieveTypeKeys]
select k.parent_object_id as table_id,
       k.object_id as key_id,
       k.unique_index_id as index_position,
       k.name,
       case when k.type = 'PK' then 1 else 0 end as is_primary,
       k.is_system_named,
       k.create_date,
       k.modify_date
from #CAT.key_constraints k
     join #CAT.table_types tt on tt.type_table_object_id = k.parent_object_id
where tt.schema_id = ?

-- [RetrieveCheckConstraints]
select k.parent_object_id as table_id,
       k.object_id as constraint_id,
       k.name,
       k.is_system_named,
       c.name as column_name,
       k.definition,
       k.create_date,
       k.modify_date
from #CAT.check_constraints k
     join #CAT.objects o on o.object_id = k.parent_object_id
     left join #CAT.columns c on c.object_id = k.parent_object_id and c.column_id = k.parent_column_id
where k.schema_id = ? and o.modify_date >= ?

-- [RetrieveTypeCheckConstraints]
select k.parent_object_id as table_id,
       k.object_id as constraint_id,
       k.name,
       k.is_system_named,
       c.name as column_name,
       k.definition,
       k.create_date,
       k.modify_date
from #CAT.check_constraints k
     join #CAT.table_types tt on tt.type_table_object_id = k.parent_object_id
     left join #CAT.columns c on c.object_id = k.parent_object_id and c.column_id = k.parent_column_id
where tt.schema_id = ?

-- [RetrieveForeignKeys]
select k.parent_object_id as table_id,
       k.object_id as constraint_id,
       k.name,
       k.is_system_named,
       k.is_disabled,
       k.referenced_object_id,
       k.key_index_id,
       k.update_referential_action,
       k.delete_referential_action,
       k.create_date,
       k.modify_date
from #CAT.foreign_keys k
     join #CAT.objects o on o.object_id = k.parent_object_id
where k.schema_id = ? and o.modify_date >= ?

-- [RetrieveForeignKeyColumns]
select fc.constraint_object_id as constraint_id,
       dc.name as domestic_column_name,
       rc.name as reference_column_name
from #CAT.foreign_key_columns fc
     join #CAT.foreign_keys k on k.object_id = fc.constraint_object_id
     join #CAT.objects o on o.object_id = k.parent_object_id
     join #CAT.columns dc on dc.object_id = fc.parent_object_id and dc.column_id = fc.parent_column_id
     join #CAT.columns rc on rc.object_id = fc.referenced_object_id and rc.column_id = fc.referenced_column_id
where k.schema_id = ? and o.modify_date >= ?
order by fc.constraint_object_id, fc.constraint_column_id

-- [RetrieveArguments]
select p.object_id,
       p.name,
       t.name as type_name,
       p.max_length,
       p.precision,
       p.scale,
       p.is_output,
       p.is_cursor_ref,
       p.has_default_value
from #CAT.parameters p
     join #CAT.objects o on o.object_id = p.object_id
     left join #CAT.types t on t.user_type_id = p.user_type_id
where o.schema_id = ? and o.modify_date >= ?
order by p.object_id, p.parameter_id

-- [RetrieveSynonyms]
select s.object_id,
       s.name,
       s.create_date,
       s.modify_date,
       parsename(s.base_object_name, 3) as origin_db_name,
       parsename(s.base_object_name, 2) as origin_schema_name,
       parsename(s.base_object_name, 1) as origin_object_name,
       isnull(object_id(s.base_object_name), 0) as origin_id,
       s.base_object_name
from #CAT.synonyms s
where s.schema_id = ? and s.modify_date >= ?

-- [RetrieveDescriptions]
select p.major_id as object_id,
       p.minor_id as item_position,
       cast(p.value as nvarchar(4000)) as description
from #CAT.extended_properties p
     join #CAT.objects o on o.object_id = p.major_id
where o.schema_id = ? and o.modify_date >= ? and p.class = 1 and p.name = 'MS_Description'
order by p.major_id, p.minor_id

-- [RetrieveSources]
select m.object_id, m.definition
from #CAT.sql_modules m
     join #CAT.objects o on o.object_id = m.object_id
where o.schema_id = ? and o.modify_date >= ?
