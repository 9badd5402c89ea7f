-- The invoice process of part 009 (ko_fakt): users with their roles and positions, two invoices,
-- the stored queries of its data choosers, SAP's exchange rates and vendors, the virtual table of
-- the spreadsheets' paths and a document template.
INSERT INTO pm_users (user_name, full_name, email, first_name, last_name, number, language) VALUES
    ('jkowal', 'Jan Kowalski', 'jkowal@example.com', 'Jan', 'Kowalski', '1001', 'polski'),
    ('anna', 'Anna Nowak', 'anna@example.com', 'Anna', 'Nowak', '1002', 'norske'),
    ('boss', 'Ola Szef', 'boss@example.com', 'Ola', 'Szef', '1000', 'polski'),
    ('kasia', 'Kasia Lis', 'kasia', 'Kasia', 'Lis', NULL, 'polski'),
    ('bufor', 'Bufor', NULL, 'Bufor', 'Bufor', NULL, NULL);
INSERT INTO pm_roles (id, package_id, process_definition_id, role_id) VALUES
    (1, 'delecta', 'ko_fakt', 'consultant'), (2, 'delecta', 'ko_fakt', 'user');
INSERT INTO pm_user_roles (role_id, user_name) VALUES (1, 'jkowal'), (1, 'anna'), (2, 'jkowal'), (2, 'boss'), (2, 'kasia');
INSERT INTO pm_positions (id, symbol, higher_position_id, user_name) VALUES (1, 'CFO', NULL, 'boss'), (2, 'ACC', 1, 'jkowal');

INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('ko_fakt', 'delecta', 'Cost invoice');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES
    ('1_ko_fakt', 'ko_fakt', 'KR0000001'), ('2_ko_fakt', 'ko_fakt', 'KR0000002');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, state, assignee) VALUES
    ('1_ko_fakt_approval', '1_ko_fakt', 'approval', 'Account assignment/Approval', 'open', 'jkowal'),
    ('2_ko_fakt_approval', '2_ko_fakt', 'approval', 'Account assignment/Approval', 'open', 'jkowal'),
    ('2_ko_fakt_waiting_for_payment', '2_ko_fakt', 'waiting_for_payment', 'Waiting for payment', 'open', 'bufor');
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES
    ('1_ko_fakt', 'barcode', 'string', 'KR0000001'),
    ('1_ko_fakt', 'invoice_no', 'string', 'FV/1/2024'),
    ('1_ko_fakt', 'invoice_date', 'string', '2024-01-15'),
    ('1_ko_fakt', 'vendor_name', 'string', 'ACME'),
    ('1_ko_fakt', 'gross_value', 'float', '1230.0'),
    ('1_ko_fakt', 'registration_date', 'string', '2024-01-16'),
    ('1_ko_fakt', 'reference_no_username', 'string', 'jkowal'),
    ('1_ko_fakt', 'Initiator', 'string', 'anna'),
    ('2_ko_fakt', 'barcode', 'string', 'KR0000002'),
    ('2_ko_fakt', 'invoice_no', 'string', 'FV/2/2024'),
    ('2_ko_fakt', 'invoice_date', 'string', '2024-01-20'),
    ('2_ko_fakt', 'vendor_name', 'string', 'ACME'),
    ('2_ko_fakt', 'gross_value', 'float', '615.0'),
    ('2_ko_fakt', 'net_sum', 'float', '500.0'),
    ('2_ko_fakt', 'invoice_type_id', 'string', 'KR'),
    ('2_ko_fakt', 'vendor_number', 'string', '100200'),
    ('2_ko_fakt', 'invoice_status', 'string', 'Waiting for payment'),
    ('2_ko_fakt', 'voucher_no', 'string', '1900000007'),
    ('2_ko_fakt', 'voucher_date', 'string', '2023'),
    ('2_ko_fakt', 'payment_block', 'string', '');

INSERT INTO pm_cust_queries ("key", query) VALUES
    ('VENDOR_NORMAL', 'SELECT vendor_number, vendor_name, vendor_tax_no, payment_termcode, banks || bkont || bankl || bankn AS bank_account FROM pm_cust_vendor WHERE company_code = ''@company_code@'' AND LOWER(vendor_number) LIKE ''%@vendor_number@%'' AND LOWER(vendor_name) LIKE ''%@vendor_name@%'' AND LOWER(vendor_tax_no) LIKE ''%@vendor_tax_no@%'''),
    ('VENDOR_TABLE', 'SELECT vendor_number, vendor_name, payment_termcode FROM pm_cust_vendor WHERE LOWER(vendor_name) LIKE ''%@input@%'' OR vendor_number LIKE ''%@input@%'''),
    ('PAYTERM', 'SELECT payment_termcode, descr AS payment_termcode_descr FROM (VALUES (''030'', ''30 days net''), (''014'', ''14 days net''), (''00NA'', ''No term'')) AS t(payment_termcode, descr)'),
    ('PROFIT_CENTER', 'SELECT profit_ctr AS t1_profit_center, pctr_name AS t1_profit_center_name FROM (VALUES (''P100'', ''Warsaw''), (''P200'', ''Oslo'')) AS t(profit_ctr, pctr_name)'),
    ('VAT', 'SELECT vat_code AS t1_vat_code, vat_proc AS t1_vat_proc FROM (VALUES (''V1'', ''23'', ''TAXPL''), (''I2'', ''23'', ''TAXPL''), (''N1'', ''25'', ''TAXNO'')) AS t(vat_code, vat_proc, procedure_name) WHERE procedure_name = ''@procedure_name@''');
INSERT INTO pm_cust_exchange_rates (currency, currency_date, valid_from, currency_rate, factor) VALUES
    ('PLN', '2024-01-01', '2024-01-01', 1, 1),
    ('EUR', '2024-01-10', '2024-01-10', 4.3, 1),
    ('EUR', '2024-01-14', '2024-01-14', 4.35, 1),
    ('JPY', '2024-01-14', '2024-01-14', 2.75, 100);
INSERT INTO pm_cust_vendor (company_code, vendor_number, vendor_name, vendor_tax_no, payment_termcode, banks, bkont, bankl, bankn, bank_type) VALUES
    ('PLBA', '100200', 'ACME Sp. z o.o.', '5260001246', '030', 'PL', '', '10500000', '1234567890', '0001'),
    ('PLBA', '100300', 'Tea House', '5260009999', '014', 'PL', '', '10500000', '9999999999', '0002');

-- The virtual table of the spreadsheets' paths (the delegations and the authorisation limits).
INSERT INTO pm_vt_types (id, name, description) VALUES ('String', 'String', 'Text');
INSERT INTO pm_vt_tables (id, name, description, user_id, row_count) VALUES ('tab_file_paths', 'File paths', '', 'admin', 1);
INSERT INTO pm_vt_columns (id, table_id, name, type_id) VALUES
    ('col_file_id', 'tab_file_paths', 'File', 'String'), ('col_path', 'tab_file_paths', 'Path', 'String'),
    ('col_sheet_no', 'tab_file_paths', 'Sheets', 'String');
INSERT INTO pm_vt_values (table_id, column_id, row_id, cell_value) VALUES
    ('tab_file_paths', 'col_file_id', 0, 'Delegations'), ('tab_file_paths', 'col_path', 0, 'examples/p0044-delegations.xlsx'),
    ('tab_file_paths', 'col_sheet_no', 0, '0,1'),
    ('tab_file_paths', 'col_file_id', 1, 'Authorization'), ('tab_file_paths', 'col_path', 1, 'examples/p0044-authorization.xlsx'),
    ('tab_file_paths', 'col_sheet_no', 1, '0,1');

INSERT INTO pm_document_classes (id, name, description) VALUES (1, 'Invoice documents', 'Documents of invoices');
INSERT INTO pm_document_templates (name, template_path) VALUES ('posting_note', 'examples/p0044-posting-note.txt');

-- An invoice of type KR ready for posting to SAP, with its table of cost lines (t1_*).
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES ('3_ko_fakt', 'ko_fakt', 'KR0000003');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, state, assignee) VALUES
    ('3_ko_fakt_posting', '3_ko_fakt', 'posting', 'Posting', 'open', 'admin');
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES
    ('3_ko_fakt', 'invoice_type_id', 'string', 'KR'), ('3_ko_fakt', 'company_code', 'string', 'PLBA'),
    ('3_ko_fakt', 'currency', 'string', 'PLN'), ('3_ko_fakt', 'exchange_rate', 'float', '1.0'),
    ('3_ko_fakt', 'invoice_no', 'string', 'FV/3/2024'), ('3_ko_fakt', 'barcode', 'string', 'KR0000003'),
    ('3_ko_fakt', 'invoice_date', 'string', '2024-01-15'), ('3_ko_fakt', 'posting_date', 'string', '2024-01-31'),
    ('3_ko_fakt', 'tax_date', 'string', '2024-01-15'), ('3_ko_fakt', 'due_date', 'string', '2024-02-14'),
    ('3_ko_fakt', 'vendor_number', 'string', '100200'), ('3_ko_fakt', 'bank_account', 'string', 'PL105000001234567890'),
    ('3_ko_fakt', 'payment_block', 'string', ''), ('3_ko_fakt', 'kid', 'string', ''),
    ('3_ko_fakt', 'gross_value', 'float', '1230.0'), ('3_ko_fakt', 'voucher_date', 'string', ''),
    ('3_ko_fakt', 't1_account', 'string', '402000'), ('3_ko_fakt', 't1_cost_center', 'string', '1000'),
    ('3_ko_fakt', 't1_internal_order', 'string', ''), ('3_ko_fakt', 't1_business_trip_no', 'string', ''),
    ('3_ko_fakt', 't1_profit_center', 'string', 'P100'), ('3_ko_fakt', 't1_net_amount', 'string', '1000'),
    ('3_ko_fakt', 't1_vat_code', 'string', 'V1'), ('3_ko_fakt', 't1_vat_proc', 'string', '23'),
    ('3_ko_fakt', 't1_vat_amount', 'string', '230'), ('3_ko_fakt', 't1_asset', 'string', ''),
    ('3_ko_fakt', 't1_customer', 'string', ''), ('3_ko_fakt', 't1_product_hier_1', 'string', ''),
    ('3_ko_fakt', 't1_text', 'string', 'Office paper');
INSERT INTO pm_sequences (name, current_value, increment) VALUES ('seq_ko_posting_doc_id', 0, 1);

-- In SAP: invoice 2_ko_fakt's document, paid (cleared) on 2024-02-10.
INSERT INTO sap_documents (bukrs, belnr, gjahr, tcode, blart, account, wrbtr, augdt) VALUES
    ('PLBA', '1900000007', '2023', 'F-43', 'KR', '100200', 615, '2024-02-10');
