/*
 * Checks the rows of a form table held in process variables. Tools builds the rows from the
 * variable map and the column ids, and a ClientCompareObject can narrow them to a subset; every
 * listed column of a selected row must be non-blank. When emptiness is not allowed, a table with
 * no data raises a global error. The empty-field message text is attached only to the first
 * reported field per instance.
 */
package com.valdador.util.extension.P9001.validators;

import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.util.extension.P9001.tools.Tools;

import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class CustTableValidator
{
	public static Logger log = Logger.getLogger(CustTableValidator.class);
	
	private Map<String,String> mProcessMap;
	private List<Map<String,String>> processValues;
	private boolean bMayBeEmpty;
	private String sTableId;
	private List<String> aColumnIds;
	private String sTableName;

	private ClientCompareObject compareObject;
	
	private boolean isAddErrorComment = false;
	
	public CustTableValidator(Map<String,String> mProcessMap, boolean bMayBeEmpty, String sTableId, List<String> aColumnIds, String sTableName)
	{
		this.processValues = Tools.convertFromMapStringToListOfMaps(mProcessMap, aColumnIds);
		this.mProcessMap = mProcessMap;
		this.bMayBeEmpty = bMayBeEmpty;
		this.sTableId = sTableId;
		this.aColumnIds = aColumnIds;
		this.sTableName = sTableName;
		this.isAddErrorComment = false;
		this.compareObject = null;
	}
	
	public void setClientCompareObject(ClientCompareObject clientCompareObject)
	{
		this.compareObject = clientCompareObject;
		// The compare column is added to the caller's own column list, which is stored rather than
		// copied, and the rows are rebuilt so that each record carries this column. As a result
		// the compare column is also required to be non-blank in selected rows.
		String sCompareObjectId = compareObject.getCompareFieldId();
		if ( !aColumnIds.contains(sCompareObjectId) )
		{
			aColumnIds.add(sCompareObjectId);
			this.processValues = Tools.convertFromMapStringToListOfMaps(mProcessMap, aColumnIds);
		}
	} 
	
	public void validate(ValidationErrors validationErrors)
	{
		if ( !bMayBeEmpty ) this.checkIsEmpty(validationErrors);
		this.checkFieldsAreSupplement(validationErrors);
	}
	
	private void checkFieldsAreSupplement( ValidationErrors validationErrors )
	{
		int rowNum = 0;
		for ( Map<String,String> record : processValues )
		{
			boolean validateRecord = this.checkValidateRecord(record);
			// rowNum counts every row, selected or not, so reported row indices match the row's
			// position in the table.
			if ( validateRecord ) this.validateFields(validationErrors, record, rowNum);
			rowNum++;
		}
	}
	
	private boolean checkValidateRecord(Map<String,String> record)
	{
        boolean result = false;
        if ( compareObject != null )
        {
            // With a compare object, a row is checked only if compareWith accepts its
            // compare-column value; without one, every row is checked.
            String sValueToCompare = record.get(compareObject.getCompareFieldId());
            boolean compareResult = compareObject.compareWith(sValueToCompare);
            if ( compareResult )
                result = true;
        }
        else
            result = true;
        return result;
	}
	
	private void validateFields(ValidationErrors validationErrors, Map<String,String> record, int rowNum)
	{
        for ( String columnId : aColumnIds )
        {
            // Each record must hold a non-null value for every column id; a whitespace-only value
            // counts as empty.
            String sRecordValue = record.get(columnId);              
            if ( sRecordValue.trim().isEmpty() )
            {
            	String sErrorMsg = this.setErrorCommentAboutEmptyField();
                validationErrors.addVariableSetFieldError(sTableId, rowNum, columnId, sErrorMsg);
            }
        }          		
	}

	private String setErrorCommentAboutEmptyField()
	{
		// The flag is never reset, so only the first empty field reported by this instance gets
		// the message, and later ones get an empty string.
		if ( this.isAddErrorComment )
			 return "";
		this.isAddErrorComment = true;
		return sTableName + " musi mieć uzupełnione wszystkie pola zaznaczone na czerwono";
	}
	
	private void checkIsEmpty(ValidationErrors validationErrors)
	{
		boolean isEmpty = true;
		// The table counts as non-empty as soon as any column's raw variable is a non-empty
		// string, so each column id must be present in the variable map.
		for ( String columnId : aColumnIds )
		{
			String sValue = mProcessMap.get(columnId);
			if ( !sValue.isEmpty() )
			{
				isEmpty = false;
				break;
			}				
		}
		if ( isEmpty )
			validationErrors.addGlobalError(sTableName + " musi zawierać przynajmniej jeden wiersz");
	}
}
