-- Data of 001's web layer: users (admin's password "admin", jkowal's "tajne"), a login domain,
-- the process definition "faktury" of package "pkg" with its variables and extended attributes,
-- the process faktury/1 (its activity faktury/1/2 open for jkowal), the archive, reports and
-- views, notifications, scheduled tasks and a virtual table.
INSERT INTO pm_users (user_name, full_name, first_name, last_name, email) VALUES
    ('admin', 'Administrator', 'Admin', 'System', 'admin@example.com'),
    ('jkowal', 'Jan Kowalski', 'Jan', 'Kowalski', 'jkowal@example.com'),
    ('anowak', 'Anna Nowak', 'Anna', 'Nowak', 'anowak@example.com');
INSERT INTO pm_user_passwords (user_name, password_sha256) VALUES
    ('admin', '8c6976e5b5410415bde908bd4dee15dfb167a9c873fc4bb8a81f6f2ab448a918'),
    ('jkowal', '9aeab6643d73b7e2d210471a3e82112b074271226e5d1b17411f3413c925097b');
INSERT INTO pm_groups (name) VALUES ('AdminGroup'), ('ksiegowosc');
INSERT INTO pm_user_groups (group_name, user_name) VALUES ('AdminGroup', 'admin'), ('ksiegowosc', 'jkowal'), ('ksiegowosc', 'anowak');
INSERT INTO pm_domains (id, name, spnego_name, server_address, server_port, domain_user, password, base_search) VALUES
    (1, 'acme', 'ACMECORP', 'localhost', 389, 'cn=wyszukiwanie,dc=acme,dc=example', 'tajne', 'ou=ludzie,dc=acme,dc=example');

INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('faktury', 'pkg', 'Faktury');
INSERT INTO pm_activity_types (process_definition_id, activity_definition_id, name) VALUES
    ('faktury', 'rejestracja', 'Rejestracja'), ('faktury', 'akceptacja', 'Akceptacja');
INSERT INTO pm_data_fields (process_definition_id, data_field_id, name, data_type) VALUES
    ('faktury', 'nr_faktury', 'Numer faktury', 'STRING'),
    ('faktury', 'data_faktury', 'Data faktury', 'DATETIME'),
    ('faktury', 'pozycja', 'Pozycja', 'STRING'),
    ('faktury', 'wartosc', 'Wartosc', 'FLOAT');
INSERT INTO pm_extended_attributes (process_definition_id, activity_definition_id, data_field_id, name, attr_value) VALUES
    ('faktury', 'akceptacja', NULL, 'CHECK_APPENDICES', 'Faktury' || CHAR(10) || 'Umowy'),
    ('faktury', 'akceptacja', NULL, 'VARIABLE_SET', 'DT_COLLAPSIBLE=false'),
    ('faktury', 'akceptacja', NULL, 'DT_BUTTON', 'dodaj;Dodaj;addRow'),
    ('faktury', NULL, 'nr_faktury', 'SUBTYPE', 'TEXTFIELD');
INSERT INTO pm_xpdl_translations (xpdl_key, text) VALUES
    ('pkg.faktury', 'Faktury kosztowe'),
    ('pkg.faktury.rejestracja', 'Rejestracja faktury'),
    ('pkg.faktury.akceptacja', 'Akceptacja faktury'),
    ('pkg.faktury.nr_faktury', 'Numer faktury');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES ('faktury/1', 'faktury', 'Faktura FV/1', 'anowak');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, assignee, state, last_state_time) VALUES
    ('faktury/1/1', 'faktury/1', 'rejestracja', 'Rejestracja', 'anowak', 'closed', TIMESTAMP '2024-03-01 09:00:00'),
    ('faktury/1/2', 'faktury/1', 'akceptacja', 'Akceptacja', 'jkowal', 'open', TIMESTAMP '2024-03-01 10:30:00');
INSERT INTO pm_activated_times (activity_id, activated_time) VALUES ('faktury/1/2', TIMESTAMP '2024-03-01 11:00:00');
INSERT INTO pm_variables (process_id, activity_id, name, type, var_value) VALUES
    ('faktury/1', '', 'nr_faktury', 'string', 'FV/1/2024'),
    ('faktury/1', '', 'pozycja', 'string', 'Papier;Toner'),
    ('faktury/1', '', 'wartosc', 'string', '100.5;20'),
    ('faktury/1', 'faktury/1/2', 'DocIds', 'string', '1');
INSERT INTO pm_activity_statuses (process_id, activity_id, author_user_name, acceptance_time, create_date, message, newest, type) VALUES
    ('faktury/1', 'faktury/1/2', 'anowak', TIMESTAMP '2024-03-01 10:30:00', TIMESTAMP '2024-03-01 10:30:00', 'Zarejestrowano', FALSE, 'INFO'),
    ('faktury/1', 'faktury/1/2', 'jkowal', TIMESTAMP '2024-03-02 08:15:00', TIMESTAMP '2024-03-02 08:15:00', 'Brak umowy', TRUE, 'WARNING');

-- The archive: the classes Faktury (index Numer) and Umowy, the invoice's scan (file 1, in Faktury).
INSERT INTO pm_document_classes (id, name, description) VALUES (1, 'Faktury', 'Faktury kosztowe'), (2, 'Umowy', 'Umowy');
INSERT INTO pm_document_class_indexes (id, document_class_id, name, description, index_order) VALUES (1, 1, 'Numer', 'Numer faktury', 1);
INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES (1, 1, 'fv1.pdf', 'anowak');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (1, 1, 'FV/1/2024');
INSERT INTO pm_file_versions (file_id, newest_file_id, version, document_id) VALUES (1, 1, 1, 1);
INSERT INTO pm_devices (id, name) VALUES (1, 'Dysk archiwum');
INSERT INTO pm_directories (id, device_id, directory_name) VALUES (1, 1, '/archiwum/faktury'), (2, 1, '/archiwum/umowy');

-- Views and reports of jkowal; a public report with a list variable.
INSERT INTO pm_user_search_views (id, view_name, view_type, source, user_name, query_values) VALUES
    (1, 'Moje faktury', 'private', 'SQLQuery', 'jkowal', 'SELECT process_id, name FROM pm_processes');
INSERT INTO pm_reports (id, view_id, report_name, report_descr, access_level, user_name, show_form_on_result, can_filter_result) VALUES
    (1, 1, 'Faktury miesieczne', 'Faktury z miesiaca', 'private', 'jkowal', 'true', 'false');
INSERT INTO pm_report_variables (id, report_id, name, viewname, active, sort_type) VALUES
    (1, 1, 'miesiac', 'Miesiac', 'on', 'list'), (2, 1, 'dostawca', 'Dostawca', 'on', 'string');
INSERT INTO pm_report_list_values (variable_id, list_value_id, list_value_display) VALUES (1, '01', 'Styczen'), (1, '02', 'Luty');

-- Notifications of jkowal; mail notifications of the process definitions.
INSERT INTO pm_notifications (receiver, message, sender, failure, confirmed) VALUES
    ('jkowal', 'Nowa faktura do akceptacji', 'anowak', FALSE, FALSE),
    ('jkowal', 'Eksport nie powiodl sie', 'system', TRUE, FALSE);
INSERT INTO pm_notification_configurations (process_id, event, enabled, subject, content) VALUES
    ('default_configuration', 'activityAssigned', TRUE, 'Nowe zadanie: @meta_activityname@', 'Zadanie w procesie @meta_processname@'),
    ('faktury', 'activityAssigned', TRUE, 'Faktura @nr_faktury@ do akceptacji', 'Prosze zaakceptowac fakture @nr_faktury@: @meta_link@');

-- Scheduled tasks: the default category (1) and Eksporty (2), the task 1 with a run.
INSERT INTO pm_scheduled_task_categories (name) VALUES ('system'), ('Eksporty');
INSERT INTO pm_scheduled_tasks (name, description, active, classname, method, period, savehistory, category_id) VALUES
    ('Test polaczenia', 'Logowanie do web serwisu', TRUE, 'com.valdador.client.plannedtasks.TestWSConnection', 'test', 3600000, TRUE, 2);
INSERT INTO pm_scheduled_task_history (id, taskid, starttime, endtime, success, message) VALUES
    (7, 1, TIMESTAMP '2024-03-01 06:00:00', TIMESTAMP '2024-03-01 06:00:05', TRUE, 'OK');

-- The virtual table "kursy" (its types, columns and two rows).
INSERT INTO pm_vt_types (id, name, description) VALUES ('java.lang.String', 'Tekst', 'Napis'), ('java.lang.Boolean', 'Tak/Nie', 'Wartosc logiczna');
INSERT INTO pm_vt_tables (id, name, description, user_id, row_count) VALUES ('kursy', 'Kursy walut', 'Kursy srednie', 'admin', 2);
INSERT INTO pm_vt_columns (table_id, id, name, description, type_id) VALUES
    ('kursy', 'waluta', 'Waluta', 'Kod waluty', 'java.lang.String'), ('kursy', 'aktywna', 'Aktywna', 'Czy w uzyciu', 'java.lang.Boolean');
INSERT INTO pm_vt_values (table_id, column_id, row_id, cell_value, user_id) VALUES
    ('kursy', 'waluta', 0, 'EUR', 'admin'), ('kursy', 'aktywna', 0, 'true', 'admin'),
    ('kursy', 'waluta', 1, 'USD', 'admin'), ('kursy', 'aktywna', 1, 'false', 'admin');
