/*
 * Reads export switches from the Shark engine properties and checks whether an advanced-search
 * result set is small enough to export. control counts cells as rows times the variables of the
 * first row and compares the count with a limit that can be configured. It returns a
 * DisplaytagExportControlResult that stays successful unless that limit is exceeded.
 */
package com.talrarex.util;

import com.talrarex.i18n.I18N;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;

public class DisplaytagExportController {

    public static Logger log = Logger.getLogger(DisplaytagExportController.class);
	
	/**
	 * These constants are property names meant to be passed to checkOption.
	 */
	public static final String useSystemAdvanceSearchExcelExport = "UseSystemAdvanceSearchExcelExport";
	public static final String useSystemAdvanceSearchCsvExport = "UseSystemAdvanceSearchCsvExport";
	public static final String checkTextAsNumberInAdvanceSearchExport = "CheckTextAsNumberInAdvanceSearchExport";
	public static final String useSystemReportExcelExport = "UseSystemReportExcelExport";
	public static final String useSystemArchiveExcelExport = "UseSystemArchiveExcelExport";

    private I18N i18n;
    
    private final String searchCellsLimitPropName = "SearchCellsLimit";
    private final int iDefaultSearchCellsLimit = 300000;
    
    public DisplaytagExportController() {}
    
    public DisplaytagExportController(I18N i18n) {
    	this.i18n = i18n;
	}

	public boolean checkOption(String option) {
		return checkOption(option, false);
	}
	
	/**
	 * A missing property yields bDefault. Boolean.parseBoolean gives true only for "true" in any
	 * letter case, so any other value gives false.
	 */
	public boolean checkOption(String option, boolean bDefault) {
		String value = Shark.getInstance().getProperties().getProperty(option, String.valueOf(bDefault));
		return Boolean.parseBoolean(value);
	}

	public DisplaytagExportControlResult control(
			List<AdvanceSearchResult> advanceSearchResults) {
		DisplaytagExportControlResult res = new DisplaytagExportControlResult();
		
		if (advanceSearchResults == null || advanceSearchResults.size() == 0) {
			return res;
		}
		
		// The variable count of the first row stands in as the column count for every row.
		ArrayList<AdvanceSearchResult.AdvanceVariable> advanceVariables = advanceSearchResults.get(0).getAlVariables();
		
		if (advanceVariables == null || advanceVariables.size() == 0) return res;
		
		int iSearchCellsLimit = iDefaultSearchCellsLimit;
		// A blank SearchCellsLimit keeps 300000. A non-numeric one is logged and also keeps
		// 300000.
		String searchCellsLimit = Shark.getInstance().getProperties().getProperty(searchCellsLimitPropName);
		if (!StringUtils.isBlank(searchCellsLimit)) {
			try {
				iSearchCellsLimit = Integer.parseInt(searchCellsLimit);
			} catch (NumberFormatException e) {
				log.error(e.getMessage(), e);
			}
		}
		// For example, 1000 rows × 400 variables gives 400000, which is over 300000 and fails,
		// while a product equal to the limit passes. The error text needs i18n, which only the
		// one-argument constructor sets.
		if ((advanceSearchResults.size()*advanceVariables.size()) > iSearchCellsLimit) {
			res.setSuccess(false);
			res.setErrorMessage(i18n.getString("Zbyt_duza_ilosc_danych_do_eksportu") + " " 
					+ i18n.getString("Maksymalna_ilosc_komorek_to") + " "
					+ iSearchCellsLimit + ".");
		}
		
		return res;
	}

	
	/**
	 * This is an inner class and not static, so each instance is tied to a controller instance. It
	 * starts as success with an empty message.
	 */
	public class DisplaytagExportControlResult {
		private boolean success = true;
		private String errorMessage = "";
		
		public boolean isSuccess() {
			return success;
		}

		public void setSuccess(boolean success) {
			this.success = success;
		}

		public String getErrorMessage() {
			return errorMessage;
		}
		
		public void setErrorMessage(String errorMessage) {
			this.errorMessage = errorMessage;
		}
	}
}
