/*
 * Reads acceptance rules (AcceptDefinition rows) through Hibernate for one document category, one
 * document type and a set of roles. The constructor turns the category name into its symbol
 * through CategoryService. Every public method first builds the same base criteria, and each query
 * opens its own session, closed in finally. A definition whose category or type is empty or null
 * matches any value. A stored limit of -1 is read as unlimited and replaced by Integer.MAX_VALUE
 * before any caller sees it.
 */
package com.valdador.client.costdocuments.services;

import com.talrarex.database.hibernate.HibernateUtil;
import com.valdador.pwfl.administration.user.User;
import com.valdador.pwfl.administration.user.UserFinder;
import com.valdador.pwfl.costdocuments.model.AcceptDefinition;
import com.valdador.pwfl.util.FinderFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;

public class AcceptDefinitionService {
	private String documentCategory;
	private String documentType;
	private String[] roles;
	private static Logger log = Logger.getLogger(AcceptDefinition.class);

	public AcceptDefinitionService(String documentCategoryName,
			String documentType, String... roles) {
		// documentCategoryName must not be null, because CategoryService calls equalsIgnoreCase on
		// it.
		this.documentCategory = getCategorySymbolByCategoryName(documentCategoryName);
		this.documentType = documentType;
		this.roles = roles;
	}

	private String getCategorySymbolByCategoryName(String categoryName) {
		return CategoryService.getCategorySymbolByCategoryName(categoryName);
	}

	public List<User> getUserAcceptList() {
		List<AcceptDefinition> acceptDefinitions = getAcceptDefinitionByCategoryAndType();
		return convertToUserList(acceptDefinitions);
	}

	private List<AcceptDefinition> getAcceptDefinitionByCategoryAndType() {
		DetachedCriteria criteria = getDetachCriteriaDefinitionByCategoryAndType();
		return getAcceptDefinitions(criteria);
	}

	private DetachedCriteria getDetachCriteriaDefinitionByCategoryAndType() {
		log.debug("documentCategory: " + documentCategory + " documentType: "
				+ documentType + " roles: " + Arrays.toString(roles));
		DetachedCriteria criteria = DetachedCriteria
				.forClass(AcceptDefinition.class);
		// When no category is given, no category filter is added. Otherwise, for example, "FSP"
		// matches rows holding "FSP", "" or null.
		if (!StringUtils.isBlank(documentCategory)) {
			Criterion emptyCategory = Restrictions
					.eq("documentCategory", "");
			Criterion sameCategoty = Restrictions.eq("documentCategory",
					documentCategory);
			Criterion nullCategoty = Restrictions.isNull("documentCategory");
			criteria.add(Restrictions.or(emptyCategory, sameCategoty,
					nullCategoty));

		}
		if (!StringUtils.isBlank(documentType)) {
			Criterion emptyType = Restrictions.eq("documentType", "");
			Criterion sameType = Restrictions
					.eq("documentType", documentType);
			Criterion nullType = Restrictions.isNull("documentType");
			criteria.add(Restrictions.or(emptyType, sameType, nullType));

		}
		// Roles are OR-ed, so a definition for any one of the given roles matches.
		List<Criterion> roleCriteriaList = new ArrayList<Criterion>();
		for (String role : roles) {
			Criterion roleCriteria = Restrictions.eq("role", role);
			roleCriteriaList.add(roleCriteria);
		}
		criteria.add(Restrictions.or(
				roleCriteriaList
						.toArray(new Criterion[roleCriteriaList.size()])));
		return criteria;
	}

	private List<User> convertToUserList(
			List<AcceptDefinition> acceptDefinitions) {
		List<User> userList = new ArrayList<User>();
		// A user named in several definitions is added once per definition, because duplicates are
		// not removed.
		for (AcceptDefinition acceptDefinition : acceptDefinitions) {
			User user = convertToUser(acceptDefinition);
			if (user != null) {
				userList.add(user);
			}
		}
		return userList;
	}

	private User convertToUser(AcceptDefinition acceptDefinition) {
		UserFinder uf = FinderFactory.getUserFinder();
		// Names are lowercased before lookup, and unknown users give null and are dropped by the
		// caller.
		String userName = acceptDefinition.getUserName().toLowerCase();
		User user = uf.findByUserName(userName);
		if (user == null) {
			log.warn("Użytkownik o nazwie: " + userName + " nie występuje w systemie");
		} 
		return user;
	}

	public Double getUserLimitByUserName(String userName) {
		DetachedCriteria criteria = getDetachCriteriaDefinitionByCategoryAndType();
		// Narrows the shared filters to one user; this name is compared as given, without
		// lowercasing.
		criteria.add(Restrictions.eq("userName", userName));
		List<AcceptDefinition> findUserAcceptDefinition = getAcceptDefinitions(criteria);
		// Starts at 0, so no matching definition gives 0.0. For example, limits 5000 and -1 give
		// 2147483647.0, since -1 was already mapped to Integer.MAX_VALUE.
		int bigestLimit = 0;
		for (AcceptDefinition acceptDefinition : findUserAcceptDefinition) {
			bigestLimit = bigestLimit < acceptDefinition.getLimitAmout() ? acceptDefinition
					.getLimitAmout() : bigestLimit;
		}
		return (double) bigestLimit;
	}

	private List<AcceptDefinition> getAcceptDefinitions(
			DetachedCriteria criteria) {
		Session session = null;
		List<AcceptDefinition> definitions = new ArrayList<AcceptDefinition>();
		try {
			session = HibernateUtil.getSessionFactory().openSession();
			log.debug(definitions.toString());
			// Runs the detached criteria against this method's own session.
			definitions = criteria.getExecutableCriteria(session).list();
			log.debug("definition.size() " + definitions.size());
		} catch (Exception e) {
			log.error("Error while reading accept definitions", e);
		} finally {
			if (session != null && session.isOpen()) {
				session.close();
			}
		}
		// Applied after the session has closed, to the objects being returned.
		setDefinitionNotLimitAmount(definitions);
		return definitions;
	}

	private void setDefinitionNotLimitAmount(
			List<AcceptDefinition> definitions) {
		for (AcceptDefinition acceptDefinition : definitions) {
			Integer acceptDefinitionAmount = acceptDefinition.getLimitAmout();
			if (acceptDefinitionAmount == -1) {
				acceptDefinition.setLimitAmout(Integer.MAX_VALUE);
			}
		}

	}

	public boolean checkSendEmail(String userName) {
		boolean sendEmail = false;
		DetachedCriteria criteria = getDetachCriteriaDefinitionByCategoryAndType();
		criteria.add(Restrictions.eq("userName", userName));
		List<AcceptDefinition> findUserAcceptDefinition = getAcceptDefinitions(criteria);

		for (AcceptDefinition acceptDefinition : findUserAcceptDefinition) {
			String sendNotification = acceptDefinition.getSendNotification();
			// A single definition with "TAK" in any letter case is enough to send email.
			if (sendNotification != null && sendNotification.equalsIgnoreCase("TAK")) {
				sendEmail = true;
				break;
			}
		}
		return sendEmail;
	}

}
