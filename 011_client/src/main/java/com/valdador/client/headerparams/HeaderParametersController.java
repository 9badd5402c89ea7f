/*
 * Serves the header parameters of one agreement over HTTP GET at
 * /header/parameters/getHeaderParams. The handler gets the matching entity rows from
 * HeaderParametersService and copies three fields of each into a HeaderParametersREST, so the row
 * id and the agreement id are not part of the response body.
 */
package com.valdador.client.headerparams;

import com.valdador.client.headerparams.model.HeaderParametersModel;
import com.valdador.client.headerparams.service.HeaderParametersService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/header/parameters")
public class HeaderParametersController {

	@Autowired
	private HeaderParametersService hps;

	@RequestMapping(value = { "getHeaderParams" }, method = RequestMethod.GET)
	@ResponseBody
	public List<HeaderParametersREST> getHeaderParameters(String agreementId) {
		List<HeaderParametersREST> headerParametersREST = new ArrayList<>();
		List<HeaderParametersModel> headerParametersList = hps.getParametersData(agreementId);
		// The service returns null rather than an empty list when no row matches, so this check
		// makes the client get an empty list.
		if (headerParametersList != null) {
			for (HeaderParametersModel headerParametersModel : headerParametersList) {
				HeaderParametersREST hpREST = new HeaderParametersREST();
				hpREST.setParameter(headerParametersModel.getParameter());
				hpREST.setDocumentVarId(headerParametersModel.getDocumentVarId());
				hpREST.setVarType(headerParametersModel.getVarType());
				headerParametersREST.add(hpREST);
			}
		}
		return headerParametersREST;
	}
}
