-- Introspection queries of the SYBASE kind. Each query starts after its "-- [Name]" line.
-- #CAT stands for the owner of the system tables of the database ("dbo", or "[db].dbo" for another database than
-- the current one). The parameter of the schema queries is the schema (user) id.

-- [Now]
select getdate()

-- [ListDatabases]
select dbid as id, name
from master.dbo.sysdatabases
order by case when name = db_name() then 0 else 1 end, name

-- [ListSchemas]
select uid as id, name
from #CAT.sysusers
where uid < 16384 or uid = 1
order by case when uid = user_id() then 0 else 1 end, name

-- [RetrieveSchemas]
select uid, name
from #CAT.sysusers

-- [RetrieveMajorNames]
select id, substring(type, 1, 1) as type, name, isnull(schemacnt, 0) as state_nr
from #CAT.sysobjects
where uid = ? and type in ('S ', 'U ', 'V ', 'F ', 'P ')

-- [RetrieveProcedures]
select distinct o.id, c.number as procedure_position
from #CAT.sysobjects o
     join #CAT.syscomments c on c.id = o.id
where o.uid = ? and o.type = 'P '
order by o.id, c.number

-- [RetrieveColumnsAndArguments]
select c.id,
       c.number as procedure_position,
       c.colid,
       c.name,
       t.name as type_name,
       c.length,
       case when t.variable = 1 then 1 else 0 end as variable,
       isnull(c.prec, 0) as prec,
       isnull(c.scale, 0) as scale,
       c.status as bits1,
       isnull(c.status2, 0) as bits2
from #CAT.sysobjects o
     join #CAT.syscolumns c on c.id = o.id
     left join #CAT.systypes t on t.usertype = c.usertype
where o.uid = ? and o.type in ('S ', 'U ', 'V ', 'F ', 'P ')
order by c.id, c.number, c.colid

-- [RetrieveDefaults]
select c.id, c.colid as position, m.text
from #CAT.sysobjects o
     join #CAT.syscolumns c on c.id = o.id
     join #CAT.syscomments m on m.id = c.cdefault
where o.uid = ? and c.cdefault <> 0
order by c.id, c.colid, m.colid

-- [RetrieveIndices]
select i.id, i.indid as position, i.name, i.status as bits1, i.status2 as bits2, i.keys1, i.keys2
from #CAT.sysobjects o
     join #CAT.sysindexes i on i.id = o.id
where o.uid = ? and o.type in ('S ', 'U ') and i.indid > 0 and i.indid < 255
order by i.id, i.indid

-- [RetrieveForeignKeys]
select r.constrid as source_constraint_id,
       r.tableid as source_table_id,
       r.reftabid as target_table_id,
       r.indexid as target_index_position,
       r.keycnt as involved_columns_count,
       object_name(r.constrid) as source_constraint_name,
       r.fokey1 as column_position_1,
       r.fokey2 as column_position_2,
       r.fokey3 as column_position_3,
       r.fokey4 as column_position_4
from #CAT.sysobjects o
     join #CAT.sysreferences r on r.tableid = o.id
where o.uid = ?

-- [RetrieveForeignKeysWideColumnLists]
select r.constrid, r.fokey1, r.fokey2, r.fokey3, r.fokey4, r.fokey5, r.fokey6, r.fokey7, r.fokey8,
       r.fokey9, r.fokey10, r.fokey11, r.fokey12, r.fokey13, r.fokey14, r.fokey15, r.fokey16
from #CAT.sysobjects o
     join #CAT.sysreferences r on r.tableid = o.id
where o.uid = ? and r.keycnt > 4

-- [RetrieveChecks]
select c.tableid as table_id,
       c.constrid as constraint_id,
       object_name(c.constrid) as constraint_name,
       m.text as definition,
       c.colid as column_position
from #CAT.sysobjects o
     join #CAT.sysconstraints c on c.tableid = o.id
     join #CAT.syscomments m on m.id = c.constrid
where o.uid = ? and c.status & 128 = 128
order by c.tableid, c.constrid, m.colid

-- [RetrieveTriggers]
select o.id as table_id, o.instrig as trig_id, object_name(o.instrig) as trig_name, 'I' as event_code, 'A' as turn_code
from #CAT.sysobjects o
where o.uid = ? and o.instrig <> 0
union all
select o.id, o.updtrig, object_name(o.updtrig), 'U', 'A'
from #CAT.sysobjects o
where o.uid = ? and o.updtrig <> 0
union all
select o.id, o.deltrig, object_name(o.deltrig), 'D', 'A'
from #CAT.sysobjects o
where o.uid = ? and o.deltrig <> 0
