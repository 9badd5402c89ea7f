/*
 * Matches a joined role row against a given Role by role id, package id and process definition id.
 * It builds the conjunction once, at construction, and passes both the SQL rendering and the bound
 * values through to it, so placeholders and parameters stay in the same order.
 */
package com.talrarex.enhydra.assignment.resolver.support;

import com.valdador.pwfl.administration.structure.Role;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.criterion.Conjunction;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.spi.TypedValue;
import org.springframework.util.Assert;

public class RoleCriterion implements Criterion {
  
  private Conjunction restrictions;
  
  public RoleCriterion(Role role, String roleAlias) {
    Assert.notNull(role, "Role must not be null");
    Assert.hasText(roleAlias, "Role alias must not be null");
    // The prefix turns an alias such as "role" into paths like "role.roleId"; hasText above
    // rejects null, empty and blank aliases.
    String alias = roleAlias + ".";
    // eqOrIsNull renders IS NULL when the role has no process definition id, so such a role
    // matches only rows whose processDefId is null; all three values are read from the role here,
    // not when the query runs.
    restrictions = Restrictions.and(
        Restrictions.eq(alias + "roleId", role.getRoleId()),
        Restrictions.eq(alias + "packageId", role.getPackageId()),
        Restrictions.eqOrIsNull(alias + "processDefId", role.getProcessDefId()));
  }

  @Override
  public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery) throws HibernateException {
    return restrictions.toSqlString(criteria, criteriaQuery);
  }

  @Override
  public TypedValue[] getTypedValues(Criteria criteria, CriteriaQuery criteriaQuery) throws HibernateException {
    return restrictions.getTypedValues(criteria, criteriaQuery);
  }

}
