/*
 * Validates the data choosers posted from a form against the process package's data fields and
 * answers with the plain text _OK_ or an error message. doPost merges the two JSON arrays of the
 * variables parameter into one list and builds a single DataChooserValidator from the first
 * chooser's process and activity. It then checks the choosers in order and stops at the first one
 * that fails.
 */
package com.talrarex.servlet;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talrarex.i18n.I18N;
import com.talrarex.util.SharkFunctions;
import com.talrarex.util.XpdlPackageManager;
import com.talrarex.util.dcValidator.DataChooserToValidate;
import com.talrarex.util.dcValidator.DataChooserValidator;
import com.talrarex.util.dcValidator.DcValidationError;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.axis.utils.StringUtils;
import org.apache.log4j.Logger;

public class DataChooserValidatorServlet extends HttpServlet {
	
	private static Logger log = Logger.getLogger(DataChooserValidatorServlet.class);

	public void doPost(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		String message = "";
		boolean check = false;
		I18N oMessage = new I18N(req);
		JsonParser parser = new JsonParser();
		try {
			String variables = req.getParameter("variables");
			// variables must be a JSON array with at least two elements, each a JSON array of
			// chooser objects or null; fewer elements or malformed JSON end in the catch block and
			// the generic message.
			Object obj = parser.parse(variables);
			JsonArray jsArray = (JsonArray) obj;
			ArrayList<DataChooserToValidate> DCs = new ArrayList<DataChooserToValidate>();
			JsonArray singleDCs = new JsonArray();
			if (jsArray.get(0) != null) {
				JsonElement jo = jsArray.get(0);
				// A JSON null leaves singleDCs empty, so that group adds nothing.
				if (!jo.isJsonNull()) {
					singleDCs = (JsonArray) jo;
				}
				for (JsonElement DC : singleDCs) {
					DataChooserToValidate dataChooserToValidate = new DataChooserToValidate((JsonObject)DC);
					DCs.add(dataChooserToValidate);
				}
			}
			if (jsArray.get(1) != null) {
				JsonElement jo = jsArray.get(1);
				// singleDCs is reset so that a null second element does not add the first group
				// again.
				singleDCs = new JsonArray();
				if (!jo.isJsonNull()) {
					singleDCs = (JsonArray) jo;
				}
				for (JsonElement DC : singleDCs) {
					DataChooserToValidate dataChooserToValidate = new DataChooserToValidate((JsonObject)DC);
					DCs.add(dataChooserToValidate);
				}
			}
			DataChooserValidator dcval = null;
			// Set before the loop so that an empty chooser list is answered with _OK_.
			check = true;
			
			String procDefId = null;
			DataChooserToValidate invalidDc = null;
			for (DataChooserToValidate dc : DCs) {
				// The process definition and the validator are built from the first chooser only;
				// later choosers reuse them.
				if (procDefId == null){
					procDefId = SharkFunctions.getProcessDefId(dc.getProcessId());
				}
				if (dcval == null) {
					org.enhydra.shark.xpdl.elements.Package pack = XpdlPackageManager.getInstance().getPackageByProcessDefinitionId(procDefId);
					dcval = new DataChooserValidator(dc.getProcessId(),
							dc.getActivityId(),
							pack.getDataFields());
				}
				log.debug("Waliduje DC o nazwie: "+dc.getName());
				check = dcval.validateDataChooser(dc);
				if (!check) {
					invalidDc = dc;
					break;
				}
			}
			if (invalidDc != null) {
				DcValidationError error = dcval.getValidationError();
				if (error != null) {
					// A chooser belonging to a variable set gets a message naming the set title
					// and row number.
					if (invalidDc.isVariableSetDC()) {
						message = error.getVariableSetMessage(procDefId, invalidDc.getVariableSetTitle(), invalidDc.getRowNr());
					} else {
						message = error.getMessage(procDefId);
					}
				}
			}
			
		} catch (Exception e) {
			check = false;
			log.error(e.getMessage(), e);
		}

		// Covers both an exception and a failed check that left no validation error: the localized
		// generic text is used.
		if (StringUtils.isEmpty(message)) {
			message = oMessage.getString("Lista_rozwijana") + " "
					+ oMessage.getString("posiada_nieprawidlowa_wartosc") + "!";
		}

		PrintWriter pw = resp.getWriter();

		if (check) {
			pw.print("_OK_");
		} else {
			pw.print(message);
		}

	}

}
