/*
 * Looks up the header parameter rows for one agreement through the Hibernate Criteria API on the
 * current session. Because @Transactional sits on the class, each public call runs in a
 * transaction, and getCurrentSession needs that transaction to find its bound session.
 */
package com.valdador.client.headerparams.service;

import com.valdador.client.headerparams.model.HeaderParametersModel;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class HeaderParametersService {

	@Autowired
	private SessionFactory sessionFactory;
	
	 public List<HeaderParametersModel> getParametersData(String agreementId) {
        Criteria criteria = sessionFactory.getCurrentSession().createCriteria(HeaderParametersModel.class);

		// Drops rows with a null parameter, document variable id or variable type, and keeps only
		// rows whose agreementId equals the argument.
		criteria.add(Restrictions.isNotNull("parameter"));
		criteria.add(Restrictions.isNotNull("documentVarId"));
		criteria.add(Restrictions.isNotNull("varType"));
		criteria.add(Restrictions.eq("agreementId", agreementId));

		List<HeaderParametersModel> list = (ArrayList<HeaderParametersModel>) criteria.list();
		// When nothing matches, the method returns null rather than an empty list, so callers must
		// check for null, as the controller does.
		if (list == null || list.isEmpty()) {
			return null;
		}
		return list;
	}
}
