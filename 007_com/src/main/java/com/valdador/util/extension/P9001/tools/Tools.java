package com.valdador.util.extension.P9001.tools;

import com.talrarex.CUF.util.extension.DynamicTableFunctions;
import com.talrarex.database.hibernate.HibernateUtil;
import com.valdador.pwfl.administration.structure.Position;
import com.valdador.pwfl.administration.structure.PositionFinder;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.util.FinderFactory;
import com.valdador.pwfl.util.ServiceFactory;
import com.valdador.pwfl.workflow.activity.Activity;
import com.valdador.pwfl.workflow.activity.ActivityFinder;
import com.valdador.pwfl.workflow.process.Comment;
import com.valdador.pwfl.workflow.process.CommentService;

import java.text.Collator;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class Tools {

	private static Logger log = Logger.getLogger(Tools.class);
	/**
	 * One shared formatter backs the convert methods and getCurrentDate, so they all use the
	 * yyyy-MM-dd pattern.
	 */
	private static final SimpleDateFormat MPM_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

	/**
	 * Konwertuje listę stringów do postaci id1;id2;id3 (zwraca String)
	 **/
	public static String convertToMPMList(Collection<String> listToConvert) {

		// Joins with ";" and no trailing separator, for example [a, b, c] gives "a;b;c". An empty
		// collection gives "".
		StringBuilder sbResult = new StringBuilder();
		boolean firstResult = true;
		for (String record : listToConvert) {

			if (firstResult) {

				sbResult.append(record);
				firstResult = false;

			} else {
				sbResult.append(";" + record);
			}
		}
		return sbResult.toString();
	}

	/**
	 * Konwertuje datę ze stringu do postaci daty YYYY-MM-DD
	 **/
	public static Date convertDateFromStringToDate(String sDate) throws ParseException {
		synchronized (MPM_DATE_FORMAT) {
			return MPM_DATE_FORMAT.parse(sDate);
		}
	}

	/**
	 * Konwertuje datę do postaci stringu YYYY-MM-DD
	 **/
	public static String convertDateFromDateToString(Date dDate) {
		synchronized (MPM_DATE_FORMAT) {
			return MPM_DATE_FORMAT.format(dDate);
		}
	}

	/** 
	 * Pobiera bieżącą datę YYYY-MM-DD
	 **/
	public static Date getCurrentDate() {
		Date result = new Date();
		
		try {
			// Formatting to yyyy-MM-dd and parsing back drops the time of day, giving midnight
			// today in the default time zone. If that fails, the full current time is returned
			// unchanged.
			String sResult = convertDateFromDateToString(result);
			result = convertDateFromStringToDate(sResult);
		} catch (Exception e) {
		}
		
		return result;

	}

	/**
	 * Method only for Map with string data
	 * 
	 * @param contextMap
	 * @param columnIds
	 *            columns that will be in list of maps
	 * @return List<Map<String, String>>
	 */
	public static List<Map<String, String>> convertFromMapStringToListOfMaps(Map<String, String> contextMap,
			List<String> columnIds) {
		// Copies into an array so the varargs overload can be called.
		String[] aColumnIds = new String[columnIds.size()];

		for (int i = 0; i < columnIds.size(); i++) {
			aColumnIds[i] = columnIds.get(i);
		}
		return convertFromMapStringToListOfMaps(contextMap, aColumnIds);
	}

	/**
	 * Method works only for Map with string data
	 * 
	 * @param contextMap
	 * @param args
	 *            columns that will be in list of maps
	 * @return List<Map<String, String>>
	 */
	public static List<Map<String, String>> convertFromMapStringToListOfMaps(Map<String, String> contextMap,
			String... args) {
		Map<String, Object> objectMap = parseToMapObjectValues(contextMap);
		return convertFromMapToListOfMaps(objectMap, args);
	}

	/**
	 * Method works for Map with Object data
	 * 
	 * @param contextMap
	 * @param args
	 *            columns that will be in list of maps
	 * @return List<Map<String, String>>
	 */
	public static List<Map<String, String>> convertFromMapToListOfMaps(Map<String, Object> contextMap, String... args) {
		return DynamicTableFunctions.convertFromMapToListOfMaps(contextMap, args);
	}

	/**
	 * Method converts a list of maps into a single map with String data
	 * 
	 * @param listOfMap
	 *            List of Maps<String, String>
	 * @param args
	 *            columns that will be in the map
	 * @return Map<String, String> as a part of Data Container Form
	 */
	public static Map<String, String> convertFromListOfMapsToMap(List<Map<String, String>> listOfMap, String... args) {
		Map<String, Object> resultObject = DynamicTableFunctions.convertFromListOfMapsToMap(listOfMap, args);
		return parseToMapStringValues(resultObject);
	}

	/**
	 * Method only for Map with String data
	 * 
	 * @param toParse
	 * @return Parse Map<String, String> to Map<String, Object>
	 */
	public static Map<String, Object> parseToMapObjectValues(Map<String, String> toParse) {
		Map<String, Object> result = new HashMap<String, Object>();
		for (String id : toParse.keySet()) {
			result.put(id, toParse.get(id));
		}
		return result;
	}

	/**
	 * Method only for Map with Object data
	 * 
	 * @param toParse
	 * @return Parse Map<String, Object> to Map<String, String>
	 */
	public static Map<String, String> parseToMapStringValues(Map<String, Object> toParse) {
		Map<String, String> result = new HashMap<String, String>();
		for (String id : toParse.keySet()) {
			// Every value must be non-null, since toString is called on each one.
			result.put(id, toParse.get(id).toString());
		}
		return result;
	}

	/**
	 * Method which add comment as admin
	 * 
	 * @param sComment
	 *            comment text
	 * @param sActivityId
	 *            activity id
	 * @param sProcessId
	 *            process id
	 */
	public static void addCommentAsAdmin(String sComment, String sActivityId, String sProcessId) {
		CommentService commentService = ServiceFactory.getCommentService();
		Date date = new Date();
		Comment comment = new Comment();
		comment.setActivityId(sActivityId);
		comment.setComment(sComment);
		comment.setProcessId(sProcessId);
		comment.setTimestamp(date.getTime());
		// The comment is always attributed to user "admin", whoever calls this.
		comment.setUserId("admin");
		commentService.createComment(comment);
	}

	/**
	 * Metoda filtruje domyślnie DataContainerForm z tagiem KEY. Pamiętaj, że filtr
	 * nie jest case sensitive
	 *
	 * @param records
	 *            (List<Map<String,String>>)
	 * @param sDCKEYId
	 *            (String)
	 * @param sDCKEYValue
	 *            (String)
	 * @return (List<Map<String,String>>)
	 */
	public static List<Map<String, String>> filterByDCKEY(List<Map<String, String>> records, String sDCKEYId,
			String sDCKEYValue) {

		// The match is a case-insensitive substring test, so an empty filter value keeps every
		// record. Every record must contain the key column, or toLowerCase throws on null.
		String sLowerDCKEYValue = sDCKEYValue.toLowerCase();
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();

		for (Map<String, String> record : records) {

			String sValueOnList = record.get(sDCKEYId).toLowerCase();

			if (sValueOnList.indexOf(sLowerDCKEYValue) > -1) {
				result.add(record);
			}
		}
		return result;
	}

	/*
	 * Metoda sortuje przesłanego DC
	 */
	public static List<Map<String, String>> sortMapping(List<Map<String, String>> result, String dcKeyColumn) {
		// Sorts the key values with Polish collation, then maps each sorted value back to the
		// first record holding it. With duplicate values that first record is added once per
		// duplicate. Each lookup scans the whole list, so time grows with the square of its size.
		List<String> sortValue = new ArrayList<String>();
		for (Map<String, String> map : result) {
			sortValue.add(map.get(dcKeyColumn));
		}
		Collections.sort(sortValue, Collator.getInstance(new Locale("pl", "PL")));
		List<Map<String, String>> sortResult = new ArrayList<Map<String, String>>();
		for (String name : sortValue) {
			for (Map<String, String> data : result) {
				String userNameInMap = data.get(dcKeyColumn);
				if (userNameInMap != null && userNameInMap.equals(name)) {
					sortResult.add(data);
					break;
				}

			}
		}

		return sortResult;
	}

	/*
	 * Metoda zwraca fragment listy od start do start + limit (nie dalej niż size)
	 */
	public static List<Map<String, String>> correctData(List<Map<String, String>> result, int start, int limit,
			int size) {
		// For example, start 20, limit 10 and size 25 give the sublist from 20 to 25. A null list,
		// or a start at or beyond size, returns the input unchanged. size must not exceed the
		// list's real size.
		int stop = limit + start;
		if (result != null && start < size) {
			stop = stop > size ? size : stop;
			result = result.subList(start, stop);
		}
		return result;
	}

	/** Metoda zwraca usernamey ludzi należących do danego szefa **/
	public static Collection<String> getUserNamesBySuperiorName(String superiorName) {
		List<User> usersList = getUsersBySuperiorName(superiorName);
		// The set keeps each user name once even when that user sits under several of the
		// superior's positions. Order is not kept.
		Set<String> userNames = new HashSet<String>();
		for (User user : usersList) {
			userNames.add(user.getUserName());
		}
		return userNames;
	}

	/** Metoda zwraca listę userów należących do danego szefa **/
	public static List<User> getUsersBySuperiorName(String superiorName) {
		PositionFinder positionFinder = FinderFactory.getPositionFinder();
		List<Position> superiorPositions = positionFinder.findByUserName(superiorName);
		List<User> resultList = new ArrayList<>();
		UserFinder userFinder = FinderFactory.getUserFinder();
		for (Position position : superiorPositions) {
			DetachedCriteria dc = DetachedCriteria.forClass(User.class);
			dc.createAlias("positions", "pos");
			dc.createAlias("pos.higherPosition", "higherPos");
			dc.add(Restrictions.eq("higherPos.symbol", position.getSymbol()));
			// The list gets one entry per matching position, so a user under two positions appears
			// twice here.
			resultList.addAll(userFinder.findByCriteria(dc, 0, 1000, true));
		}
		return resultList;
	}

	/**
	 * dNo may be negative, and month and year boundaries roll over, for example the 30th of a
	 * 31-day month plus 3 gives the 2nd of the next month. Any failure, including an unparseable
	 * date, becomes a plain Exception without the original one attached.
	 */
	public static String addDayInWFDate(String sDate, int dNo) throws Exception {
		String sResult = "";
		try {
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			Date date = df.parse(sDate);
			Calendar cNowDay = Calendar.getInstance();
			cNowDay.setTime(date);
			cNowDay.add(Calendar.DATE, dNo);

			sResult = df.format(cNowDay.getTime());
			return sResult;

		} catch (Exception ex) {

			throw new Exception("Metoda addDayInWFDate cant return correct date");
		}
	}

	/**
	 * Takes the most recent rate dated strictly before the exchange date, with the code matched
	 * case-insensitively through ilike. The date must be given as YYYY-MM-DD.
	 */
	private static String sExchangeQuery = "select rate,date,code from pm_cuf_currencyexchangerate where code ilike :code and date < to_date(:exchangeDate,'YYYY-MM-DD') order by date desc limit 1";

	/**
	 * Unlike the other helpers this is an instance method. It changes the passed records in place
	 * by setting kurs_waluty.
	 */
	public List<Map<String, String>> getCurrencyExchange(List<Map<String, String>> dcList, String sExchangeDate) {

		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory().openSession();

			String sWaluta = "";

			for (Map<String, String> record : dcList) {

				sWaluta = record.get("waluta");

				// PLN in any letter case gets rate "1" without a query. Every record needs a
				// waluta value, or this line throws.
				if (sWaluta.equalsIgnoreCase("pln")) {
					record.put("kurs_waluty", "1");
					continue;
				}

				Query query = session.createSQLQuery(sExchangeQuery);
				query.setParameter("code", sWaluta);
				query.setParameter("exchangeDate", sExchangeDate);
				query.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP);

				Map<String, Object> queryResult = (Map<String, Object>) query.uniqueResult();

				// A currency with no earlier rate keeps whatever kurs_waluty it already had.
				if (queryResult != null) {
					record.put("kurs_waluty", String.valueOf(queryResult.get("rate")));
				}
			}

		} catch (Exception ex) {
			// On any error the records handled so far keep their new rates, and the partly updated
			// list is returned.
			log.error("Nie powiodło się przypisanie kursów ");
			log.error(ex.getMessage());
			return dcList;
		} finally {
			if (session != null && session.isOpen()) {
				session.close();
			}
		}
		return dcList;

	}

	/** Zwraca najpóźniej rozpoczęte zadanie procesu o podanej definicji **/
	public static Activity getLastActivityByProcesIdAndActivityDefinitionId(String sProcessId, String sActivityDefId) {

		ActivityFinder activityFinder = FinderFactory.getActivityFinder();
		List<Activity> activitis = activityFinder.findByProcessId(sProcessId);
		Activity result = null;

		for (Activity activity : activitis) {

			// Keeps the matching activity with the latest start time. On equal times the one found
			// first stays, and the result is null when no activity matches.
			if (result == null && activity.getActivityDefinitionId().equals(sActivityDefId)) {
				result = activity;
				continue;
			} else if (activity.getActivityDefinitionId().equals(sActivityDefId)
					&& result.getStartedTime().getTime() < activity.getStartedTime().getTime()) {
				result = activity;
			}

		}

		return result;
	}

}
