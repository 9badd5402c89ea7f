/*
 * Carries user and domain account fields submitted by a form. Each user setter trims surrounding
 * whitespace before storing and passes null through unchanged. The two domain setters store their
 * input as given. No validate override appears here, so checking rests on ActionForm and on the
 * code that reads these fields.
 */
package com.talrarex.struts.form;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class UserDataForm extends ActionForm {

  /**
   * Fixes the serialization version id, so instances written before a recompile still read back.
   */
  private static final long serialVersionUID = 3273635753292248718L;

  private String domainName;
  private String newDomainName;
  
  private String userName;
  private String userEmail;
  private String userLastName;
  private String userPassword;
  private String userConfPassword;
  private String userOldPassword;
  private String userFirstName;
  private String userGroupName;
  private String userNumber;
  private String userPositionsName;
  private String userPositionsId;
  private String userNewName;
  private String userConfNewName;

  public String getDomainName() {
    return domainName;
  }

  /**
   * Stored without trimming, so "  sales " keeps its spaces, unlike the user fields.
   */
  public void setDomainName(String domainName) {
    this.domainName = domainName;
  }
  
  public String getNewDomainName() {
    return newDomainName;
  }

  public void setNewDomainName(String newDomainName) {
    this.newDomainName = newDomainName;
  }

  public String getUserConfNewName() {
    return userConfNewName;
  }

  public String getUserConfPassword() {
    return userConfPassword;
  }

  public String getUserEmail() {
    return userEmail;
  }

  public String getUserFirstName() {
    return userFirstName;
  }

  public String getUserGroupName() {
    return userGroupName;
  }

  public String getUserLastName() {
    return userLastName;
  }

  public String getUserName() {
    return userName;
  }

  public String getUserNewName() {
    return userNewName;
  }

  public String getUserNumber() {
    return userNumber;
  }

  public String getUserOldPassword() {
    return userOldPassword;
  }

  public String getUserPassword() {
    return userPassword;
  }

  public String getUserPositionsId() {
    return userPositionsId;
  }

  public String getUserPositionsName() {
    return userPositionsName;
  }

  /**
   * Empty, so nothing is cleared between requests; fields change only when Struts calls their
   * setters.
   */
  public void reset(ActionMapping mapping, HttpServletRequest request) {

  }

  /**
   * The parameter is named userNewName, but the value goes to userConfNewName. Any comparison
   * against userNewName sees both values in trimmed form.
   */
  public void setUserConfNewName(String userNewName) {
    this.userConfNewName = userNewName != null ? userNewName.trim() : null;
  }

  /**
   * Writes userConfPassword, not userPassword, despite the parameter name. Because setUserPassword
   * also trims, "pass " and "pass" end up equal when the two are compared.
   */
  public void setUserConfPassword(String userPassword) {
    this.userConfPassword = userPassword != null ? userPassword.trim() : null;
    
  }

  public void setUserEmail(String userEmail) {
    this.userEmail = userEmail != null ? userEmail.trim() : null;
  }

  public void setUserFirstName(String userFirstName) {
    this.userFirstName = userFirstName != null ? userFirstName.trim() : null;
  }

  public void setUserGroupName(String userGroupName) {
    this.userGroupName = userGroupName != null ? userGroupName.trim() : null;
  }

  public void setUserLastName(String userLastName) {
    this.userLastName = userLastName != null ? userLastName.trim() : null;
  }

  public void setUserName(String userName) {
    this.userName = userName != null ? userName.trim() : null;
  }

  public void setUserNewName(String userNewName) {
    this.userNewName = userNewName != null ? userNewName.trim() : null;
  }

  public void setUserNumber(String userNumber) {
    this.userNumber = userNumber != null ? userNumber.trim() : null;
  }

  public void setUserOldPassword(String userOldPassword) {
    this.userOldPassword = userOldPassword != null ? userOldPassword.trim() : null;
  }

  /**
   * Surrounding spaces are removed before storing, so a submitted "  abc  " is held as "abc";
   * inner spaces stay.
   */
  public void setUserPassword(String userPassword) {
    this.userPassword = userPassword != null ? userPassword.trim() : null;
  }

  /**
   * The id stays a string after trimming; nothing here checks that it is numeric.
   */
  public void setUserPositionsId(String userPositionsId) {
    this.userPositionsId = userPositionsId != null ? userPositionsId.trim() : null;
  }

  public void setUserPositionsName(String userPositionsName) {
    this.userPositionsName = userPositionsName != null ? userPositionsName.trim() : null;
  }
}
