-- Tables of 011_client's agreements: contractors, legal forms, agreement patterns, and the
-- parameters of an agreement's header and tables. New contractors take their ids from the
-- sequence, which steps by 50 as the entity allocates them.
CREATE SEQUENCE pm_umstd_cust_contractors_seq INCREMENT BY 50;
CREATE TABLE pm_umstd_cust_contractors (
    id BIGINT DEFAULT nextval('pm_umstd_cust_contractors_seq') PRIMARY KEY,
    contractor_id VARCHAR(255) NOT NULL,
    name VARCHAR(255),
    address VARCHAR(255),
    nip VARCHAR(255),
    fullname VARCHAR(255),
    court_department_krs_city VARCHAR(255),
    court_department_krs_no VARCHAR(255),
    krs_no VARCHAR(255),
    bdo_no VARCHAR(255),
    seed_capital VARCHAR(255),
    paid_up_capital VARCHAR(255),
    is_general_partner BOOLEAN DEFAULT FALSE NOT NULL,
    pesel VARCHAR(255),
    address_of_residence VARCHAR(255),
    contractor_is_general_partner BOOLEAN DEFAULT FALSE NOT NULL,
    modify_timestamp TIMESTAMP
);

CREATE TABLE pm_umstd_cust_legal_forms (
    id BIGINT PRIMARY KEY,
    legal_form_type VARCHAR(255),
    legal_form_contractor_text VARCHAR(4096),
    legal_form_separate_contractor_text VARCHAR(255),
    legal_form_general_partner_text VARCHAR(4096),
    legal_form_separate_general_partner_text VARCHAR(255),
    document_var_id VARCHAR(255),
    representatives_max_amount INTEGER DEFAULT 0 NOT NULL,
    is_general_partner_required BOOLEAN DEFAULT FALSE NOT NULL,
    columns_to_hide_in_contractor_table VARCHAR(255),
    columns_validate_in_contractor_table VARCHAR(255),
    columns_to_hide_in_general_parnter_table VARCHAR(255),
    columns_validate_in_general_partner_table VARCHAR(255)
);

CREATE TABLE pm_umstd_cust_agreement_patterns (
    id BIGINT PRIMARY KEY,
    pattern_name VARCHAR(255),
    agreement_id VARCHAR(255)
);

CREATE TABLE pm_umstd_cust_header_parameter (
    id BIGINT PRIMARY KEY,
    agreement_id VARCHAR(255) NOT NULL,
    parameter VARCHAR(255),
    document_var_id VARCHAR(255),
    variable_type VARCHAR(255)
);

CREATE TABLE pm_umstd_cust_table_parameter (
    id BIGINT PRIMARY KEY,
    agreement_id VARCHAR(255),
    table_id VARCHAR(255),
    table_header_name VARCHAR(255)
);

CREATE TABLE pm_umstd_cust_table_columns_parameter (
    id BIGINT PRIMARY KEY,
    table_parameter_id BIGINT REFERENCES pm_umstd_cust_table_parameter (id),
    column_id VARCHAR(255),
    parameter VARCHAR(255),
    variable_type VARCHAR(255)
);
