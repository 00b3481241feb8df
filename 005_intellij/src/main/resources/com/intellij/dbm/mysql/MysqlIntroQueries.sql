-- Introspection queries of the MYSQL kind. Each query starts after its "-- [Name]" line.
-- Lists of names are joined with line breaks.

-- [QuerySchemas]
select schema_name
from information_schema.schemata
order by schema_name = database() desc, schema_name

-- [QueryTablesAndViews]
select table_name, table_type, table_comment
from information_schema.tables
where table_schema = ?
order by table_name

-- [QueryColumns]
select table_name, column_name, is_nullable, column_type, column_comment, nullif(column_default, 'NULL') as column_default, extra
from information_schema.columns
where table_schema = ?
order by table_name, ordinal_position

-- [QueryIndices]
select s.table_name, s.index_name, s.non_unique,
       group_concat(s.column_name order by s.seq_in_index separator '\n') as column_names
from information_schema.statistics s
where s.table_schema = ?
  and s.index_name <> 'PRIMARY'
  and not exists (select 1
                  from information_schema.table_constraints c
                  where c.table_schema = ?
                    and c.table_name = s.table_name
                    and c.constraint_name = s.index_name
                    and c.constraint_type = 'FOREIGN KEY')
group by s.table_name, s.index_name, s.non_unique

-- [QueryConstraints]
select c.table_name, c.constraint_name, c.constraint_type,
       group_concat(k.column_name order by k.ordinal_position separator '\n') as column_names,
       max(k.referenced_table_schema) as referenced_table_schema,
       max(k.referenced_table_name) as referenced_table_name,
       group_concat(k.referenced_column_name order by k.ordinal_position separator '\n') as ref_column_names,
       max(r.update_rule) as update_rule,
       max(r.delete_rule) as delete_rule
from information_schema.table_constraints c
     join information_schema.key_column_usage k
       on k.constraint_schema = c.constraint_schema and k.constraint_name = c.constraint_name and k.table_name = c.table_name
     left join information_schema.referential_constraints r
       on r.constraint_schema = c.constraint_schema and r.constraint_name = c.constraint_name and r.table_name = c.table_name
where c.table_schema = ? and k.table_schema = ? and (r.constraint_schema = ? or r.constraint_schema is null)
group by c.table_name, c.constraint_name, c.constraint_type

-- [QueryRoutines]
select specific_name, routine_type, routine_definition, dtd_identifier, routine_comment
from information_schema.routines
where routine_schema = ?
order by specific_name

-- [ParametersTableExists]
select table_name
from information_schema.tables
where table_schema = 'information_schema' and table_name = 'PARAMETERS'

-- [QueryRoutineParams]
select specific_name, parameter_name, parameter_mode, dtd_identifier
from information_schema.parameters
where specific_schema = ? and ordinal_position > 0
order by specific_name, ordinal_position

-- [QueryViews]
select table_name, view_definition
from information_schema.views
where table_schema = ?

-- [QueryTriggers]
select event_object_table, trigger_name, action_timing, event_manipulation, action_statement
from information_schema.triggers
where trigger_schema = ?
order by event_object_table, action_order
