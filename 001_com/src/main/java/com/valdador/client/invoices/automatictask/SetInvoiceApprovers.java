/*
 * Chooses three tiers of invoice approvers and the required acceptance level for the users who
 * describe an invoice, using acceptance matrices held in an external MySQL database. execute turns
 * the semicolon-separated owner logins into platform users. For each position of each user, it
 * picks a matrix row by the invoice's absolute net value. A position listed in the position matrix
 * uses that matrix; otherwise, if the position's organizational unit has no sub-units, the
 * department matrix for the company is used. The approvers found are gathered into three sets and
 * written back as semicolon-separated strings, and the acceptance level is raised to the highest
 * matched level, never lowered.
 */
package com.valdador.client.invoices.automatictask;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.OrganizationalUnitFinder;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.search.CountedResult;
import com.valdador.pwfl.search.hibernate.HibernateFilter;
import com.valdador.pwfl.search.hibernate.SimpleHibernateFilter;
import com.valdador.pwfl.util.FinderFactory;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.enhydra.shark.Shark;
import org.enhydra.shark.api.internal.toolagent.AppParameter;
import org.skife.jdbi.v2.DBI;
import org.skife.jdbi.v2.Handle;
import org.skife.jdbi.v2.Query;
import org.skife.jdbi.v2.tweak.VoidHandleCallback;

public class SetInvoiceApprovers {
	public static Logger log = Logger.getLogger(SetInvoiceApprovers.class);

	/**
	 * Finders are obtained once at class load and shared by all calls.
	 */
	private static UserFinder userFinder = FinderFactory.getUserFinder();
	private static OrganizationalUnitFinder ouFinder = FinderFactory.getOrganizationalUnitFinder();

	/**
	 * Connection properties are read once during class initialization and used for every DBI
	 * created in execute.
	 */
	private static final String URL = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_URL");
	private static final String USER = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_USER");
	private static final String PASSWORD = Shark.getInstance().getProperties().getProperty("EXTERNAL_BASE_PASSWORD");

	public static void execute(AppParameter positionOwners, AppParameter acceptingUsersI, AppParameter acceptingUsersII,
			AppParameter acceptingUsersIII, AppParameter acceptanceLevel, AppParameter netValue,
			AppParameter companySymbol) {
		log.info("*** SetInvoiceApprovers application ***");
		Double dNetValue;

		registerDriver();
		String sDescribingUsers = (String) positionOwners.the_value;
		// Owners arrive as logins separated by ";"; the set drops duplicates, so "a;b;a" looks up
		// a and b once each.
		String[] aDescribingUsers = sDescribingUsers.split(";");
		Set<String> describingUsers = new HashSet<String>();
		// The absolute value is used, so a net value of -3000 is matched against the thresholds as
		// 3000.
		dNetValue = (Double) netValue.the_value;
		if (dNetValue < 0) {
			dNetValue = -dNetValue;
		}
		for (String user : aDescribingUsers) {
			describingUsers.add(user);
		}
		DBI dbi = new DBI(URL, USER, PASSWORD);

		try {
			// The whole position matrix is loaded once per call and then filtered in memory for
			// each position.
			List<Map<String, Object>> acceptanceMatrixForPositions = getAcceptanceMatrixForPositions(dbi);
			List<User> owners = getOwnersAsUsers(describingUsers);
			Map<String, Object> acceptanceMap = getAcceptanceLevelAndAccepters(acceptanceMatrixForPositions, owners,
					dbi, dNetValue, (String) companySymbol.the_value, (Long) acceptanceLevel.the_value);
			acceptingUsersI.the_value = acceptanceMap.get("acceptersI");
			acceptingUsersII.the_value = acceptanceMap.get("acceptersII");
			acceptingUsersIII.the_value = acceptanceMap.get("acceptersIII");
			// The stored level is always a Long, because the map is seeded from this parameter and
			// only ever replaced with level.longValue().
			acceptanceLevel.the_value = (Long) acceptanceMap.get("acceptanceLevel");
		} catch (Exception e) {
			// When any lookup fails, the outputs above are left unset and the error is rethrown as
			// an unchecked exception instead of being swallowed.
			log.error("*** Błąd wykonania aplikacji przypisującej osoby akceptujące: {}", e);
			throw new RuntimeException(e);
		}
	}

	private static List<Map<String, Object>> getAcceptanceMatrixForPositions(DBI dbi) {
		final List<Map<String, Object>> matrix = new ArrayList<Map<String, Object>>();

		dbi.withHandle(new VoidHandleCallback() {
			protected void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> query = null;
				query = handle.createQuery("select * from v_wf_macierz_akceptacji_stanowiska");
				matrix.addAll(query.list());
			}
		});
		log.debug("*** Wielkość pobranej matrycy dla stanowisk: " + matrix.size());

		return matrix;
	}

	/**
	 * Gives one entry per matrix row, so a position with several thresholds appears several times;
	 * the list is only used for contains checks.
	 */
	private static List<String> getPositionsFromMatrix(List<Map<String, Object>> positionAcceptanceMatrix) {
		List<String> positions = new ArrayList<String>();

		for (Map<String, Object> row : positionAcceptanceMatrix) {
			positions.add((String) row.get("stanowisko"));
		}

		log.debug("*** Liczba stanowisk pobranych z matrycy: " + positions.size());

		return positions;
	}

	/**
	 * Resolves each login with a userName filter and takes the first result; unknown logins are
	 * logged and left out, so the list can be shorter than the set or empty, and then no approvers
	 * are found.
	 */
	private static List<User> getOwnersAsUsers(Set<String> owners) {
		List<User> ownersList = new ArrayList<User>();
		User user;
		CountedResult<User> foundUser;
		List<HibernateFilter> filters;

		for (String userName : owners) {
			filters = new ArrayList<HibernateFilter>();
			SimpleHibernateFilter filter = new SimpleHibernateFilter("userName", userName);
			filters.add(filter);
			foundUser = userFinder.findByFilters(filters, null, 0, 0);
			if (foundUser.getData().size() > 0) {
				user = foundUser.getData().get(0);
				ownersList.add(user);
			} else {
				log.error("*** Nie udało się pobrać użytkownika o loginie: " + userName);
			}
		}
		return ownersList;
	}

	/**
	 * Seeds the level with the incoming value and visits every position of every owner, so
	 * approvers from all owners and positions are merged and duplicates collapse in the sets; the
	 * level ends as the largest of the input and every matched row's poziom_akceptacji.
	 */
	private static Map<String, Object> getAcceptanceLevelAndAccepters(
			List<Map<String, Object>> acceptanceMatrixForPositions, List<User> owners, DBI dbi, Double netValue,
			String companySymbol, Long acceptanceLevel) {
		Map<String, Object> acceptanceLevelAndAccepters = new HashMap<String, Object>();
		acceptanceLevelAndAccepters.put("acceptanceLevel", acceptanceLevel);

		List<String> positions = getPositionsFromMatrix(acceptanceMatrixForPositions);
		Set<String> foundAcceptingUsersI = new HashSet<String>();
		Set<String> foundAcceptingUsersII = new HashSet<String>();
		Set<String> foundAcceptingUsersIII = new HashSet<String>();
		Set<Position> workflowPositions;

		for (User owner : owners) {
			workflowPositions = owner.getPositions();
			for (Position position : workflowPositions) {
				// A position present in the position matrix uses only that matrix; the department
				// matrix of its unit is not consulted.
				if (positions.contains(position.getSymbol())) {
					setupForPositions(acceptanceMatrixForPositions, position, acceptanceLevelAndAccepters,
							foundAcceptingUsersI, foundAcceptingUsersII, foundAcceptingUsersIII, workflowPositions, dbi,
							netValue, companySymbol, acceptanceLevelAndAccepters);
				} else {
					OrganizationalUnit ou = ouFinder.findBySymbol(position.getOrganizationalUnit().getSymbol(),
							new String[] { "subOus" });
					Set<OrganizationalUnit> subUnits = ou.getSubOus();
					// Units with sub-units are skipped, so the department matrix applies only to
					// positions in leaf units.
					if (subUnits.size() > 0) {
						continue;
					}
					setupForOU(position, dbi, netValue, companySymbol, acceptanceLevelAndAccepters, foundAcceptingUsersI,
							foundAcceptingUsersII, foundAcceptingUsersIII, ou);
				}
			}

		}

		// Each accepters output is always set; an empty set yields an empty string.
		addAcceptersToResultsMap(foundAcceptingUsersI, "acceptersI", acceptanceLevelAndAccepters);
		addAcceptersToResultsMap(foundAcceptingUsersII, "acceptersII", acceptanceLevelAndAccepters);
		addAcceptersToResultsMap(foundAcceptingUsersIII, "acceptersIII", acceptanceLevelAndAccepters);

		return acceptanceLevelAndAccepters;
	}

	private static void registerDriver() {
		try {
			Class.forName("com.mysql.jdbc.Driver");
		} catch (ClassNotFoundException e) {
			log.error(e);
		}
	}

	/**
	 * Removes at most one trailing ";"; an empty string is returned unchanged.
	 */
	private static String deleteLastSemicolon(String str) {
		if (str.length() > 0 && str.charAt(str.length() - 1) == ';') {
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	/**
	 * Joins in the set's iteration order, which a HashSet does not fix: {"a","b"} becomes "a;b;"
	 * and then "a;b", or "b;a".
	 */
	private static String turnToString(Set<String> set) {
		String str = "";
		for (String accepter : set) {
			str = str.concat(accepter).concat(";");
		}
		return deleteLastSemicolon(str);
	}

	/**
	 * Loads the department rows for the unit and company in ascending kwota_netto order; when
	 * there is no row for that company, it reloads the unit's rows without the company filter, in
	 * the same order.
	 */
	private static List<Map<String, Object>> getDataForOU(final String symbol, DBI dbi, final String companySymbol) {
		final List<Map<String, Object>> matrix = new ArrayList<Map<String, Object>>();

		dbi.withHandle(new VoidHandleCallback() {
			protected void execute(Handle handle) throws Exception {
				Query<Map<String, Object>> query = null;
				query = handle
						.createQuery("select * from v_wf_macierz_akceptacji_dzialy where dzial=:symbol and symbol_spolki=:company order by kwota_netto");
				query.bind("symbol", symbol);
				query.bind("company", companySymbol);
				matrix.addAll(query.list());

				log.debug("**** Pusta matryca dla akceptacji po dziale z uwzględnieniem symbolu spółki: "
						+ matrix.isEmpty());

				// The fallback runs only when the company-specific query returned nothing, so
				// company rows and unfiltered rows are never mixed.
				if (matrix.isEmpty()) {
					query = handle
							.createQuery("select * from v_wf_macierz_akceptacji_dzialy where dzial=:symbol order by kwota_netto");
					query.bind("symbol", symbol);
					matrix.addAll(query.list());
				}

			}
		});
		log.debug("*** Wielkość matrycy dla jednostek organizacyjnych: " + matrix.size());

		return matrix;
	}

	private static void addAcceptersToResultsMap(Set<String> accepters, String category,
			Map<String, Object> resultsMap) {
		resultsMap.put(category, turnToString(accepters));
	}

	/**
	 * The rows must be in ascending order of kwota_netto, and the row picked is the last one whose
	 * threshold is at most netValue. With thresholds 1000, 5000 and 20000: 3000 picks 1000, 5000
	 * picks 5000, and 25000 matches no row, so nothing is added. A single row is used whenever
	 * netValue is at or above its threshold. A netValue below the first threshold matches no row, so
	 * nothing is added.
	 */
	private static void setupForPositions(List<Map<String, Object>> acceptanceMatrixForPositions, Position position,
			Map<String, Object> resultsMap, Set<String> foundAcceptingUsersI, Set<String> foundAcceptingUsersII,
			Set<String> foundAcceptingUsersIII, Set<Position> workflowPositions, DBI dbi, Double netValue,
			String companySymbol, Map<String, Object> acceptanceLevelAndAccepters) {
		Map<String, Object> row;
		BigDecimal bdValue;
		Double value;
		Integer level;

		// The rows come back sorted ascending by kwota_netto, and the threshold walk below depends
		// on that order.
		List<Map<String, Object>> matrixForPosition = getMatrixForPosition(acceptanceMatrixForPositions, position);

		for (int i = 0; i < matrixForPosition.size(); i++) {
			row = matrixForPosition.get(i);
			bdValue = (BigDecimal) row.get("kwota_netto");
			value = bdValue.doubleValue();
			log.debug("*** Porównuję kwoty netto: ");
			log.debug("Kwota z formularza: " + netValue);
			log.debug("Kwota z wiersza matrycy: " + value);

			if (netValue > value) {
				if (matrixForPosition.size() > 1) {
					continue;
				} else {
					log.debug("*** Kwota z formularza większa od tej z wiersza, przechodzę dalej.");
				}
			} else if (netValue < value) {
				if (i == 0) {
					break;
				}
				log.debug("*** Kwota z formularza mniejsza od tej z wiersza, zwracam poprzedni wiersz.");
				row = matrixForPosition.get(i - 1);
			}

			// row is now the current row, or the previous one when the current threshold is above
			// netValue.
			level = (Integer) row.get("poziom_akceptacji");

			// The level is only raised: with a current level of 2, a row at level 3 sets 3, while
			// a row at level 1 leaves 2.
			if ((Long) resultsMap.get("acceptanceLevel") < level) {
				log.debug("*** Stary poziom akceptacji mniejszy od nowego, ustawiam poziom akceptacji: " + level);
				// Stored as a long so the Long cast above still works for later rows and
				// positions.
				resultsMap.put("acceptanceLevel", level.longValue());
			}

			// All three tiers come from the same row, and break ends the walk after the first
			// match, so each position adds at most one approver per tier.
			foundAcceptingUsersI.add((String) row.get("akceptujacy_1"));
			foundAcceptingUsersII.add((String) row.get("akceptujacy_2"));
			foundAcceptingUsersIII.add((String) row.get("akceptujacy_3"));
			break;
		}

	}

	/**
	 * Keeps the rows whose stanowisko equals the position's symbol and sorts them ascending by
	 * kwota_netto; a position absent from the matrix gives an empty list, which adds nothing.
	 */
	private static List<Map<String, Object>> getMatrixForPosition(List<Map<String, Object>> positionsMatrix,
			Position position) {
		List<Map<String, Object>> tuplesForPosition = new ArrayList<Map<String, Object>>();

		for (Map<String, Object> matrixRow : positionsMatrix) {
			if (!matrixRow.get("stanowisko").equals(position.getSymbol())) {
				continue;
			} else {
				tuplesForPosition.add(matrixRow);
			}
		}

		Collections.sort(tuplesForPosition, mapComparator);
		log.debug("*** Zwrócone wiersze dla stanowiska " + position.getSymbol() + " :" + tuplesForPosition.size());

		return tuplesForPosition;
	}

	/**
	 * Compares kwota_netto as BigDecimal, where compareTo treats 100.0 and 100.00 as equal; every
	 * row needs a non-null value.
	 */
	private static Comparator<Map<String, Object>> mapComparator = new Comparator<Map<String, Object>>() {
		public int compare(Map<String, Object> m1, Map<String, Object> m2) {
			return ((BigDecimal) m1.get("kwota_netto")).compareTo((BigDecimal) m2.get("kwota_netto"));
		}
	};

	/**
	 * Walks the department rows in the order given by getDataForOU and uses the last row whose
	 * threshold is not above netValue. With thresholds 0 and 10000, a value of 500 passes row 0,
	 * stops at row 1 because 500 < 10000, and uses row 0; 12000 passes both rows and adds nothing.
	 * A single row is used for any value at or above its threshold, and a unit with no rows adds
	 * nothing.
	 */
	private static void setupForOU(Position position, DBI dbi, Double netValue, String companySymbol,
			Map<String, Object> resultsMap, Set<String> foundAcceptingUsersI, Set<String> foundAcceptingUsersII,
			Set<String> foundAcceptingUsersIII, OrganizationalUnit ou) {

		Map<String, Object> row;
		BigDecimal bdValue;
		Double value;
		Integer level;

		List<Map<String, Object>> unitsMatrix = getDataForOU(ou.getSymbol(), dbi, companySymbol);
		for (int i = 0; i < unitsMatrix.size(); i++) {
			row = unitsMatrix.get(i);
			bdValue = (BigDecimal) row.get("kwota_netto");
			value = bdValue.doubleValue();
			log.debug("*** Porównuję kwoty netto: ");
			log.debug("Kwota z formularza: " + netValue);
			log.debug("Kwota z wiersza matrycy: " + value);

			if (netValue > value) {
				if (unitsMatrix.size() > 1) {
					continue;
				} else {
					log.debug("*** Kwota z formularza większa od tej z wiersza, przechodzę dalej.");
				}
			} else if (netValue < value) {
				if (i == 0) {
					break;
				}
				log.debug("*** Kwota z formularza mniejsza od tej z wiersza, zwracam poprzedni wiersz.");
				row = unitsMatrix.get(i - 1);
			}

			level = (Integer) row.get("poziom_akceptacji");

			if ((Long) resultsMap.get("acceptanceLevel") < level) {
				log.debug("*** Stary poziom akceptacji mniejszy od nowego, ustawiam poziom akceptacji: " + level);
				resultsMap.put("acceptanceLevel", level.longValue());
			}

			foundAcceptingUsersI.add((String) row.get("akceptujacy_1"));
			foundAcceptingUsersII.add((String) row.get("akceptujacy_2"));
			foundAcceptingUsersIII.add((String) row.get("akceptujacy_3"));
			break;
		}
	}
}
