/*
 * Maps one row of the contractors table to a JPA entity, with a getter and a setter per column.
 * The column names are public string constants used in the @Column annotations, so other code can
 * name the same columns without repeating literals. The annotations sit on fields, so the provider
 * reads and writes the fields directly, and accessor names such as contractorIsGeneralPartner() do
 * not affect the mapping. Hibernate's @DynamicUpdate makes UPDATE statements list only the columns
 * whose values changed. The data chooser shown looks the entity up by contractor number only to
 * confirm it exists.
 */
package com.valdador.client.datachoosers.models;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

import java.io.Serializable;
import java.sql.Timestamp;

import org.hibernate.annotations.DynamicUpdate;

/**
 * Model class to DB table with contractors
 */
@Entity
@Table(name = "pm_umstd_cust_contractors")
@DynamicUpdate
@SequenceGenerator(name = "pm_umstd_cust_contractors_seq", sequenceName = "pm_umstd_cust_contractors_seq")
public class ContractorsModel implements Serializable {

	/**
	 * Fixed version id for Java serialization of this entity.
	 */
	private static final long serialVersionUID = 1L;

	public static final String CONTRACTOR_COLUMN_ID = "contractor_id";
	public static final String CONTRACTOR_NAME_COLUMN_ID = "name";
	public static final String CONTRACTOR_ADDRESS_COLUMN_ID = "address";
	public static final String CONTRACTOR_NIP_COLUMN_ID = "nip";
	public static final String FULL_NAME_COLUMN_ID = "fullname";
	public static final String COURT_DEPARTMENT_KRS_CITY_COLUMN_ID = "court_department_krs_city";
	public static final String COURT_DEPARTMENT_KRS_NO__COLUMN_ID = "court_department_krs_no";
	public static final String KRS_NO_COLUMN_ID = "krs_no";
	public static final String BDO_NO_COLUMN_ID = "bdo_no";
	public static final String SEED_CAPITAL_COLUMN_ID = "seed_capital";
	public static final String PAID_UP_CAPITAL_COLUMN_ID = "paid_up_capital";
	public static final String IS_GENERAL_PARTNER_COLUMN_ID = "is_general_partner";
	public static final String PESEL_COLUMN_ID = "pesel";
	public static final String ADDRESS_OF_RESIDANCE_COLUMN_ID = "address_of_residence";
	public static final String CONTRACTOR_IS_GENERAL_PARTNER_COLUMN_ID = "contractor_is_general_partner";
	
	/**
	 * Unlike the other column names, this one is private, so only this class refers to it.
	 */
	private static final String MODIFY_TIMESTAMP = "modify_timestamp";

	/**
	 * The key is assigned from the named sequence generator declared on the class and is neither
	 * updatable nor nullable. As a primitive long, it holds 0 on an unsaved instance.
	 */
	@Id
	@Column(name = "id", updatable = false, nullable = false)
	@GeneratedValue(strategy = GenerationType.AUTO, generator = "pm_umstd_cust_contractors_seq")
	private long id;
	
	/**
	 * The contractor number that the data chooser looks up; it is required to be non-null at the
	 * column level.
	 */
	@Column(name = CONTRACTOR_COLUMN_ID, nullable = false)
	private String contractorId;

	@Column(name = CONTRACTOR_NAME_COLUMN_ID)
	private String name;
	
	@Column(name = CONTRACTOR_ADDRESS_COLUMN_ID)
	private String address;
	
	@Column(name = CONTRACTOR_NIP_COLUMN_ID)
	private String nip;
	
	@Column(name = FULL_NAME_COLUMN_ID)
	private String fullName;
	
	@Column(name = COURT_DEPARTMENT_KRS_CITY_COLUMN_ID)
	private String courtDepartmentKrsCity;

	@Column(name = COURT_DEPARTMENT_KRS_NO__COLUMN_ID)
	private String courtDepartmentKrsNo;
	
	@Column(name = KRS_NO_COLUMN_ID)
	private String krsNo;
	
	@Column(name = BDO_NO_COLUMN_ID)
	private String bdoNo;
	
	@Column(name = SEED_CAPITAL_COLUMN_ID)
	private String seedCapital;
	
	@Column(name = PAID_UP_CAPITAL_COLUMN_ID)
	private String paidUpCapital;
	
	/**
	 * Primitive booleans default to false on a new instance. isGeneralPartner and
	 * contractorIsGeneralPartner are kept as separate columns and are set independently.
	 */
	@Column(name = IS_GENERAL_PARTNER_COLUMN_ID)
	private boolean isGeneralPartner;
	
	@Column(name = PESEL_COLUMN_ID)
	private String pesel;
	
	@Column(name = ADDRESS_OF_RESIDANCE_COLUMN_ID)
	private String addressOfResidence;
	
	@Column(name = CONTRACTOR_IS_GENERAL_PARTNER_COLUMN_ID)
	private boolean contractorIsGeneralPartner;

	/**
	 * Read and written like any other column; nothing in this class sets it automatically.
	 */
	@Column(name = MODIFY_TIMESTAMP)
	private Timestamp modifyTimeStamp;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getContractorId() {
		return contractorId;
	}

	public void setContractorId(String contractorId) {
		this.contractorId = contractorId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getNip() {
		return nip;
	}

	public void setNip(String nip) {
		this.nip = nip;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	public String getCourtDepartmentKrsCity() {
		return courtDepartmentKrsCity;
	}

	public void setCourtDepartmentKrsCity(String courtDepartmentKrsCity) {
		this.courtDepartmentKrsCity = courtDepartmentKrsCity;
	}

	public String getCourtDepartmentKrsNo() {
		return courtDepartmentKrsNo;
	}

	public void setCourtDepartmentKrsNo(String courtDepartmentKrsNo) {
		this.courtDepartmentKrsNo = courtDepartmentKrsNo;
	}

	public String getKrsNo() {
		return krsNo;
	}

	public void setKrsNo(String krsNo) {
		this.krsNo = krsNo;
	}

	public String getBdoNo() {
		return bdoNo;
	}

	public void setBdoNo(String bdoNo) {
		this.bdoNo = bdoNo;
	}

	public String getSeedCapital() {
		return seedCapital;
	}

	public void setSeedCapital(String seedCapital) {
		this.seedCapital = seedCapital;
	}

	public String getPaidUpCapital() {
		return paidUpCapital;
	}

	public void setPaidUpCapital(String paidUpCapital) {
		this.paidUpCapital = paidUpCapital;
	}

	public boolean isGeneralPartner() {
		return isGeneralPartner;
	}

	public void setGeneralPartner(boolean isGeneralPartner) {
		this.isGeneralPartner = isGeneralPartner;
	}
	
	public String getPesel() {
		return pesel;
	}

	public void setPesel(String pesel) {
		this.pesel = pesel;
	}

	public String getAddressOfResidence() {
		return addressOfResidence;
	}

	public void setAddressOfResidence(String addressOfResidence) {
		this.addressOfResidence = addressOfResidence;
	}

	/**
	 * Returns the contractor_is_general_partner column, which is separate from the value
	 * isGeneralPartner() returns.
	 */
	public boolean contractorIsGeneralPartner() {
		return contractorIsGeneralPartner;
	}

	public void setContractorIsGeneralPartner(boolean contractorIsGeneralPartner) {
		this.contractorIsGeneralPartner = contractorIsGeneralPartner;
	}

	public Timestamp getModifyTimeStamp() {
		return modifyTimeStamp;
	}

	public void setModifyTimeStamp(Timestamp modifyTimeStamp) {
		this.modifyTimeStamp = modifyTimeStamp;
	}

	@Override
	public String toString() {
		// Lists every mapped field in declaration order, including the key; a null field prints as
		// "null".
		return "ContractorsModel [id=" + id + ", contractorId=" + contractorId + ", name=" + name + ", address="
				+ address + ", nip=" + nip + ", fullName=" + fullName + ", courtDepartmentKrsCity="
				+ courtDepartmentKrsCity + ", courtDepartmentKrsNo=" + courtDepartmentKrsNo + ", krsNo=" + krsNo
				+ ", bdoNo=" + bdoNo + ", seedCapital=" + seedCapital + ", paidUpCapital=" + paidUpCapital
				+ ", isGeneralPartner=" + isGeneralPartner + ", pesel=" + pesel + ", addressOfResidence="
				+ addressOfResidence + ", contractorIsGeneralPartner=" + contractorIsGeneralPartner
				+ ", modifyTimeStamp=" + modifyTimeStamp + "]";
	}

}
