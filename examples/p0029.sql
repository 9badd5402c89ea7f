-- Example data of the P0029 invoice jobs (parts 017 and 019): two process definitions with
-- processes, activities and variables, users with a role and positions, an archive with four
-- document classes, the data choosers' named queries and the system parameters the jobs read.
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('inv_flow', 'swed_por', 'Invoice flow'),
    ('e_invoice', 'swed_por', 'E-invoice');
-- e_invoice/1: an e-invoice; inv_flow/2: a credit note to invoice V100 (inv_flow/3), after booking;
-- inv_flow/4: created, not started.
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES ('e_invoice/1', 'e_invoice', 'E-invoice'),
    ('inv_flow/2', 'inv_flow', 'Invoice flow'), ('inv_flow/3', 'inv_flow', 'Invoice flow'), ('inv_flow/4', 'inv_flow', 'Invoice flow');
INSERT INTO pm_sequences (name, current_value, increment) VALUES ('pm_processes', 4, 1);
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, state, assignee, created) VALUES
    ('e_invoice/1/processing', 'e_invoice/1', 'processing', 'Processing', 'closed', 'admin', TIMESTAMP '2024-01-15 08:00:00'),
    ('e_invoice/1/wait_for_booking', 'e_invoice/1', 'wait_for_booking', 'Wait for booking', 'open', 'bufor', TIMESTAMP '2024-01-15 09:00:00'),
    ('inv_flow/2/registration', 'inv_flow/2', 'registration', 'Registration', 'closed', 'example/jkowalski', TIMESTAMP '2024-01-16 08:00:00'),
    ('inv_flow/2/payment_to_release', 'inv_flow/2', 'payment_to_release', 'Payment to release', 'open', NULL, TIMESTAMP '2024-01-16 09:00:00'),
    ('inv_flow/2/booking', 'inv_flow/2', 'booking', 'Booking', 'open', 'example/jkowalski', TIMESTAMP '2024-01-16 10:00:00'),
    ('inv_flow/3/approval', 'inv_flow/3', 'approval', 'Approval', 'open', 'example/anowak', TIMESTAMP '2024-01-10 10:00:00');
INSERT INTO pm_variables (process_id, name, var_value) VALUES
    ('e_invoice/1', 'supplier_invoice_no', 'FV/1/2024'), ('e_invoice/1', 'vat_no', 'PL 526-000-12-46'),
    ('e_invoice/1', 'invoice_date', '20240115'), ('e_invoice/1', 'due_date', '20240215'),
    ('e_invoice/1', 'vat_rate', '23,0'), ('e_invoice/1', 'order_number', '1014500;1024600'),
    ('e_invoice/1', 'supplier', 'Supplier Ltd'), ('e_invoice/1', 'supplier_no', 'S100'), ('e_invoice/1', 'movex_no', '00012345'),
    ('e_invoice/1', 'registration_date', '2024-01-16'), ('e_invoice/1', 'payment_hold_on', ''),
    ('e_invoice/1', 'voucher_no', '12345'), ('e_invoice/1', 'responsible_person', 'Kowalski Jan'),
    ('e_invoice/1', 'responsible_person_logi', 'example/jkowalski'),
    ('e_invoice/1', 'facility', '021'), ('e_invoice/1', 'dnt_delivery_number_wit', 'D-7'),
    ('inv_flow/2', 'ProccessId', 'inv_flow/2'), ('inv_flow/2', 'document_type', 'Credit note'),
    ('inv_flow/2', 'voucher_no', 'NC-9'), ('inv_flow/2', 't2_con_inv_barcode', 'V100;'),
    ('inv_flow/2', 't2_connected_invoice', 'FV/100;'), ('inv_flow/2', 't2_con_inv_file_id', '5;'),
    ('inv_flow/2', 'content_approver', 'Kowalski Jan'), ('inv_flow/2', 'facility', ''),
    ('inv_flow/2', 'payment_hold_on', 'yes'), ('inv_flow/2', 'bookkeeper', ''),
    ('inv_flow/3', 'ProccessId', 'inv_flow/3'), ('inv_flow/3', 'bookkeeper', 'example/jkowalski'), ('inv_flow/3', 'voucher_no', 'V100');
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES ('e_invoice/1', 'net_amount', 'float', '100.0'),
    ('e_invoice/1', 'net_amount_2', 'float', '20.5'), ('e_invoice/1', 'net_amount_3', 'float', '0.0'), ('inv_flow/2', 'inv_amount', 'float', '1000.0');

INSERT INTO pm_users (user_name, full_name, first_name, last_name, email) VALUES ('admin', 'Admin System', 'Admin', 'System', 'admin@example.com'),
    ('example/jkowalski', 'Jan Kowalski', 'Jan', 'Kowalski', 'jan@example.com'), ('example/anowak', 'Anna Nowak', 'Anna', 'Nowak', 'anna@example.com'),
    ('example/pzielinski', 'Piotr Zielinski', 'Piotr', 'Zielinski', 'piotr@example.com'), ('bufor', 'Bufor', 'Bufor', 'Bufor', NULL);
INSERT INTO pm_users (user_name, full_name, first_name, last_name, active) VALUES ('example/old', 'Olga Old', 'Olga', 'Old', FALSE);
INSERT INTO pm_roles (id, package_id, process_definition_id, role_id) VALUES (1, 'swed_por', 'inv_flow', 'final_approval'),
    (2, 'swed_por', 'inv_flow', 'bookkeeping');
INSERT INTO pm_user_roles (user_name, role_id) VALUES ('example/anowak', 1), ('example/jkowalski', 2);
INSERT INTO pm_positions (id, name, user_name, higher_position_id) VALUES (1, 'Director', 'example/pzielinski', NULL),
    (2, 'Accountant', 'example/jkowalski', 1);

-- The archive (each class N is also the table pm_idx000N, index I its column idx000I).
INSERT INTO pm_document_classes (id, name, description) VALUES (1, 'Invoices', 'Invoices'), (2, 'Receiving documents', 'Receiving notes'),
    (3, 'EML', 'E-mails of e-invoices'), (4, 'Confirmations', 'Booking confirmations');
INSERT INTO pm_document_class_indexes (id, document_class_id, name, description) VALUES (11, 1, 'Supplier no', 'Supplier'),
    (12, 1, 'Supplier invoice no', 'Invoice number'), (13, 1, 'Voucher no', 'Voucher'),
    (21, 2, 'Receiving no', 'Receiving note'), (22, 2, 'PO no', 'Purchase order'), (23, 2, 'State', 'State'),
    (24, 2, 'Voucher no', 'Voucher'), (25, 2, 'Discount', 'Discount'), (26, 2, 'Warehouse', 'Warehouse'),
    (27, 2, 'Reciving Responsible', 'Responsible'), (31, 3, 'Message id', 'Message');
INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES (1, 1, 'fv-1-2024.pdf', 'admin'),
    (2, 3, 'fv-1-2024.eml', 'admin'), (3, 2, 'pz-500.pdf', 'example/jkowalski'), (4, 2, 'pz-501.pdf', 'example/jkowalski'),
    (5, 1, 'fv-100.pdf', 'example/jkowalski'), (6, 1, 'fv-101.pdf', 'example/anowak');
ALTER TABLE pm_files ALTER COLUMN id RESTART WITH 100;
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (1, 11, 'S100'), (1, 12, 'FV/1/2024'),
    (5, 11, 'S200'), (5, 12, 'FV/100'), (5, 13, 'V100'), (6, 11, 'S200'), (6, 12, 'FV/101'), (6, 13, 'V101'),
    (3, 21, '500'), (3, 22, 'P1'), (3, 23, 'New'), (3, 27, ''), (4, 21, '501'), (4, 22, 'P2'), (4, 23, 'New'), (4, 27, 'Kowalski Jan'),
    (2, 31, 'MSG-1');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (1, 'e_invoice/1', 'e_invoice/1/processing', 'admin'),
    (2, 'e_invoice/1', 'e_invoice/1/processing', 'admin');
INSERT INTO pm_document_templates (name, template_path, process_definition_id) VALUES
    ('Booking confirmation', 'examples/booking-confirmation.txt', 'inv_flow'), ('Payment order', 'examples/booking-confirmation.txt', 'inv_flow');
INSERT INTO pm_word_templates (name, content) VALUES ('Booking confirmation', 'Accounts ${EGAIT1}, amounts ${EGACAM}, sides ${EGDBCR}');

-- The data choosers' named queries, on the program's copies of Movex data (M3Data).
CREATE TABLE pm_cust_allegations (allegation VARCHAR(100));
CREATE TABLE pm_cust_certificates (certificationcode VARCHAR(50), validitydate DATE);
CREATE TABLE pm_cust_m3_orders (order_number VARCHAR(20), ibpusl VARCHAR(5), iafaci VARCHAR(5), iatepy VARCHAR(5), ibvtcd VARCHAR(5));
CREATE TABLE pm_cust_m3_suppliers (idsuno VARCHAR(20), vat_no VARCHAR(20));
INSERT INTO pm_cust_allegations VALUES ('Late delivery'), ('Wrong price'), ('Damaged goods');
INSERT INTO pm_cust_certificates VALUES ('FSC-100', DATE '2025-12-31'), ('FSC-200', DATE '2026-06-30'), ('PEFC-1', DATE '2025-01-31');
INSERT INTO pm_cust_m3_orders VALUES ('1014500', '80', '021', '30', '23'), ('1024600', '75', '022', '14', '23');
INSERT INTO pm_cust_m3_suppliers VALUES ('S100', '5260001246');
INSERT INTO pm_querydatachooser (name, query, count_query, parameters) VALUES
    ('qry_inv_fsc_allegation', 'SELECT allegation FROM pm_cust_allegations ORDER BY allegation', 'SELECT COUNT(*) FROM pm_cust_allegations', NULL),
    ('qty_inv_certificates', 'SELECT certificationcode, validitydate FROM pm_cust_certificates ORDER BY certificationcode',
        'SELECT COUNT(*) FROM pm_cust_certificates', NULL),
    ('qry_inv_po_state', 'SELECT ibpusl FROM pm_cust_m3_orders WHERE order_number = ?', 'SELECT COUNT(*) FROM pm_cust_m3_orders WHERE order_number = ?', 'order_number'),
    ('qry_inv_po_facility', 'SELECT iafaci FROM pm_cust_m3_orders WHERE order_number = ?', 'SELECT COUNT(*) FROM pm_cust_m3_orders WHERE order_number = ?', 'order_number'),
    ('qry_inv_po_payment_term', 'SELECT iatepy FROM pm_cust_m3_orders WHERE order_number = ?', 'SELECT COUNT(*) FROM pm_cust_m3_orders WHERE order_number = ?', 'order_number'),
    ('qry_inv_po_vat_code', 'SELECT ibvtcd FROM pm_cust_m3_orders WHERE order_number = ?', 'SELECT COUNT(*) FROM pm_cust_m3_orders WHERE order_number = ?', 'order_number'),
    ('qry_supplier_nr', 'SELECT idsuno FROM pm_cust_m3_suppliers WHERE vat_no = ?', 'SELECT COUNT(*) FROM pm_cust_m3_suppliers WHERE vat_no = ?', 'vat_no');

-- System parameters; the queries run on the Movex database (examples/movex.sql).
INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES
    ('SchedulerToolAgent.sharkUsername', 'Test', 'TEXT', 'admin'), ('AdminPassword', 'Test', 'TEXT', 'secret'),
    ('HTTPLink', 'Test', 'TEXT', 'http://localhost:8080'), ('EmptyTaskUserName', 'Test', 'TEXT', 'example/pzielinski'),
    ('Bufor.username', 'Test', 'TEXT', 'bufor'), ('Bufor.password', 'Test', 'TEXT', 'bufor'),
    ('P0029AutomaticBooking.PZData', 'Test', 'TEXT', 'SELECT PO_LINE, PO_LINE_SUBNUMBER, PO_NUMBER, RECIVING_NUMBER, SUPPLIER_INVOICE_NUMBER, INVOICE_NUMBER FROM voucher_receivings WHERE voucher_number = ''@voucher_number@'''),
    ('P0029AutomaticBooking.SumFacilities', 'Test', 'TEXT', 'SELECT FACILITY, SUM(AMOUNT) AS FACILITY_SUM FROM po_facilities WHERE POSITION(QUOTE_IDENT(PO_NUMBER) IN REPLACE(@po_numbers@, '''''''', ''"'')) > 0 GROUP BY FACILITY ORDER BY FACILITY'),
    ('P0029GenerateConfirmation', 'Test', 'TEXT', 'SELECT * FROM voucher_entries WHERE EGVONO = numer_dowodu ORDER BY EGAIT1'),
    ('PRN.Preliminary.Book.Query', 'Test', 'TEXT', 'SELECT EGVONO FROM voucher_entries WHERE invoice_no = ''@nr_faktury@'' AND invoice_date = ''@data_faktury@'' AND supplier_no = ''@nr_dostawcy@'''),
    ('P0029PlannedTaskUpdateIndexes', 'Test', 'TEXT', 'SELECT * FROM receiving_notes WHERE ICREPN = ''@ICREPN@'''),
    ('P0029ZapytaniePobDanych', 'Test', 'TEXT', 'SELECT * FROM invoices WHERE Data_rej > ''$(DATE)'' OR (Data_rej = ''$(DATE)'' AND Czas_rej >= ''$(TIME)'')'),
    ('P0029ValueOfTheDay', 'Test', 'TEXT', '2.5'), ('PRN.Preliminary.Directory', 'Test', 'TEXT', '/tmp/prn');
