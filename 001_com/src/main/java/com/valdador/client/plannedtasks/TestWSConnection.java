/*
 * Scheduled task that tries one login to the SOAP web service through SoapClient. It writes the
 * resulting session id, or the failure, to the task log.
 */
package com.valdador.client.plannedtasks;

import com.talrarex.util.scheduledTasks.AbstractAdvancedTask;
import com.talrarex.util.scheduledTasks.annotation.AdvancedTask;
import com.valdador.client.integration.selvalor.SoapClient;

import java.io.IOException;
import java.net.MalformedURLException;

import javax.xml.soap.SOAPException;

public class TestWSConnection extends AbstractAdvancedTask {
	
	@AdvancedTask(name = "Test połączenia z web servicem Selvalor.", description = "Próba zalogowania.")
	public void tesConnection() {
		SoapClient soapClient = new SoapClient();
		String sessionId;
		try {
			sessionId = soapClient.login();
			// An empty session id counts as a failed login even though no exception was thrown.
			if (sessionId.isEmpty()) {
				this.taskLog.error("Nie udało się zalogować do web service'u.");
			} else {
			this.taskLog.info("Udało się zalogować do web service'u, id sesji: "+sessionId);
			}
		} catch(UnsupportedOperationException e) {
			this.taskLog.error("Błąd logowania: ", e);
		} catch(MalformedURLException e) {
			// MalformedURLException is a subclass of IOException, so it must be caught before the
			// IOException branch. No exception is rethrown, and the task completes normally either
			// way.
			this.taskLog.error("Błąd logowania: ", e);
		} catch(SOAPException e) {
			this.taskLog.error("Błąd logowania: ", e);
		} catch(IOException e) {
			this.taskLog.error("Błąd I/O: ", e);
		}
	}
}
