/*
 * Finds workflow processes through native SQL over a per-definition index table, named pm_idx_
 * followed by the process definition id and joined to the processes table. Every findByIndexes
 * overload funnels into one private method, and the map overloads first turn each entry into a
 * SimpleIndexFilter. Index metadata from ProcessService drives both the selected columns and their
 * Hibernate types, and ProcessTransformer turns the rows into Process objects. In counted mode a
 * first query pages distinct process ids, the main query is restricted to those ids, and a count
 * query reports the unpaged total.
 */
package com.valdador.pwfl.workflow.process.internal;

import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.FilterOperator;
import com.valdador.pwfl.search.Sorter;
import com.valdador.pwfl.search.sql.SQLBuilder;
import com.valdador.pwfl.support.BaseDao;
import com.valdador.pwfl.util.BaseFinderImpl;
import com.valdador.pwfl.util.QueryExecutor;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityEntity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.process.IndexType;
import com.valdador.pwfl.workflow.process.Process;
import com.valdador.pwfl.workflow.process.ProcessDao;
import com.valdador.pwfl.workflow.process.ProcessEntity;
import com.valdador.pwfl.workflow.process.ProcessFinder;
import com.valdador.pwfl.workflow.process.ProcessIndex;
import com.valdador.pwfl.workflow.process.ProcessService;
import com.valdador.pwfl.workflow.process.exception.IndexTypeNotSupportedException;
import com.valdador.pwfl.workflow.process.search.IndexFilter;
import com.valdador.pwfl.workflow.process.search.SimpleIndexFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.SQLQuery;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.type.StandardBasicTypes;
import org.hibernate.type.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service("processFinder")
@Transactional
public class ProcessFinderImpl extends BaseFinderImpl<Process, Long, ProcessDao> implements ProcessFinder {

    /**
     * findProcessIdsByIndexes writes the same prefix inline, so both must change together.
     */
    private final String processIndexTablePrefix = "pm_idx_";
    private final static Logger log = LoggerFactory.getLogger(ProcessFinderImpl.class);
    @Autowired
    private QueryExecutor qe;
    @Autowired
    private ActivityFinder af;
    @Autowired
    private ProcessDao processDao;
    @Autowired
    private ProcessService ps;

    /**
     * Sets the base class type to the concrete entity ProcessEntity, while the generic parameter
     * names the Process type.
     */
    public ProcessFinderImpl() {
        super.type = ProcessEntity.class;
    }

    @Override
    public List<Process> findByIndexes(String processDefId, List<IndexFilter> indexFilters, String... joins) {
        // The cast holds because count is false, so the core method returns the plain list.
        return (List<Process>) findByIndexes(processDefId, indexFilters, null, null, null, false, joins);
    }

    public List<Process> findByIndexes(String processDefId, List<IndexFilter> indexFilters, List<Sorter> sorters, String... joins) {
        return (List<Process>) findByIndexes(processDefId, indexFilters, sorters, null, null, false, joins);
    }

    /**
     * start and limit page distinct process ids rather than joined rows, and the total counts
     * distinct process ids that match the filters.
     */
    public CountedResult<Process> findByIndexes(String processDefId, List<IndexFilter> indexFilters, List<Sorter> sorters,
                                                Integer start, Integer limit, String... joins) {
        return (CountedResult<Process>) findByIndexes(processDefId, indexFilters, sorters, start, limit, true, joins);
    }

    public List<Process> findByIndexes(String processDefId, Map<String, Object> indexes, String... joins) {
        return (List<Process>) findByIndexes(processDefId, buildFilters(indexes), null, null, null, false, joins);
    }

    public List<Process> findByIndexes(String processDefId, Map<String, Object> indexes, List<Sorter> sorters, String... joins) {
        return (List<Process>) findByIndexes(processDefId, buildFilters(indexes), sorters, null, null, false, joins);
    }

    public CountedResult<Process> findByIndexes(String processDefId, Map<String, Object> indexes, List<Sorter> sorters,
                                                Integer start, Integer limit, String... joins) {
        return (CountedResult<Process>) findByIndexes(processDefId, buildFilters(indexes), sorters, start, limit, true, joins);
    }

    @Override
    public List<String> findProcessIdsByIndexes(String processDefId, Map<String, Object> indexes) {
        // processDefId becomes part of the table name, and filters are added only for a non-empty
        // map because buildFilters cannot take null. Unlike findByIndexes, the values go in
        // without boolean-to-string conversion.
        String query = "select distinct processid from pm_idx_" + processDefId;
        SQLBuilder builder = new SQLBuilder();
        builder.setQuery(query);
        if (indexes != null && !indexes.isEmpty()) {
            setFilters(builder, buildFilters(indexes));
        }
        log.debug("Wykonuje zapytanie: " + query);
        builder.addScalar("processid", StandardBasicTypes.STRING);
        SQLQuery sql = qe.createSQLQuery(builder);
        return qe.list(sql);
    }

    public List<Process> findByProcessDefinitionId(String processDefId) {
        DetachedCriteria dc = DetachedCriteria.forClass(ProcessEntity.class);
        // The alias joins the processDefinition association so its processDefinitionId can be
        // filtered.
        dc = dc.createAlias("processDefinition", "processDefinition");
        dc.add(Restrictions.eq("processDefinition.processDefinitionId", processDefId));
        return findByCriteria(dc);
    }

    public String findProcessIdByActivityId(String activityId) {
        DetachedCriteria dc = DetachedCriteria.forClass(ActivityEntity.class);
        dc.add(Restrictions.eq("activityId", activityId));
        // Looks up the single activity with that id through ActivityFinder and returns its process
        // id.
        Activity act = af.findOne(dc);
        return act.getProcessId();
    }

    @Autowired
    public void setDao(ProcessDao dao) {
        super.dao = (BaseDao) dao;
    }

    private Object findByIndexes(String processDefId, List<IndexFilter> indexFilters, List<Sorter> sorters, Integer start, Integer limit,
                                 boolean count, String... joins) {
        // Order matters: the select text uses only index ids, but convertIndexValues must run
        // before defineBuilder, because it retypes DATE indexes to STRING and addScalars reads
        // those types.
        List<ProcessIndex> indexes = ps.getProcessIndexes(processDefId);
        String query = buildQuery(processDefId, indexes, joins);
        convertIndexValues(indexes, indexFilters);
        String countQuery = buildCountQuery(processDefId, indexes, joins);
        IndexFilter ii = null;
        if (count) {
            // Copies the list so the IN filter added by addLimitFilter does not end up in the
            // caller's list.
            indexFilters = new ArrayList<IndexFilter>(indexFilters);
            ii = addLimitFilter(processDefId, indexFilters, indexes, start, limit, joins);
        }
        SQLBuilder builder = defineBuilder(query, indexFilters, indexes);
        SQLQuery sql = qe.createSQLQuery(builder);
        // Binds the {processtab.*} placeholder in the select to ProcessEntity columns.
        sql.addEntity("processtab", ProcessEntity.class);
        sql.setResultTransformer(new ProcessTransformer(indexes, processDefId));
        List<Process> list = sql.list();
        if (count) {
            // Drops the page's IN filter so the count query, rebuilt with the remaining filters,
            // covers every matching process. With start 20 and limit 10, the list holds rows for
            // at most ten process ids, while the total may be far larger.
            builder.getFilters().remove(ii);
            countQuery = builder.buildQuery(countQuery);
            builder.setCountQuery(countQuery);
            Long total = qe.count(builder);
            return new CountedResult<Process>(total, list);
        } else {
            return list;
        }
    }

    private IndexFilter addLimitFilter(String processDefId, List<IndexFilter> indexFilters, List<ProcessIndex> indexes, Integer start,
                                       Integer limit, String[] joins) {
        // Runs the id query with the caller's filters and the page bounds, then appends an IN
        // filter on processid that holds that page of ids, and returns the filter so it can be
        // removed later.
        String procIdQuery = buildProcIdQuery(processDefId, indexes, joins);
        List<String> procIds = getProcIds(procIdQuery, indexFilters, indexes, start, limit);
        IndexFilter ii = new SimpleIndexFilter("processid", procIds, FilterOperator.IN);
        indexFilters.add(ii);
        return ii;
    }

    private List<String> getProcIds(String procIdQuery, List<IndexFilter> indexFilters, List<ProcessIndex> indexes, Integer start, Integer limit) {
        SQLBuilder builder = new SQLBuilder();
        builder.setQuery(procIdQuery);
        setFilters(builder, indexFilters);
        builder.addScalar("processid", StandardBasicTypes.STRING);
        // start and limit go to the query executor, so paging applies to distinct ids.
        SQLQuery sql = qe.createSQLQuery(builder, start, limit);
        return sql.list();

    }


    private SQLBuilder defineBuilder(String query, List<IndexFilter> indexFilters,
                                     List<ProcessIndex> indexes) {
        SQLBuilder builder = new SQLBuilder();
        builder.setQuery(query);
        setFilters(builder, indexFilters);
        addScalars(builder, indexes);
        return builder;
    }

    private void setFilters(SQLBuilder builder, List<IndexFilter> indexFilters) {
        for (IndexFilter indexFilter : indexFilters) {
            builder.addFilter(indexFilter);
        }
    }

    private String buildQuery(String processDefId, List<ProcessIndex> indexes,
                              String[] joins) {

        StringBuilder query = new StringBuilder();
        buildProcessSelect(query, processDefId, indexes, joins);
        buildJoins(query, joins);
        log.debug("Base query: {}", query);
        return query.toString();
    }

    private String buildProcIdQuery(String processDefId, List<ProcessIndex> indexes,
                                    String[] joins) {
        StringBuilder query = new StringBuilder();
        query.append("select distinct processid  ");
        buildFrom(query, processDefId);
        buildJoins(query, joins);
        log.debug("Base processId query: {}", query);
        return query.toString();
    }

    private String buildCountQuery(String processDefId,
                                   List<ProcessIndex> indexes, String[] joins) {
        StringBuilder query = new StringBuilder();
        // Counts distinct process ids, the same unit the id query pages by, so the total and the
        // page agree.
        query.append("select count(distinct processid) as cnt ");
        buildFrom(query, processDefId);
        buildJoins(query, joins);
        log.debug("Base count query: {}", query);
        return query.toString();
    }

    private void buildJoins(StringBuilder query, String[] joins) {
        // The aliases processtab and idx must match addEntity in findByIndexes and the alias
        // written by buildFrom.
        query.append("join processes processtab on processtab.id=idx.processid ");
    }

    private void addScalars(SQLBuilder builder, List<ProcessIndex> indexes) {
        // idxid and idxprocessid are the aliases written by buildProcessSelect; each index column
        // follows, typed by getIndexType.
        builder.addScalar("idxid", StandardBasicTypes.LONG);
        builder.addScalar("idxprocessid", StandardBasicTypes.STRING);
        for (ProcessIndex idx : indexes) {
            builder.addScalar(idx.getId(), getIndexType(idx.getType()));
        }
    }

    private Type getIndexType(IndexType type) {
        // BOOLEAN is read as STRING, matching convertIndexValues, which turns boolean filter
        // values into strings; any other unlisted type, or null, throws
        // IndexTypeNotSupportedException.
        if (type == IndexType.DATE) {
            return StandardBasicTypes.DATE;
        } else if (type == IndexType.DOUBLE) {
            return StandardBasicTypes.DOUBLE;
        } else if (type == IndexType.INTEGER) {
            return StandardBasicTypes.INTEGER;
        } else if (type == IndexType.STRING) {
            return StandardBasicTypes.STRING;
        } else if (type == IndexType.BOOLEAN) {
            return StandardBasicTypes.STRING;
        } else {
            throw new IndexTypeNotSupportedException(type);
        }
    }

    private void buildProcessSelect(StringBuilder query, String processDefId, List<ProcessIndex> indexes, String[] joins) {
        // For processDefId inv with indexes amount and status this yields: select distinct
        // idx.processid as idxprocessid,idx.id as idxid, amount as amount,status as status,
        // {processtab.*}  from pm_idx_inv idx. The comma after the last index is followed by the
        // entity placeholder.
        query.append("select distinct idx.processid as idxprocessid,idx.id as idxid, ");
        for (ProcessIndex pi : indexes) {
            query.append(pi.getId());
            query.append(" as ");
            query.append(pi.getId());
            query.append(",");
        }
        query.append(" {processtab.*} ");
        buildFrom(query, processDefId);
    }

    private void buildFrom(StringBuilder query, String processDefId) {
        query.append(" from ");
        query.append(processIndexTablePrefix);
        query.append(processDefId);
        query.append(" idx ");
    }

    private List<IndexFilter> buildFilters(Map<String, Object> indexes) {
        List<IndexFilter> filters = new ArrayList<IndexFilter>();
        // One filter per entry, built with SimpleIndexFilter's two-argument constructor; a null
        // map throws NullPointerException.
        for (String id : indexes.keySet()) {
            filters.add(new SimpleIndexFilter(id, indexes.get(id)));
        }
        return filters;
    }

    private void convertIndexValues(List<ProcessIndex> indexes,
                                    List<IndexFilter> filters) {
        // Mutates its arguments: DATE indexes are retyped to STRING in the ProcessIndex objects,
        // and values of SimpleIndexFilter filters on BOOLEAN indexes become strings, so
        // Boolean.TRUE becomes true. Null values and other filter kinds are left as they are.
        List<String> booleanIndexes = new ArrayList<String>();
        for (ProcessIndex index : indexes) {
            if (index.getType() == IndexType.BOOLEAN) {
                booleanIndexes.add(index.getId());
            } else if (index.getType() == IndexType.DATE) {
                index.setType(IndexType.STRING);
            }
        }
        for (IndexFilter indexFilter : filters) {
            if (indexFilter instanceof SimpleIndexFilter) {
                SimpleIndexFilter filter = (SimpleIndexFilter) indexFilter;
                if (booleanIndexes.contains(filter.getColumn())) {
                    Object value = filter.getValue();
                    if (value != null) {
                        filter.setValue(value.toString());
                    }
                }
            }
        }
    }
}
