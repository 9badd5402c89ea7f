-- Data for trying 015_client's jobs: the SharePoint lists that the data choosers read (alias
-- SPResource: here the stand-in database) with the queries they run, the shredder's document
-- class and the user who starts the process.
CREATE TABLE sp_finished_products (blend_code VARCHAR(20), product_index VARCHAR(20), lot_number VARCHAR(20));
INSERT INTO sp_finished_products VALUES ('B100', 'FG-1001', 'LOT-7'), ('B100', 'FG-1002', 'LOT-8'), ('B100', 'FG-1002', 'LOT-9'), ('B200', 'FG-2001', 'LOT-1');
INSERT INTO pm_cust_twinings_queries (name, query) VALUES
    ('INDEKS_WYROBU_GOTOWEGO_BAG_REG', 'SELECT DISTINCT product_index AS kod_wyrobu_gotowego FROM sp_finished_products WHERE blend_code = ''@BLEND_CODE@'' AND product_index LIKE ''%@WARTOSC_WPISANA@%'' ORDER BY 1'),
    ('WO_NR_SAP_BAG_REG', 'SELECT lot_number AS wo_nr_sap FROM sp_finished_products WHERE blend_code = ''@BLEND_CODE@'' AND product_index = ''@INDEKS_WYROBU_GOTOWEGO@'' AND lot_number LIKE ''%@WARTOSC_WPISANA@%'' ORDER BY 1');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('admin', 'Administrator', NULL), ('mnowak', 'Maria Nowak', 'maria.nowak@example.com');
INSERT INTO pm_document_classes (id, name, description) VALUES (5, 'Dane wyjściowe ze Schredera', 'Shredder output'), (6, 'Faktury', 'Invoices');
INSERT INTO pm_document_class_indexes (id, document_class_id, name) VALUES (61, 6, 'Numer faktury');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES ('OH/1', 'odzysk_herbaty', 'Odzysk herbaty');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id) VALUES ('OH/1/1', 'OH/1', 'weryfikacja');
INSERT INTO pm_files (id, document_class_id, file_name, content) VALUES (501, 6, 'FV-5.pdf', X'255044462d');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (501, 61, 'FV/5/2024');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (501, 'OH/1', 'OH/1/1', 'admin');
INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES ('TempDirectory', 'System', 'TEXT', '/tmp/shreder/');
