/*
 * Reads and writes contractor records through the Hibernate session of the current Spring
 * transaction. A free-text search, a lookup by contractor number and a lookup by any chosen subset
 * of columns each build a Criteria query, and each returns null when nothing matches. The column
 * subset is given by snake_case column names. getAllColumns lists the names declared in @Column
 * annotations on the model's fields.
 */
package com.valdador.client.datachoosers.services;

import com.valdador.client.datachoosers.models.ContractorsModel;

import jakarta.persistence.Column;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional
public class ContractorsService {

	@Autowired
	private SessionFactory sessionFactory;

	public void save(ContractorsModel data) {
		sessionFactory.getCurrentSession().save(data);
	}

	public void update(ContractorsModel data) {
		sessionFactory.getCurrentSession().update(data);
	}

	/**
	 * Metoda zwraca listę kontrahentów pasujących do podanego ciągu znaków.
	 * Zwraca te rekordy, w których contractorId, name lub nip zawiera w sobie podany ciąg
	 * znaków.
	 *
	 */
	public List<ContractorsModel> getByDCKEY(String dcKey) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(ContractorsModel.class);

		criteria.addOrder(Order.asc("contractorId")); // order by contractorId
		criteria.addOrder(Order.asc("name"));
		criteria.add(Restrictions.isNotNull("contractorId"));
		// A row matches when the key occurs, case-insensitively, in contractorId, name or nip;
		// e.g. the key "12" finds contractorId "C120". Any % or _ in the key acts as a LIKE
		// wildcard, and a null key becomes the text "%null%".
		criteria.add(Restrictions.or(new Criterion[] { Restrictions.ilike("contractorId", "%" + dcKey + "%"),
				Restrictions.ilike("name", "%" + dcKey + "%"), Restrictions.ilike("nip", "%" + dcKey + "%") }));

		@SuppressWarnings("unchecked")
		List<ContractorsModel> list = (ArrayList) criteria.list();
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list;
		}
	}

	/**
	 * Builds one condition for each recognised column name in columnsToUpdate, taking the value
	 * from data, and returns the first matching contractor. Names not listed below add no
	 * condition, so an empty set, or one holding only unknown names, matches every contractor. No
	 * order is set, so when several rows match, the database decides which one comes back.
	 */
	public ContractorsModel getByColumnsToUpdate(Set<String> columnsToUpdate, ContractorsModel data) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(ContractorsModel.class);

		for (String columnId : columnsToUpdate) {
			if (StringUtils.equals("contractor_id", columnId)) {
				criteria.add(Restrictions.isNotNull("contractorId"));
				criteria.add(Restrictions.eq("contractorId", data.getContractorId()));
			} else if (StringUtils.equals("name", columnId)) {
				// eqOrIsNull turns a null value into an IS NULL test, so a model with no name
				// matches only contractors whose name is also null.
				criteria.add(Restrictions.eqOrIsNull("name", data.getName()));
			} else if (StringUtils.equals("address", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("address", data.getAddress()));
			} else if (StringUtils.equals("nip", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("nip", data.getNip()));
			} else if (StringUtils.equals("fullname", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("fullName", data.getFullName()));
			} else if (StringUtils.equals("court_department_krs_city", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("courtDepartmentKrsCity", data.getCourtDepartmentKrsCity()));
			} else if (StringUtils.equals("court_department_krs_no", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("courtDepartmentKrsNo", data.getCourtDepartmentKrsNo()));
			} else if (StringUtils.equals("krs_no", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("krsNo", data.getKrsNo()));
			} else if (StringUtils.equals("bdo_no", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("bdoNo", data.getBdoNo()));
			} else if (StringUtils.equals("seed_capital", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("seedCapital", data.getSeedCapital()));
			} else if (StringUtils.equals("paid_up_capital", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("paidUpCapital", data.getPaidUpCapital()));
			} else if (StringUtils.equals("is_general_partner", columnId)) {
				criteria.add(Restrictions.eq("isGeneralPartner", data.isGeneralPartner()));
			} else if (StringUtils.equals("pesel", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("pesel", data.getPesel()));
			} else if (StringUtils.equals("address_of_residence", columnId)) {
				criteria.add(Restrictions.eqOrIsNull("addressOfResidence", data.getAddressOfResidence()));
			}
		}

		@SuppressWarnings("unchecked")
		List<ContractorsModel> list = (ArrayList) criteria.list();
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}

	}

	public ContractorsModel getByContractorId(String contractorId) {
		Criteria criteria = sessionFactory.getCurrentSession().createCriteria(ContractorsModel.class);

		criteria.add(Restrictions.isNotNull("contractorId"));
		criteria.add(Restrictions.eq("contractorId", contractorId));

		@SuppressWarnings("unchecked")
		List<ContractorsModel> list = (ArrayList) criteria.list();
		if (list == null || list.isEmpty()) {
			return null;
		} else {
			return list.get(0);
		}
	}

	public Set<String> getAllColumns() {
		Set<String> columnsIds = new HashSet<>();

		Field[] declaredFields = ContractorsModel.class.getDeclaredFields();

		for (Field field : declaredFields) {
			Column column = field.getAnnotation(Column.class);
			if (column != null) {
				columnsIds.add(column.name());
			}
		}

		return columnsIds;

	}

}
