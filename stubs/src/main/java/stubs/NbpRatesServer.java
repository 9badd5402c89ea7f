/*
 * Replacement for the NBP exchange-rate service (api.nbp.pl) on this machine: answers
 * /api/exchangerates/rates/a/{code}/{date}/ and /api/exchangerates/rates/a/{code}/{from}/{to}/
 * from the rates given in the stand-in database's table nbp_rates, in the service's JSON form,
 * and 404 when it has none.
 */
package stubs;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NbpRatesServer {

	private final HttpServer server;

	/** Starts the service on a free port of this machine. */
	public NbpRatesServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/api/exchangerates/rates/", this::answer);
		server.start();
	}

	/** The address that replaces https://api.nbp.pl/api. */
	public String getUrl() {
		return "http://localhost:" + server.getAddress().getPort() + "/api";
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws IOException {
		// table / code / from [/ to]
		String[] path = exchange.getRequestURI().getPath().substring("/api/exchangerates/rates/".length()).split("/");
		byte[] body;
		int status = 404;
		try {
			String code = path[1].toUpperCase();
			List<Map<String, Object>> rates = StandInDatabase.jdbc().queryForList(
					"SELECT CAST(effective_date AS VARCHAR) AS \"effectiveDate\", mid FROM nbp_rates WHERE code = ? AND effective_date BETWEEN ? AND ? ORDER BY effective_date",
					code, Date.valueOf(path[2]), Date.valueOf(path[path.length > 3 ? 3 : 2]));
			Map<String, Object> table = new LinkedHashMap<>();
			table.put("table", path[0].toUpperCase());
			table.put("code", code);
			table.put("rates", rates);
			body = new ObjectMapper().writeValueAsBytes(table);
			status = rates.isEmpty() ? 404 : 200;
		} catch (RuntimeException e) {
			status = 400;
			body = ("400 BadRequest - " + e.getMessage()).getBytes(StandardCharsets.UTF_8);
		}
		if (status == 404) {
			body = "404 NotFound - Not Found - Brak danych".getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", status == 200 ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
