/*
 * Builds Hibernate detached criteria for looking up users and organizational units when
 * assignments are resolved. It covers users by login name, users holding a role, superiors of
 * given users (optionally narrowed by role), and units by symbol or name. Each factory returns a
 * new criteria that the caller still has to bind to a session to run it. The role variants hand
 * the role matching to RoleCriterion against a joined alias.
 */
package com.talrarex.enhydra.assignment.resolver.support;

import com.valdador.pwfl.administration.structure.OrganizationalUnit;
import com.valdador.pwfl.administration.structure.Role;
import com.valdador.pwfl.administration.user.User;

import org.hibernate.FetchMode;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.springframework.util.Assert;

public abstract class AssignmentCriterias {
  
  
  /**
   * Join fetching loads each matched user's positions and their organizational units in the same
   * query; with a collection fetched this way, a user can come back once per position row.
   */
  public static DetachedCriteria usersCriteria(String[] users) {
    Assert.notEmpty(users, "Users array must not be empty");
    DetachedCriteria criteria = DetachedCriteria.forClass(User.class);
    criteria.add(Restrictions.in("userName", users));
    criteria.setFetchMode("positions", FetchMode.JOIN);
    criteria.setFetchMode("positions.organizationalUnit",FetchMode.JOIN);
    return criteria;
  }

  public static DetachedCriteria roleCriteria(Role role) {
    Assert.notNull(role, "Role must not be null");
    DetachedCriteria criteria = DetachedCriteria.forClass(User.class);
    // createAlias makes inner joins, so users with no position holding the role are dropped, and a
    // user who matches through several positions yields several rows.
    criteria.createAlias("positions", "position");
    criteria.createAlias("position.roles", "role");
    criteria.setFetchMode("position.organizationalUnit", FetchMode.JOIN);
    
    criteria.add(new RoleCriterion(role,"role"));
    
    return criteria;
  }

  public static DetachedCriteria superiorCriteria(String[] users) {
    Assert.notEmpty(users, "Users array must not be empty");
    // The root is aliased "superior" and the path runs from the superior's positions to their
    // sub-positions to the users holding them, so a user is returned when one of their positions
    // has a sub-position held by one of the given users.
    DetachedCriteria criteria = DetachedCriteria.forClass(User.class, "superior");
    criteria.createAlias("superior.positions", "position");
    criteria.createAlias("position.subPositions", "subposition");
    criteria.createAlias("subposition.user", "user");
    criteria.add(Restrictions.in("user.userName", users));
    return criteria;
  }
  
  public static DetachedCriteria superiorRoleCriteria(String[] users, Role role) {
    Assert.notNull(role, "Role must not be null");
    DetachedCriteria criteria = superiorCriteria(users);
    // This relies on the "position" alias created in superiorCriteria, so the role is checked on
    // the superior's own position; renaming that alias there breaks this join.
    criteria.createAlias("position.roles", "role");
    criteria.add(new RoleCriterion(role, "role"));
    return criteria;
  }
  
  
  public static DetachedCriteria organizationalUnitBySymbolCriteria(String[] unitsSymbols) {
    // Assert.notEmpty throws IllegalArgumentException for a null array as well as for an empty
    // one.
    Assert.notEmpty(unitsSymbols, "Organizational units symbols array must not be null");
    DetachedCriteria criteria = organizationalUnitCriteria();
    criteria.add(Restrictions.in("symbol", unitsSymbols));
    return criteria;
  }
  
  public static DetachedCriteria organizationalUnitByNameCriteria(String[] unitsNames) {
    Assert.notEmpty(unitsNames, "Organizational units names array must not be null");
    DetachedCriteria criteria = organizationalUnitCriteria();
    criteria.add(Restrictions.in("name", unitsNames));
    return criteria;
  }
  
  private static DetachedCriteria organizationalUnitCriteria() {
    return DetachedCriteria.forClass(OrganizationalUnit.class);
  }

}
