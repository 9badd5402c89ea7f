-- Data of 001's Struts actions M to Z (on examples/web.sql): the view's description and its
-- search variables, jkowal's operation panel with one element, the rights of the Reports plug-in.
UPDATE pm_user_search_views SET view_descr = 'Faktury jkowal' WHERE id = 1;
INSERT INTO pm_advance_search_variables (view_id, name, viewname, var_value, active, sort_type, position) VALUES
    (1, 'procDefId', 'Proces', 'faktury', 'on', 'string', '0'),
    (1, 'nr_faktury', 'Numer', '', 'on', 'string', '1');
INSERT INTO pm_operation_panels (id, name, description, user_name) VALUES (1, 'Moj panel', 'Panel jkowal', 'jkowal');
INSERT INTO pm_operation_panel_parameters (id, panel_id, name, type, params, is_count, position) VALUES
    (1, 1, 'Raport', 'report', '1', FALSE, 1), (2, 1, 'Zadania', 'task', 'main', TRUE, 2);
INSERT INTO pm_rights (right_name, name, is_group) VALUES
    ('system.plugins.com.example.report', 'jkowal', FALSE), ('system.plugins.com.example.report', 'ksiegowosc', TRUE),
    ('System.Workflow.Tasks', 'jkowal', FALSE);
UPDATE pm_plugins SET entry_file_name = 'index.html' WHERE plugin_key = 'com.example.report';
-- A report on the view that shows its rows at once, and a Jasper report (examples/processes.jrxml)
-- whose parameter is the user's name; report 1 shared with anowak.
INSERT INTO pm_reports (id, view_id, report_name, report_descr, access_level, user_name, show_form_on_result, can_filter_result) VALUES
    (2, 1, 'Procesy', 'Wszystkie procesy', 'private', 'jkowal', 'false', 'false');
INSERT INTO pm_reports (id, report_name, report_descr, access_level, user_name, show_form_on_result, can_filter_result, report_type, report_definition_path) VALUES
    (3, 'Moje procesy', 'Procesy tworcy', 'private', 'jkowal', 'false', 'false', 'JASPER', 'examples/processes.jrxml');
INSERT INTO pm_report_variables (id, report_id, name, viewname, active, sort_type) VALUES (3, 3, 'tworca', 'Tworca', 'on', 'username');
INSERT INTO pm_report_protections (id, report_id, user_name) VALUES (1, 1, 'anowak');
-- New rows take ids after those given above.
ALTER TABLE pm_reports ALTER COLUMN id RESTART WITH 100;
ALTER TABLE pm_report_variables ALTER COLUMN id RESTART WITH 100;
ALTER TABLE pm_report_protections ALTER COLUMN id RESTART WITH 100;
ALTER TABLE pm_operation_panels ALTER COLUMN id RESTART WITH 100;
ALTER TABLE pm_operation_panel_parameters ALTER COLUMN id RESTART WITH 100;
-- The form extensions' data: a supplier's invoice, a localisation, the P0016 invoice index.
INSERT INTO pm_custom_invoices (nr_faktury, dostawca, nip, adres) VALUES ('FV/1/2024', 'Papiernia Sp. z o.o.', '5260001246', 'ul. Papiernicza 5, Krakow');
INSERT INTO pm_localization (loc_nr, loc_name, loc_investor) VALUES ('L-7', 'Magazyn Gdansk', 'Inwestor Budowa SA');
INSERT INTO pm_idx_ob_faktur (nip, dostawca, nr_dostawcy, adres_dostawcy, nr_rachunku) VALUES
    ('5260001246', 'Papiernia Sp. z o.o.', 'D100', 'ul. Papiernicza 5, Krakow', '12 1020 0000 0000 0000 0000 0001');
-- jkowal may search the invoices; new views and their variables take ids after those given.
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('System.Workflow.Processes.view.faktury', 'jkowal', FALSE);
ALTER TABLE pm_user_search_views ALTER COLUMN id RESTART WITH 100;
ALTER TABLE pm_advance_search_variables ALTER COLUMN id RESTART WITH 100;
-- The Reports plug-in's tab in the user's account, for those who may use reports.
INSERT INTO pm_plugin_menu_entries (plugin_key, section, entry_key, label, link_path, entry_order, required_right) VALUES
    ('com.example.report', 'system.useraccount.menu.top', 'myreports', 'Moje raporty', '/plugins/com.example.report/index.html', 45, 'System.Reports'),
    ('com.example.report', 'system.useraccount.menu.top', 'help', 'Pomoc', '/plugins/com.example.report/help.html', 5, NULL);
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('System.Reports', 'ksiegowosc', TRUE);
