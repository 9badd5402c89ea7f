-- Agreements (011_client): contractors, legal forms, patterns and the parameters of agreement A1.
INSERT INTO pm_umstd_cust_contractors (contractor_id, name, address, nip, contractor_is_general_partner) VALUES
    ('K001', 'Alfa sp. k.', 'Warszawa', '5250000001', TRUE),
    ('K002', 'Beta SA', 'Kraków', '6760000002', FALSE),
    ('K003', 'Gamma sp. z o.o.', 'Gdańsk', '5830000003', FALSE);
INSERT INTO pm_umstd_cust_legal_forms (id, legal_form_type, legal_form_contractor_text, legal_form_separate_contractor_text,
    legal_form_general_partner_text, legal_form_separate_general_partner_text, document_var_id, representatives_max_amount,
    is_general_partner_required, columns_to_hide_in_contractor_table, columns_validate_in_contractor_table,
    columns_to_hide_in_general_parnter_table, columns_validate_in_general_partner_table) VALUES
    (1, 'Spółka komandytowa', '@name@ z siedzibą w @address@', 'oraz', '@gp_name@ jako komplementariusz', 'reprezentowana przez',
        'strony', 2, TRUE, 'pesel;address_of_residence', 'name;nip', 'krs_no', 'gp_name'),
    (2, 'Spółka akcyjna', '@name@, NIP @nip@', 'oraz', NULL, NULL, 'strony', -1, FALSE, NULL, NULL, NULL, NULL);
INSERT INTO pm_umstd_cust_agreement_patterns (id, pattern_name, agreement_id) VALUES
    (1, 'Umowa najmu', 'A1'), (2, 'Umowa dostawy', 'A2'), (3, 'Umowa serwisowa', NULL);
INSERT INTO pm_umstd_cust_header_parameter (id, agreement_id, parameter, document_var_id, variable_type) VALUES
    (1, 'A1', 'Czynsz', 'rent', 'Double'), (2, 'A1', 'Data zawarcia', 'signed', 'Date'), (3, 'A2', 'Kara', 'penalty', '%');
INSERT INTO pm_umstd_cust_table_parameter (id, agreement_id, table_id, table_header_name) VALUES (1, 'A1', 'rates', 'Stawki');
INSERT INTO pm_umstd_cust_table_columns_parameter (id, table_parameter_id, column_id, parameter, variable_type) VALUES
    (1, 1, 'rate_name', 'Nazwa', 'String'), (2, 1, 'rate_value', 'Stawka', 'Double');
INSERT INTO pm_document_classes (id, name, description) VALUES (1, 'Umowy', 'Agreements'), (2, 'Aneksy', 'Annexes');
INSERT INTO pm_document_class_indexes (id, document_class_id, name) VALUES (1, 1, 'Numer umowy'), (2, 1, 'Kontrahent'), (3, 2, 'Numer aneksu');
-- The agreement process umowy/1 (activity umowy/1/1) with two documents, and its subprocess umowy/2 with one.
INSERT INTO pm_users (user_name, full_name) VALUES ('admin', 'Administrator');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES ('umowy/1', 'umowy', 'Umowa', 'admin'),
    ('umowy/2', 'umowy', 'Umowa', 'admin');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id) VALUES ('umowy/1/1', 'umowy/1', 'start'),
    ('umowy/2/1', 'umowy/2', 'start');
INSERT INTO pm_files (document_class_id, file_name, content) VALUES (1, 'umowa-A1.pdf', X'00'), (2, 'aneks-1.pdf', X'00'),
    (1, 'umowa-A2.pdf', X'00');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (1, 'umowy/1', 'umowy/1/1', 'admin'),
    (2, 'umowy/1', 'umowy/1/1', 'admin'), (3, 'umowy/2', 'umowy/2/1', 'admin');
INSERT INTO pm_word_templates (name, content) VALUES ('umowa', 'Umowa ${agreement_no} z dnia ${signed} zawarta pomiędzy ${strony}.');
INSERT INTO pm_querydatachooser (name, query, count_query) VALUES ('get_contractors',
    'SELECT code, company, tax_no, general_partner FROM erp_contractors ORDER BY code', 'SELECT COUNT(*) FROM erp_contractors');
CREATE TABLE erp_contractors (code VARCHAR(20), company VARCHAR(100), tax_no VARCHAR(20), general_partner VARCHAR(5));
INSERT INTO erp_contractors VALUES ('K002', 'Beta Spółka Akcyjna', '6760000002', 'false'), ('K004', 'Delta sp. j.', '1130000004', 'true');
