/*
 * Reads TableParametersModel rows through the current Hibernate session, filtered by agreement id
 * and, for a single lookup, also by table id; the class-level @Transactional gives each call the
 * transaction that getCurrentSession needs.
 */
package com.valdador.client.tableparams.service;

import com.valdador.client.tableparams.model.TableParametersModel;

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
public class TableParametersService {

	@Autowired
	private SessionFactory sessionFactory;
	
	/**
	 * Rows with a null table id or header name never match; uniqueResult returns null when none
	 * match and throws when more than one does.
	 */
	public TableParametersModel getByAgreementAndTableId(String agreementId, String gridId) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TableParametersModel.class);
		criteria.add(Restrictions.isNotNull("tableId"));
		criteria.add(Restrictions.isNotNull("tableHeaderName"));
		criteria.add(Restrictions.eq("tableId", gridId));
		criteria.add(Restrictions.eq("agreementId", agreementId));
		return (TableParametersModel) criteria.uniqueResult();
	}
	
	public List<TableParametersModel> getByAgreementId(String agreementId){
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(TableParametersModel.class);
		criteria.add(Restrictions.eq("agreementId", agreementId));
		List<TableParametersModel> list = (ArrayList<TableParametersModel>) criteria.list();
		if(list != null && !list.isEmpty()) {
			return list;
		}
		// An empty result comes back as null, not an empty list, so callers must check for null.
		return null;
	}
}
