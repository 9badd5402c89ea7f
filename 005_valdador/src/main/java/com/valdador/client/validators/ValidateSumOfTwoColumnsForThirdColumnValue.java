/*
 * Compares a table total against an expected value. The total is every cell of the first column
 * plus those cells of the second column whose row in the third column equals the fourth parameter,
 * ignoring case. Columns arrive as semicolon lists and become Double arrays in which blank cells
 * are null and are skipped by both summing helpers. A total that differs exactly from the fifth
 * parameter adds the message; parse errors are not caught and reach the caller.
 */
package com.valdador.client.validators;

import com.valdador.cuf.math.MathFunctions;
import com.valdador.pwfl.form.stereotype.CustomValidator;
import com.valdador.pwfl.form.util.object.CustomActivityForm;
import com.valdador.pwfl.form.util.object.CustomParameter;
import com.valdador.pwfl.form.util.object.ValidationErrors;
import com.valdador.pwfl.form.validator.CustomValdadorFormValidator;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

@CustomValidator(description = "Walidacja czy suma 1. kolumny i 2. kolumny (dla wartości w 3. kolumnie równych polu 4.) są równe zmiennej do porównania",
		parameters = {"1. kolumna", "2. kolumna", "3. kolumna", "Pole 4.", "Zmienna do porównania", "Komunikat"})
public class ValidateSumOfTwoColumnsForThirdColumnValue implements CustomValdadorFormValidator {
	
	public static Logger log = Logger.getLogger(ValidateSumOfTwoColumnsForThirdColumnValue.class);
	
	@Override
	public void validate(CustomActivityForm form, ValidationErrors errors, CustomParameter... parameters) {
		
		log.debug("Validator ValidateSumOfTwoColumnsForThirdColumnValue");
		// Limit -1 keeps trailing empty cells so that every column keeps its full row count and
		// rows stay aligned by index.
		String[]      sFirstColumn               = parameters[0].getValue().split(";",-1);
		Double[]      dFirstColumn               = convertStringArrayToDoubleArray(sFirstColumn);
		String[]      sSecondColumn              = parameters[1].getValue().split(";",-1);
		Double[]      dSecondColumn              = convertStringArrayToDoubleArray(sSecondColumn);
		String[]      sThirdColumn               = parameters[2].getValue().split(";",-1);
		String        sValueForThirdColumn       = parameters[3].getValue();
		Double        dValueToCompare            = Double.valueOf(parameters[4].getValue());
		String        sMessage                   = parameters[5].getValue();
		
		// Example: columns "10;5", "3;4" and "A;B", value "a" and expected 18 give 10 + 5 + 3 =
		// 18, so there is no error.
		if(MathFunctions.add
				(getArrayElemntsSum(dFirstColumn).doubleValue() ,
			     getArraySumForSecondArrayEqValue(dSecondColumn,sThirdColumn,sValueForThirdColumn).doubleValue()) != dValueToCompare.doubleValue())
			errors.addGlobalError(sMessage);
		
	}
	
	// Iterates over the first array's length, so the second array needs at least as many entries.
	Double getArraySumForSecondArrayEqValue(Double[] FirstArray, String[] SecondArray, String Value){
		Double dSum = 0.0;
		for(int i=0;i<FirstArray.length;i++){
			if(SecondArray[i].compareToIgnoreCase(Value)==0){
				 if(FirstArray[i] != null)
					 dSum =  MathFunctions.add(dSum.doubleValue(), FirstArray[i].doubleValue());
			}
		}
		return dSum;
	}
	
	Double[] convertStringArrayToDoubleArray(String[] Array){
		Double[] dResultArray = new Double[Array.length];
		for(int i=0; i<Array.length; i++){
			if(StringUtils.isNotBlank(Array[i]))
			    dResultArray[i] = Double.parseDouble(Array[i]);
		}
		return dResultArray;
	}
	
	
	
	// Null entries from blank cells are skipped, so an all-blank column sums to 0.0.
	Double getArrayElemntsSum(Double[] Array){
		Double Sum=0.0;
		for(Double x:Array ){
		if(x != null)
			Sum = MathFunctions.add(Sum.doubleValue(), x.doubleValue());
		}
		return Sum;
	}

}
