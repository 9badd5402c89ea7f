/*
 * Web endpoint that answers GET requests for a table's parameters, identified by an agreement id
 * and a grid id. It loads the stored parameters through the table parameters service and copies
 * the header name and each column's id, parameter and type into REST models, which the response
 * body carries back to the caller.
 */
package com.valdador.client.tableparams;

import com.valdador.client.tableparams.model.ColumnParametersModel;
import com.valdador.client.tableparams.model.TableParametersModel;
import com.valdador.client.tableparams.service.TableParametersService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller that returns parameters of a table as a REST model.
 *
 */
@Controller
@RequestMapping(value = "/tables/parameters")
public class TableParametersController {

	@Autowired
	private TableParametersService tps;

	@RequestMapping(value = "getTableParams", method = RequestMethod.GET)
	@ResponseBody
	public TableParametersREST getTableParameters(String agreementId, String gridId) {
		TableParametersREST tableParametersREST = new TableParametersREST();
		
		TableParametersModel tableParameters = tps.getByAgreementAndTableId(agreementId, gridId);
		if(tableParameters != null) {
			tableParametersREST.setAnyResult(true);
			tableParametersREST.setTableHeaderName(tableParameters.getTableHeaderName());
			
			List<ColumnParametersREST> columnParametersRESTList = new ArrayList<ColumnParametersREST>();
			for(ColumnParametersModel columnParameters : tableParameters.getColumnParameters()) {
				ColumnParametersREST cpREST = new ColumnParametersREST();
				cpREST.setColumnId(columnParameters.getColumnId());
				cpREST.setParameter(columnParameters.getParameter());
				cpREST.setVarType(columnParameters.getVarType());
				
				columnParametersRESTList.add(cpREST);
			}
			tableParametersREST.setColumnParametersList(columnParametersRESTList);
		}
				
		return tableParametersREST;
	}

}
