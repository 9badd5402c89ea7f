/*
 * Runs as a cancelable scheduled task that copies contractor rows from a named source query into
 * the contractors table. execute fetches the rows through ExecuteQueryDataChooser and treats the
 * first row's keys as the source column names. checkMapping then validates the mapping string
 * against those names and against the table's columns, before any write. updateContractorsTable
 * upserts each record by its mapped contractor_id, and prepareContractorData copies the mapped
 * values. Cancellation is checked before the fetch, after it and before each record, and progress
 * moves through 0.05, 0.45, 0.5 and 1.
 */
package com.valdador.client.integration.plannedtasks;

import com.talrarex.CUF.util.DataChoosers.ExecuteQueryDataChooser;
import com.valdador.client.common.Categories;
import com.valdador.client.datachoosers.models.ContractorsModel;
import com.valdador.client.datachoosers.services.ContractorsService;
import com.valdador.pwfl.administration.scheduledtask.ScheduledTaskDefinitionBuilder;
import com.valdador.pwfl.administration.scheduledtask.annotation.ScheduledTask;
import com.valdador.pwfl.administration.scheduledtask.context.CancelationHandler;
import com.valdador.pwfl.administration.scheduledtask.context.ProgressHolder;
import com.valdador.pwfl.component.annotation.Define;
import com.valdador.pwfl.component.annotation.Param;
import com.valdador.pwfl.core.type.Types;
import com.valdador.pwfl.translation.Translator;

import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;

@ScheduledTask
public class ContractorsIntegration {

	/**
	 * Supplies the destination column names and the lookup, save and update calls for contractor
	 * rows.
	 */
	@Autowired
	private ContractorsService contractorsService;
	
    /**
     * Define parameters
     */
    @Define
    public void definition(ScheduledTaskDefinitionBuilder builder) {
        // The parameter ids declared here match the @Param values on execute, which is how the
        // query name and the mapping string are bound.
        builder.id("contractors-integration-scheduled-task")
        .name("scheduled-task.contractors-integration.name")
        .description("scheduled-task.contractors-integration.desc")
        .category(Categories.AGREEMENTS)
        .cancelable()	
        .parameter() // 1 parameter
            .id("source-query-name-id")
            .name("scheduled-task.contractors-integration.source-query-name.name")
            .description("scheduled-task.contractors-integration.source-query-name.desc")
            .type(Types.STRING)
            .create()
        .parameter() // 2 parameter
            .id("column-mapping-id")
            .name("scheduled-task.contractors-integration.column-mapping.name")
            .description("scheduled-task.contractors-integration.column-mapping-id.desc")
            .type(Types.STRING)
            .create();
    }
    
    /**
     * Execute
     * @param sourceQueryName - source query name (for example get_contractors)
     * @param mapping - mapping between source query column names and destination table column names 
     * for example format [source_query_column:destination_contractors_table_column][source_query_column2:destination_contractors_table_column2]
     */
    public void execute(@Param(value="source-query-name-id") String sourceQueryName,
						@Param(value="column-mapping-id") String mapping,
						CancelationHandler cancelationHandler, Logger logger, 
						ProgressHolder progressHolder, Translator translator) throws Exception {
    	try {
    		//----- get source
    		
    		//prepare parameters for data chooser
    		Map<String, String> criteria = new HashMap<>(); 
            // Both maps are passed unchanged to the result call and to the size call, so the two
            // calls address the same query.
            criteria.put("GetDataChooserContentServlet_parameter_query", "");
            Map<String, String> customKeys = new HashMap<>();
            customKeys.put("NameForQuery", sourceQueryName);
            
            ExecuteQueryDataChooser eqDC = new ExecuteQueryDataChooser();
            progressHolder.setProgress(0.05);
            logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info1"));
			if(!cancelationHandler.isCanceled()) {
				// get data
				List<Map<String,String>> result = eqDC.getDataChooserResult(0, 999999999, "", "", criteria, customKeys);
	            // The size comes from its own call, and this size, not result.size(), decides
	            // below whether any record is processed.
	            int size = eqDC.getDataChooserResultSize(criteria, customKeys);
	            progressHolder.setProgress(0.45);
	            logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info2"));
	            // A null result throws, and the catch logs and rethrows the exception, so the task
	            // fails before any record is touched.
	            if (result == null) {
	            	throw new Exception(translator.getMessage("scheduled-task.contractors-integration.log.error2", sourceQueryName));
	            }
	            if(!cancelationHandler.isCanceled()) {
		            // When the size call reports no rows, nothing is written and the cancel
		            // message is logged, the same as on cancellation.
		            if(size > 0) {
		            	// check mappings
		            	Set<String> sourceColumnIds = result.get(0).keySet();
		            	Set<String> destinationColumnIds = contractorsService.getAllColumns();
		            	// Throws on any bad mapping, which stops the task before the first record
		            	// is written.
		            	checkMapping(mapping, sourceColumnIds, destinationColumnIds, translator);
		            	progressHolder.setProgress(0.5);	
		            	logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info3"));
		        		//---- update destination table
		            	for(Map<String,String> record : result) {
		            		// Cancellation takes effect between records: the current record
		            		// finishes and the remaining ones are skipped.
		            		if(!cancelationHandler.isCanceled()) {
								updateContractorsTable(record, mapping, logger, translator);
							} else {
		            			break;
		            		}
		            	}
		            	// A cancel during the loop skips the final progress update and logs the
		            	// cancel message instead.
		            	if(!cancelationHandler.isCanceled()) {
		            		progressHolder.setProgress(1);	
				    		logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info4"));
		            	} else {
		            		logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info.cancel"));
		            	}
		            } else {
		            	logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info.cancel"));
		            }
	            } else {
	            	logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info.cancel"));
	            }
			} else {
				logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info.cancel"));
			}
    	} catch(Exception e) {
			// Every failure, whether an Exception or an IllegalArgumentException from the checks,
			// is logged with the translated error message and then rethrown unchanged.
			logger.error(translator.getMessage("scheduled-task.contractors-integration.log.error", e.getMessage()));
			throw e;
		}
    }
    /**
     * Check if mapping is valid with source and destination
     */
    private void checkMapping(String mapping, Set<String> sourceColumnIds, Set<String> destinationColumnIds, Translator translator) throws Exception {
    	List<String> srcColumnsList = new ArrayList<String>();
    	List<String> destColumnsList = new ArrayList<String>();
		// matches() must cover the whole string, so the mapping must be one or more [word:word]
		// groups with nothing between or around them; "[ID:contractor_id][NAME:name]" passes,
		// while "[ID:contractor_id] [NAME:name]" fails on the space and throws error1.
		Pattern pattern = Pattern.compile("(\\[\\w+:\\w+\\])+");
		Matcher matcher = pattern.matcher(mapping);
		if (matcher.matches()) {
			// The separator string is a set of characters, so split cuts at every [ or ] and drops
			// the empty pieces: "[ID:contractor_id][NAME:name]" gives "ID:contractor_id" and
			// "NAME:name".
			String[] splitedMappingBySquareBrackets = StringUtils.split(mapping, "[[]]");
			String[] splitedMappingByColon;
			for (String colonColumns : splitedMappingBySquareBrackets) {
				// The pattern admits only pairs with one colon, so each pair yields two tokens.
				splitedMappingByColon = StringUtils.split(colonColumns, ":");
				srcColumnsList.add(splitedMappingByColon[0]);
				destColumnsList.add(splitedMappingByColon[1]);
			}
			// checks columns
			checkColumns(srcColumnsList, sourceColumnIds, translator, true);
			// After both column checks, contractor_id must be one of the destination names,
			// because updateContractorsTable keys every upsert on it.
			checkColumns(destColumnsList, destinationColumnIds, translator, false);
			// contractor_id obligatory
			checkContractorIdOnList(destColumnsList, translator);
		} else {
			throw new Exception(translator.getMessage("scheduled-task.contractors-integration.log.error1"));
		}
    }
    /**
     * Checks if destination column contractor_id exists.
     */
	private void checkContractorIdOnList(List<String> columnsList, Translator translator) {
		// Throws IllegalArgumentException, which execute's catch logs and rethrows the same way as
		// the other failures.
		if (!columnsList.contains("contractor_id")) {
			throw new IllegalArgumentException(translator.getMessage("scheduled-task.contractors-integration.log.error5", "contractor_id"));
		}
	}
	/**
	 * Checks config columns.
	 * @param listToCheck - columns from mapping
	 * @param keysToCheck - all column names
	 * @param isSourceTableColumn true = source table, false = destination table
	 */
	private void checkColumns(List<String> listToCheck, Set<String> keysToCheck, Translator translator, boolean isSourceTableColumn) {
		// Stops at the first unknown name, so a single run reports only one bad column.
		for (String listValue : listToCheck) {
			if (!keysToCheck.contains(listValue)) {
				if (isSourceTableColumn) {
					throw new IllegalArgumentException(translator.getMessage("scheduled-task.contractors-integration.log.error3", listValue));
				} else {
					throw new IllegalArgumentException(translator.getMessage("scheduled-task.contractors-integration.log.error4", listValue));
				}
			}
		}
	}
	/**
	 * Adds the contractor from the record, or updates it if its contractor_id already exists.
	 */
	private void updateContractorsTable(Map<String, String> record, String mapping, Logger logger, Translator translator) {
		// The mapping is split again for every record; checkMapping has already confirmed its
		// shape.
		String[] splitedMappingBySquareBrackets = StringUtils.split(mapping, "[[]]");
		String contractorId = getContractorIdFromRecordByMapping(record, splitedMappingBySquareBrackets);
		// A record whose mapped contractor_id value is null, empty or only whitespace is skipped
		// with no log entry.
		if (!StringUtils.isBlank(contractorId)) {
			// When the lookup returns null, a new contractor is built and saved; otherwise the
			// loaded row is overwritten with the mapped values and updated.
			ContractorsModel result = contractorsService.getByContractorId(contractorId);
			if (result == null) {
				ContractorsModel cm = new ContractorsModel();
				prepareContractorData(cm, record, splitedMappingBySquareBrackets);
				contractorsService.save(cm);
				logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info.add", cm.toString()));
			} else {
				prepareContractorData(result, record, splitedMappingBySquareBrackets);
				contractorsService.update(result);
				logger.info(translator.getMessage("scheduled-task.contractors-integration.log.info.update", result.toString()));
			}
		}
	}
	/**
	 * Copies the mapped record values onto the contractor.
	 */
	private void prepareContractorData(ContractorsModel data, Map<String, String> record, String[] splitedMappingBySquareBrackets) {
		String[] splitedMappingByColon;
		// Each pair copies its source value into the setter chosen by its destination name, and
		// destination names not listed here are ignored. A source column missing from the record
		// yields null.
		for (String colonColumns : splitedMappingBySquareBrackets) {
			splitedMappingByColon = StringUtils.split(colonColumns, ":");
			if (StringUtils.equals("contractor_id", splitedMappingByColon[1])) {
				data.setContractorId(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("name", splitedMappingByColon[1])) {
				data.setName(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("address", splitedMappingByColon[1])) {
				data.setAddress(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("nip", splitedMappingByColon[1])) {
				data.setNip(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("fullname", splitedMappingByColon[1])) {
				data.setFullName(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("court_department_krs_city", splitedMappingByColon[1])) {
				data.setCourtDepartmentKrsCity(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("court_department_krs_no", splitedMappingByColon[1])) {
				data.setCourtDepartmentKrsNo(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("krs_no", splitedMappingByColon[1])) {
				data.setKrsNo(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("bdo_no", splitedMappingByColon[1])) {
				data.setBdoNo(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("seed_capital", splitedMappingByColon[1])) {
				data.setSeedCapital(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("paid_up_capital", splitedMappingByColon[1])) {
				data.setPaidUpCapital(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("is_general_partner", splitedMappingByColon[1])) {
				// Boolean.parseBoolean gives true only for "true" in any letter case; any other
				// text, or null, gives false.
				data.setGeneralPartner(Boolean.parseBoolean(record.get(splitedMappingByColon[0])));
			} else if (StringUtils.equals("pesel", splitedMappingByColon[1])) {
				data.setPesel(record.get(splitedMappingByColon[0]));
			} else if (StringUtils.equals("address_of_residence", splitedMappingByColon[1])) {
				data.setAddressOfResidence(record.get(splitedMappingByColon[0]));
			}
			// This runs inside the loop, so the timestamp is set again for every mapped pair and
			// the time from the last pair is kept.
			data.setModifyTimeStamp(Timestamp.valueOf(LocalDateTime.now()));
		}
	}
	/**
	 * Returns the record value mapped to contractor_id, or null if none is mapped.
	 */
	private String getContractorIdFromRecordByMapping(Map<String, String> record, String[] splitedMappingBySquareBrackets) {
		String[] splitedMappingByColon;
		String contractorId = null;
		for (String colonColumn : splitedMappingBySquareBrackets) {
			splitedMappingByColon = StringUtils.split(colonColumn, ":");
			// The first pair whose destination is contractor_id wins; if there is none, null is
			// returned and the caller skips the record.
			if (StringUtils.equals("contractor_id", splitedMappingByColon[1])) {
				contractorId = record.get(splitedMappingByColon[0]);
				break;
			}
		}
		return contractorId;
	}
}
