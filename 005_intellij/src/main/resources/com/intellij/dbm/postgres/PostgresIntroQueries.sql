-- Introspection queries of the POSTGRES kind. Each query starts after its "-- [Name]" line.
-- The state numbers are the transaction numbers (xmin) of the catalog rows; the second parameter of the
-- schema queries is the state number the model already has, so only newer rows are read.

-- [ListDatabases]
select oid as id, datname as name
from pg_catalog.pg_database
where not datistemplate
order by case when datname = pg_catalog.current_database() then 0 else 1 end, datname

-- [ListSchemas]
select oid as id, nspname as name
from pg_catalog.pg_namespace
where nspname not like 'pg\_toast%' and nspname not like 'pg\_temp%'
order by case when nspname = pg_catalog.current_schema() then 0 else 1 end, nspname

-- [QuerySessionCurrentInfo]
select pg_catalog.current_database() as current_database,
       pg_catalog.current_schema() as current_schema,
       current_timestamp as current_timestamp

-- [RetrieveSchemas]
select n.nspname as schema_name,
       n.oid as schema_id,
       n.xmin::text::bigint as schema_state_number,
       pg_catalog.pg_get_userbyid(n.nspowner) as owner_name,
       d.description
from pg_catalog.pg_namespace n
     left join pg_catalog.pg_description d on d.objoid = n.oid and d.classoid = 'pg_catalog.pg_namespace'::regclass
order by n.nspname

-- [Now]
select current_timestamp

-- [CountSchemaStateNumber]
select max(tx)
from (select n.xmin::text::bigint as tx from pg_catalog.pg_namespace n where n.oid = ?
      union all
      select max(c.xmin::text::bigint) from pg_catalog.pg_class c where c.relnamespace = ?
      union all
      select max(f.xmin::text::bigint) from pg_catalog.pg_proc f where f.pronamespace = ?
      union all
      select max(t.xmin::text::bigint) from pg_catalog.pg_type t where t.typnamespace = ?
      union all
      select max(o.xmin::text::bigint) from pg_catalog.pg_operator o where o.oprnamespace = ?
      union all
      select max(k.xmin::text::bigint) from pg_catalog.pg_constraint k where k.connamespace = ?) as states

-- [ListExistentClasses]
select c.oid from pg_catalog.pg_class c where c.relnamespace = ?
union all
select f.oid from pg_catalog.pg_proc f where f.pronamespace = ?
union all
select t.oid from pg_catalog.pg_type t where t.typnamespace = ?
union all
select o.oid from pg_catalog.pg_operator o where o.oprnamespace = ?
union all
select k.oid from pg_catalog.pg_constraint k where k.connamespace = ?

-- [RetrieveSequences90]
select c.oid as sequence_id,
       c.xmin::text::bigint as sequence_state_number,
       c.relname as sequence_name,
       null as sequence_params
from pg_catalog.pg_class c
where c.relnamespace = ? and c.relkind = 'S' and c.xmin::text::bigint > ?

-- [RetrieveSequences91]
select c.oid as sequence_id,
       c.xmin::text::bigint as sequence_state_number,
       c.relname as sequence_name,
       '(' || coalesce(pg_catalog.pg_sequence_last_value(c.oid), s.seqstart) || ',' || s.seqmin || ',' || s.seqmax || ','
           || s.seqincrement || ',' || case when s.seqcycle then 'T' else 'F' end || ')' as sequence_params
from pg_catalog.pg_class c
     join pg_catalog.pg_sequence s on s.seqrelid = c.oid
where c.relnamespace = ? and c.relkind = 'S' and c.xmin::text::bigint > ?

-- [RetrieveDataTypes]
select t.oid as type_id,
       t.xmin::text::bigint as type_state_number,
       t.typname as type_name,
       t.typtype as type_sub_kind,
       t.typcategory as type_category,
       nullif(t.typrelid, 0) as class_id,
       t.typbasetype as base_type_id,
       case when t.typtype = 'd' then pg_catalog.format_type(t.typbasetype, t.typtypmod) end as type_def
from pg_catalog.pg_type t
     left join pg_catalog.pg_class c on c.oid = t.typrelid
where t.typnamespace = ? and t.xmin::text::bigint > ?
  and (t.typrelid = 0 or c.relkind = 'c')
  and not (t.typcategory = 'A' and t.typelem <> 0)

-- [RetrieveTables]
select c.relkind as table_kind,
       c.relname as table_name,
       c.oid as table_id,
       c.xmin::text::bigint as table_state_number,
       false as table_with_oids,
       c.reltablespace as tablespace_id,
       pg_catalog.pg_get_userbyid(c.relowner) as owner_name
from pg_catalog.pg_class c
where c.relnamespace = ? and c.relkind in ('r', 'm', 'v') and c.xmin::text::bigint > ?

-- [RetrieveStructAttributes]
select t.oid as type_id,
       a.attnum as att_position,
       a.attname as att_name,
       pg_catalog.format_type(a.atttypid, a.atttypmod) as att_type
from pg_catalog.pg_type t
     join pg_catalog.pg_attribute a on a.attrelid = t.typrelid
where t.typnamespace = ? and t.xmin::text::bigint > ? and t.typtype = 'c' and a.attnum > 0 and not a.attisdropped
order by t.oid, a.attnum

-- [RetrieveEnumLabels90]
select e.enumtypid, array_agg(e.enumlabel order by e.oid)
from pg_catalog.pg_enum e
     join pg_catalog.pg_type t on t.oid = e.enumtypid
where t.typnamespace = ? and t.xmin::text::bigint > ?
group by e.enumtypid

-- [RetrieveEnumLabels91]
select e.enumtypid, array_agg(e.enumlabel order by e.enumsortorder)
from pg_catalog.pg_enum e
     join pg_catalog.pg_type t on t.oid = e.enumtypid
where t.typnamespace = ? and t.xmin::text::bigint > ?
group by e.enumtypid

-- [RetrieveColumns]
select c.oid as table_id,
       a.attnum as column_position,
       a.attname as column_name,
       c.xmin::text::bigint as column_state_number,
       a.atttypmod as type_mod,
       a.attndims as dimensions_number,
       pg_catalog.format_type(a.atttypid, a.atttypmod) as type_spec,
       a.attnotnull as mandatory,
       pg_catalog.pg_get_expr(d.adbin, d.adrelid) as column_default_expression,
       a.attisdropped as column_is_dropped
from pg_catalog.pg_class c
     join pg_catalog.pg_attribute a on a.attrelid = c.oid
     left join pg_catalog.pg_attrdef d on d.adrelid = c.oid and d.adnum = a.attnum
where c.relnamespace = ? and c.relkind in ('r', 'm', 'v') and c.xmin::text::bigint > ?
  and a.attnum > 0 and not a.attisdropped
order by c.oid, a.attnum

-- [RetrieveIndices]
select c.oid as table_id,
       c.relkind as table_kind,
       ic.relname as index_name,
       ic.oid as index_id,
       i.indisunique as is_unique,
       i.indisprimary as is_primary,
       i.indkey::text as column_positions,
       i.indclass::text as column_operators,
       i.indoption::text as column_options,
       pg_catalog.pg_get_expr(i.indpred, i.indrelid) as predicate
from pg_catalog.pg_index i
     join pg_catalog.pg_class ic on ic.oid = i.indexrelid
     join pg_catalog.pg_class c on c.oid = i.indrelid
where c.relnamespace = ? and ic.xmin::text::bigint > ?

-- [RetrieveConstraints]
select k.conrelid as table_id,
       k.oid as con_id,
       k.conname as con_name,
       c.relkind as table_kind,
       k.contype as con_kind,
       k.conkey::text as con_columns,
       k.conindid as index_id,
       k.confrelid as ref_table_id,
       pg_catalog.pg_get_expr(k.conbin, k.conrelid) as con_expression
from pg_catalog.pg_constraint k
     join pg_catalog.pg_class c on c.oid = k.conrelid
where c.relnamespace = ? and k.contype in ('p', 'u', 'f', 'c') and k.xmin::text::bigint > ?
order by case k.contype when 'p' then 1 when 'u' then 2 when 'f' then 3 else 4 end, k.conname

-- [RetrieveUsedArgumentTypes]
with params as (select cast(? as oid) as ns, cast(? as bigint) as tx)
select t.oid, pg_catalog.format_type(t.oid, null)
from pg_catalog.pg_type t
where t.oid in (select unnest(coalesce(f.proallargtypes, f.proargtypes::oid[])) from pg_catalog.pg_proc f, params p where f.pronamespace = p.ns
                union
                select f.prorettype from pg_catalog.pg_proc f, params p where f.pronamespace = p.ns
                union
                select o.oprleft from pg_catalog.pg_operator o, params p where o.oprnamespace = p.ns
                union
                select o.oprright from pg_catalog.pg_operator o, params p where o.oprnamespace = p.ns
                union
                select o.oprresult from pg_catalog.pg_operator o, params p where o.oprnamespace = p.ns)

-- [RetrieveRoutines]
select f.proname as r_name,
       f.oid as r_id,
       f.xmin::text::bigint as r_state_number,
       l.lanname as lang,
       f.proargnames as arg_names,
       f.proargmodes::text[] as arg_modes,
       f.proargtypes::oid[] as in_arg_types,
       f.proallargtypes as all_arg_types,
       pg_catalog.pg_get_expr(f.proargdefaults, 0) as arg_defaults,
       f.provariadic as arg_variadic_id,
       case when f.prokind = 'p' then 0 else f.prorettype end as ret_type_id,
       f.proretset as ret_set,
       f.prokind = 'a' as is_aggregate,
       f.prokind = 'w' as is_window,
       f.provolatile as volatile_kind
from pg_catalog.pg_proc f
     join pg_catalog.pg_language l on l.oid = f.prolang
where f.pronamespace = ? and f.xmin::text::bigint > ?

-- [RetrieveOperators]
select o.oid as op_id,
       o.oprname as op_name,
       o.oprkind as op_kind,
       o.oprleft as arg_left_type_id,
       o.oprright as arg_right_type_id,
       o.oprresult as arg_result_type_id,
       case when o.oprcode = 0 then null else o.oprcode::regproc::text end as func_main
from pg_catalog.pg_operator o
where o.oprnamespace = ? and o.xmin::text::bigint > ?

-- [RetrieveRules]
select r.ev_class as table_id,
       r.oid as rule_id,
       r.xmin::text::bigint as rule_state_number,
       r.rulename as rule_name,
       case r.ev_type when '2' then 'U' when '3' then 'I' when '4' then 'D' end as rule_event_code,
       r.ev_enabled as rule_fire_mode,
       r.is_instead as rule_is_instead
from pg_catalog.pg_rewrite r
     join pg_catalog.pg_class c on c.oid = r.ev_class
where c.relnamespace = ? and r.xmin::text::bigint > ? and r.ev_type <> '1'

-- [RetrieveDescriptions]
select d.objoid as table_id,
       d.objsubid as column_position,
       d.description
from pg_catalog.pg_description d
     join pg_catalog.pg_class c on c.oid = d.objoid
where d.classoid = 'pg_catalog.pg_class'::regclass and c.relnamespace = ? and c.xmin::text::bigint > ?
order by d.objoid, d.objsubid

-- [RetrieveViewSources]
select c.relname as view_name,
       pg_catalog.pg_get_viewdef(c.oid) as source_text
from pg_catalog.pg_class c
where c.relnamespace = ? and c.relkind = 'v' and c.xmin::text::bigint > ?
