-- Introspection queries of the ORACLE kind. Each query starts after its "-- [Name]" line.
-- The introspector prepares a text before running it: ":NAME" is the value of NAME (a list for an array), and lines
-- between "#if NAME" and "#endif" stay only when NAME is set. Schema queries have SCHEMA_NAME and SCHEMA_ID; the
-- queries over several schemas have ALL_SCHEMA_NAMES and ALL_SCHEMA_IDS; INC and SINCE mark an incremental pass.
-- The "Fast" queries read the base dictionary tables, the "Slow" ones the ALL_ views.

-- [CheckBaseDictionariesAccess]
select 1 from sys.obj$ where rownum = 1

-- [RetrieveAllSchemas]
select id, name
from (select user_id as id, username as name from sys.all_users
      union all
      select 1 as id, 'PUBLIC' as name from dual)
order by case when name = sys_context('USERENV', 'CURRENT_SCHEMA') then 0 when id = 1 then 1 else 2 end, name

-- [RetrieveSessionInfo]
select sys_context('USERENV', 'CURRENT_SCHEMA') as current_schema,
       sys_context('USERENV', 'SESSION_USER') as current_user
from dual

-- [AskForTimeNow]
select sysdate from dual

-- [RetrieveAllMajorNamesFast]
select case o.type#
         when 2 then 'TA' when 3 then 'CL' when 4 then 'VI' when 6 then 'SE'
         when 7 then 'PR' when 8 then 'FU' when 9 then 'PA' when 42 then 'MA'
         when 13 then case when t.typecode in (122, 123) then 'YC' else 'YB' end
       end || lpad(o.owner#, 10, '0') || lpad(o.obj#, 10, '0') || o.name as item
from sys.obj$ o
     left join sys.type$ t on t.toid = o.oid$ and o.type# = 13
where o.owner# in (:ALL_SCHEMA_IDS)
  and o.type# in (2, 3, 4, 6, 7, 8, 9, 13, 42)
  and o.linkname is null
  and o.name not like 'BIN$%'
  and not (o.type# = 2 and exists (select 1 from sys.obj$ m where m.owner# = o.owner# and m.name = o.name and m.type# = 42))
#if INC
  and o.mtime >= :SINCE
#endif

-- [RetrieveAllMajorNamesSlow]
select case o.object_type
         when 'TABLE' then 'TA' when 'CLUSTER' then 'CL' when 'VIEW' then 'VI' when 'SEQUENCE' then 'SE'
         when 'PROCEDURE' then 'PR' when 'FUNCTION' then 'FU' when 'PACKAGE' then 'PA' when 'MATERIALIZED VIEW' then 'MA'
         when 'TYPE' then case when t.typecode = 'COLLECTION' then 'YC' else 'YB' end
       end || lpad(u.user_id, 10, '0') || lpad(o.object_id, 10, '0') || o.object_name as item
from sys.all_objects o
     join sys.all_users u on u.username = o.owner
     left join sys.all_types t on t.owner = o.owner and t.type_name = o.object_name and o.object_type = 'TYPE'
where o.owner in (:ALL_SCHEMA_NAMES)
  and o.object_type in ('TABLE', 'CLUSTER', 'VIEW', 'SEQUENCE', 'PROCEDURE', 'FUNCTION', 'PACKAGE', 'MATERIALIZED VIEW', 'TYPE')
  and o.object_name not like 'BIN$%'
  and not (o.object_type = 'TABLE' and exists (select 1 from sys.all_mviews m where m.owner = o.owner and m.mview_name = o.object_name))
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [ListFragmentRegularIds]
select case o.object_type
         when 'TABLE' then 'TA' when 'CLUSTER' then 'CL' when 'VIEW' then 'VI' when 'SEQUENCE' then 'SE'
         when 'PROCEDURE' then 'PR' when 'FUNCTION' then 'FU' when 'PACKAGE' then 'PA' when 'MATERIALIZED VIEW' then 'MA'
       end || lpad(:SCHEMA_ID, 10, '0') || lpad(o.object_id, 10, '0') || o.object_name as item
from sys.all_objects o
where o.owner = :SCHEMA_NAME
  and o.object_type in (:major_object_type_names)
  and o.object_name in (:major_object_names)
  and o.object_type in ('TABLE', 'CLUSTER', 'VIEW', 'SEQUENCE', 'PROCEDURE', 'FUNCTION', 'PACKAGE', 'MATERIALIZED VIEW')

-- [ListFragmentTypeIds]
select case when t.typecode = 'COLLECTION' then 'YC' else 'YB' end
       || lpad(:SCHEMA_ID, 10, '0') || lpad(o.object_id, 10, '0') || o.object_name as item
from sys.all_objects o
     join sys.all_types t on t.owner = o.owner and t.type_name = o.object_name
where o.owner = :SCHEMA_NAME
  and o.object_type = 'TYPE'
  and o.object_name in (:major_object_names)

-- [RetrieveAllObjectIdentifiersFast]
select o.obj#
from sys.obj$ o
#if ALL_SCHEMA_IDS
where o.owner# in (:ALL_SCHEMA_IDS)
#else
where o.owner# = :SCHEMA_ID
#endif

-- [RetrieveAllObjectIdentifiersSlow]
select o.object_id
from sys.all_objects o
#if ALL_SCHEMA_NAMES
where o.owner in (:ALL_SCHEMA_NAMES)
#else
where o.owner = :SCHEMA_NAME
#endif

-- [RetrieveAllSynonyms]
select s.owner as synonym_schema_name,
       o.object_id as synonym_id,
       s.synonym_name,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp,
       s.db_link as origin_db_link,
       s.table_owner as origin_schema_name,
       s.table_name as origin_object_name
from sys.all_synonyms s
     join sys.all_objects o on o.owner = s.owner and o.object_name = s.synonym_name and o.object_type = 'SYNONYM'
where s.owner in (:ALL_SCHEMA_NAMES)
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveSchemaInfo]
select u.user_id,
       u.created as created_timestamp,
       (select max(o.last_ddl_time) from sys.all_objects o where o.owner = u.username) as modified_timestamp
from sys.all_users u
where u.username = :SCHEMA_NAME

-- [RetrievePublicSchemaInfo]
select 1 as user_id,
       cast(null as date) as created_timestamp,
       (select max(o.last_ddl_time) from sys.all_objects o where o.owner = 'PUBLIC') as modified_timestamp
from dual

-- [RetrieveSequences]
select o.object_id,
       s.sequence_name,
       s.min_value,
       s.max_value,
       s.increment_by,
       s.order_flag,
       s.cycle_flag,
       case when s.cache_size = 0 then -1 else s.cache_size end as cache_size,
       s.last_number,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_sequences s
     join sys.all_objects o on o.owner = s.sequence_owner and o.object_name = s.sequence_name and o.object_type = 'SEQUENCE'
where s.sequence_owner = :SCHEMA_NAME
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveObjectTypes]
select o.object_id,
       t.type_name,
       t.supertype_owner as supertype_schema_name,
       t.supertype_name,
       case when t.incomplete = 'YES' then 1 else 0 end as is_incomplete,
       case when t.final = 'YES' then 1 else 0 end as is_final,
       case when t.instantiable = 'YES' then 1 else 0 end as is_instantiable,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp,
       nvl(b.object_id, 0) as body_object_id,
       b.created as body_created_timestamp,
       b.last_ddl_time as body_modified_timestamp
from sys.all_types t
     join sys.all_objects o on o.owner = t.owner and o.object_name = t.type_name and o.object_type = 'TYPE'
     left join sys.all_objects b on b.owner = t.owner and b.object_name = t.type_name and b.object_type = 'TYPE BODY'
where t.owner = :SCHEMA_NAME and t.typecode = 'OBJECT'
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveCollectionTypes]
select o.object_id,
       t.type_name,
       case when t.coll_type = 'TABLE' then 'T' else 'A' end as collection_kind,
       nvl(t.upper_bound, 0) as upper_bound,
       t.elem_type_owner as data_type_schema_name,
       t.elem_type_name as data_type,
       nvl(t.precision, nvl(t.length, -1)) as data_size,
       nvl(t.scale, 0) as data_scale,
       t.char_used as data_size_units,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_coll_types t
     join sys.all_objects o on o.owner = t.owner and o.object_name = t.type_name and o.object_type = 'TYPE'
where t.owner = :SCHEMA_NAME
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveObjectTypeAttributes]
select a.type_name,
       a.attr_name,
       a.attr_type_owner as data_type_schema,
       a.attr_type_name as data_type,
       nvl(a.precision, nvl(a.length, -1)) as data_size,
       nvl(a.scale, 0) as data_scale,
       a.char_used as data_size_units
from sys.all_type_attrs a
where a.owner = :SCHEMA_NAME
order by a.type_name, a.attr_no

-- [RetrieveTables]
select o.object_id,
       t.table_name,
       c.comments,
       case when t.iot_type is not null then 'I' when x.table_name is not null then 'E' else 'H' end as organization_kind,
       t.table_type_owner as row_type_schema_name,
       t.table_type as row_type_name,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_all_tables t
     join sys.all_objects o on o.owner = t.owner and o.object_name = t.table_name and o.object_type = 'TABLE'
     left join sys.all_tab_comments c on c.owner = t.owner and c.table_name = t.table_name
     left join sys.all_external_tables x on x.owner = t.owner and x.table_name = t.table_name
where t.owner = :SCHEMA_NAME and t.table_name not like 'BIN$%'
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveViews]
select o.object_id,
       v.view_name,
       c.comments,
       cast(null as number(1)) as modifiable,
       case when o.status = 'INVALID' then 1 else 0 end as is_invalid,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_views v
     join sys.all_objects o on o.owner = v.owner and o.object_name = v.view_name and o.object_type = 'VIEW'
     left join sys.all_tab_comments c on c.owner = v.owner and c.table_name = v.view_name
where v.owner = :SCHEMA_NAME
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveColumns]
select o.object_id as table_id,
       c.column_id as column_position,
       c.column_name,
       c.data_type_owner as data_type_schema_name,
       c.data_type,
       nvl(c.data_precision, nvl(c.char_length, c.data_length)) as data_size,
       nvl(c.data_scale, 0) as data_scale,
       c.char_used as data_size_units,
       case when c.nullable = 'N' then 1 else 0 end as mandatory,
       case when c.default_length > 0 then 1 else 0 end as has_default_expression
from sys.all_tab_columns c
     join sys.all_objects o on o.owner = c.owner and o.object_name = c.table_name and o.object_type in ('TABLE', 'VIEW', 'MATERIALIZED VIEW')
where c.owner = :SCHEMA_NAME and c.table_name not like 'BIN$%'
#if INC
  and o.last_ddl_time >= :SINCE
#endif
order by o.object_id, c.column_id

-- [RetrieveColumnDefaults]
select c.table_name, c.column_name, c.data_default as default_expression
from sys.all_tab_columns c
where c.owner = :SCHEMA_NAME and c.default_length > 0 and c.table_name not like 'BIN$%'

-- [RetrieveColumnComments]
select c.table_name, c.column_name, c.comments
from sys.all_col_comments c
where c.owner = :SCHEMA_NAME and c.comments is not null and c.table_name not like 'BIN$%'

-- [RetrieveIndices]
select o.object_id,
       i.table_name,
       i.index_name,
       case when i.uniqueness = 'UNIQUE' then 1 else 0 end as uniqueness,
       case when i.index_type = 'CLUSTER' then 1 else 0 end as clustering,
       i.tablespace_name,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_indexes i
     join sys.all_objects o on o.owner = i.owner and o.object_name = i.index_name and o.object_type = 'INDEX'
where i.table_owner = :SCHEMA_NAME and i.table_type = 'TABLE' and i.index_type <> 'LOB' and i.table_name not like 'BIN$%'
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveIndicesColumns]
select c.table_name,
       c.index_name,
       c.column_position,
       c.column_name,
       e.column_expression,
       case when c.descend = 'DESC' then 1 else 0 end as descendant
from sys.all_ind_columns c
     left join sys.all_ind_expressions e
       on e.index_owner = c.index_owner and e.index_name = c.index_name and e.column_position = c.column_position
where c.table_owner = :SCHEMA_NAME and c.table_name not like 'BIN$%'
order by c.table_name, c.index_name, c.column_position

-- [RetrieveKeys]
select k.table_name,
       k.constraint_name,
       case when k.generated = 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       case when k.constraint_type = 'P' then 1 else 0 end as is_pk,
       case when k.deferrable = 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case when k.deferred = 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       k.index_name,
       k.last_change as modified_timestamp
from sys.all_constraints k
where k.owner = :SCHEMA_NAME and k.constraint_type in ('P', 'U') and k.table_name not like 'BIN$%'

-- [RetrieveForeignKeys]
select k.table_name,
       k.constraint_name,
       case when k.generated = 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       k.r_owner as ref_schema_name,
       k.r_constraint_name as ref_key_name,
       case when k.deferrable = 'DEFERRABLE' then 1 else 0 end as is_deferrable,
       case when k.deferred = 'DEFERRED' then 1 else 0 end as is_initially_deferred,
       case when k.delete_rule = 'CASCADE' then 1 else 0 end as cascade_delete,
       k.last_change as modified_timestamp
from sys.all_constraints k
where k.owner = :SCHEMA_NAME and k.constraint_type = 'R' and k.table_name not like 'BIN$%'

-- [RetrieveChecks]
select k.table_name,
       k.constraint_name,
       case when k.generated = 'GENERATED NAME' then 1 else 0 end as is_surrogate_name,
       k.search_condition as predicate,
       k.last_change as modified_timestamp
from sys.all_constraints k
where k.owner = :SCHEMA_NAME and k.constraint_type = 'C' and k.table_name not like 'BIN$%'

-- [RetrieveConstraintColumns]
select c.table_name, c.constraint_name, c.column_name
from sys.all_cons_columns c
where c.owner = :SCHEMA_NAME and c.table_name not like 'BIN$%'
order by c.table_name, c.constraint_name, c.position

-- [RetrieveTriggers]
select o.object_id as trigger_id,
       t.table_name,
       t.trigger_name,
       case when instr(t.triggering_event, 'INSERT') > 0 then 'I' end
         || case when instr(t.triggering_event, 'UPDATE') > 0 then 'U' end
         || case when instr(t.triggering_event, 'DELETE') > 0 then 'D' end as events,
       case t.trigger_type
         when 'BEFORE STATEMENT' then -2 when 'BEFORE EACH ROW' then -1 when 'INSTEAD OF' then 0
         when 'AFTER EACH ROW' then 1 when 'AFTER STATEMENT' then 2 else 9
       end as turn,
       case when exists (select 1 from sys.all_trigger_cols c
                         where c.trigger_owner = t.owner and c.trigger_name = t.trigger_name) then 1 else 0 end as has_on_update_columns,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_triggers t
     join sys.all_objects o on o.owner = t.owner and o.object_name = t.trigger_name and o.object_type = 'TRIGGER'
where t.table_owner = :SCHEMA_NAME and t.base_object_type in ('TABLE', 'VIEW') and t.table_name not like 'BIN$%'
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveTriggerUpdateColumns]
select c.table_name, c.trigger_name, c.column_name
from sys.all_trigger_cols c
where c.table_owner = :SCHEMA_NAME and c.column_list = 'YES'

-- [RetrievePackages]
select o.object_id,
       o.object_name as package_name,
       case when o.object_type = 'PACKAGE BODY' then 1 else 0 end as is_body,
       case when o.status = 'INVALID' then 1 else 0 end as is_invalid,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_objects o
where o.owner = :SCHEMA_NAME and o.object_type in ('PACKAGE', 'PACKAGE BODY')
#if INC
  and o.last_ddl_time >= :SINCE
#endif
order by o.object_type, o.object_name

-- [RetrieveInnerRoutines]
select case o.object_type when 'TYPE' then 'T' when 'PACKAGE' then 'P' else 'Z' end as module_kind,
       p.object_name as module_name,
       p.procedure_name as routine_name,
       case when p.deterministic = 'YES' then 1 else 0 end as is_deterministic
from sys.all_procedures p
     join sys.all_objects o on o.object_id = p.object_id
where p.owner = :SCHEMA_NAME and p.procedure_name is not null
order by p.object_name, p.subprogram_id

-- [RetrieveInnerRoutineArguments]
select a.package_name,
       a.object_name as routine_name,
       a.argument_name as arg_name,
       case when a.position = 0 then 'r' when a.in_out = 'IN' then 'i' when a.in_out = 'OUT' then 'o' else 'b' end as arg_direction,
       a.type_owner as data_type_schema_name,
       nvl(a.type_name, a.data_type) as data_type
from sys.all_arguments a
where a.owner = :SCHEMA_NAME and a.package_name is not null and a.data_level = 0
order by a.package_name, a.object_name, a.position

-- [RetrieveSingleRoutines]
select o.object_id,
       o.object_name as name,
       case o.object_type when 'FUNCTION' then 'F' else 'P' end as kind,
       case when o.status = 'INVALID' then 1 else 0 end as is_invalid,
       case when p.deterministic = 'YES' then 1 else 0 end as is_deterministic,
       o.created as created_timestamp,
       o.last_ddl_time as modified_timestamp
from sys.all_objects o
     left join sys.all_procedures p on p.object_id = o.object_id and p.procedure_name is null
where o.owner = :SCHEMA_NAME and o.object_type in ('FUNCTION', 'PROCEDURE')
#if INC
  and o.last_ddl_time >= :SINCE
#endif

-- [RetrieveSingleRoutineArguments]
select a.object_name as routine_name,
       a.argument_name as arg_name,
       case when a.position = 0 then 'r' when a.in_out = 'IN' then 'i' when a.in_out = 'OUT' then 'o' else 'b' end as arg_direction,
       a.type_owner as data_type_schema_name,
       nvl(a.type_name, a.data_type) as data_type
from sys.all_arguments a
where a.owner = :SCHEMA_NAME and a.package_name is null and a.data_level = 0
order by a.object_name, a.position

-- [RetrieveViewSources]
select v.view_name, v.text
from sys.all_views v
where v.owner = :SCHEMA_NAME

-- [RetrieveTriggerSources]
select t.table_name, t.trigger_name, t.trigger_body
from sys.all_triggers t
where t.table_owner = :SCHEMA_NAME

-- [RetrieveSources]
select s.type, s.name, s.text
from sys.all_source s
where s.owner = :SCHEMA_NAME and s.type in ('TYPE', 'TYPE BODY', 'PACKAGE', 'PACKAGE BODY', 'FUNCTION', 'PROCEDURE')
order by s.type, s.name, s.line

-- [ListInvalidObjectsFast]
select o.obj#
from sys.obj$ o
where o.owner# = :SCHEMA_ID and o.status > 1

-- [ListInvalidObjectsSlow]
select o.object_id
from sys.all_objects o
where o.owner = :SCHEMA_NAME and o.status = 'INVALID'

-- [RetrieveErrors]
select case e.type when 'TRIGGER' then 'G' when 'PACKAGE' then 'P' when 'PACKAGE BODY' then 'P'
                   when 'FUNCTION' then 'R' when 'PROCEDURE' then 'R' when 'TYPE' then 'T' when 'TYPE BODY' then 'T'
                   when 'VIEW' then 'V' else 'Z' end as type_code,
       e.name,
       case when e.type in ('PACKAGE BODY', 'TYPE BODY') then 1 else 0 end as is_body,
       e.line,
       e.position,
       e.text as message
from sys.all_errors e
where e.owner = :SCHEMA_NAME
order by e.type, e.name, e.sequence
