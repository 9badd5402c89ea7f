-- 001's documents and activity forms (Struts actions): an open activity of an invoice process with
-- its variables, a document class (its index, the right to put documents into it), two scanned pages
-- (PNG) and a note without its number (an action of the class sets it from the process when the note is
-- added to one), document templates (a PDF form and an XML) and search views of the user.
INSERT INTO pm_users (user_name, first_name, last_name) VALUES ('admin', 'Adam', 'Admin');
INSERT INTO pm_devices (id, name) VALUES (1, 'dysk1');
INSERT INTO pm_directories (id, device_id, directory_name) VALUES (10, 1, '/archiwum/faktury');
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('proc_ob_fak', 'faktury', 'Obieg faktur');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES ('proc_ob_fak/1', 'proc_ob_fak', 'Obieg faktur', 'admin'),
    ('proc_ob_fak/2', 'proc_ob_fak', 'Obieg faktur', 'admin');
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES ('proc_ob_fak/1', 'nr_faktury', 'string', 'FV/1'),
    ('proc_ob_fak/1', 'kwota', 'float', '100.0'), ('proc_ob_fak/2', 'nr_faktury', 'string', 'FV/2'), ('proc_ob_fak/2', 'kwota', 'float', '2500.0');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, assignee) VALUES ('proc_ob_fak/1/1', 'proc_ob_fak/1', 'opis', 'Opis faktury', 'admin'),
    ('proc_ob_fak/2/1', 'proc_ob_fak/2', 'opis', 'Opis faktury', 'admin');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, assignee, state) VALUES ('proc_ob_fak/2/0', 'proc_ob_fak/2', 'rejestracja', 'Rejestracja', 'admin', 'closed');
INSERT INTO pm_document_classes (id, name, description, order_id, directory_id) VALUES (2, 'Faktury', 'Faktury kosztowe', 0, 10), (3, 'Umowy', 'Umowy', 1, 10);
INSERT INTO pm_document_class_indexes (id, document_class_id, name, description, index_order) VALUES (21, 2, 'nr_faktury', 'Numer faktury', 1);
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('System.Archive.DocClasses.2.release.archive', 'admin', FALSE);
INSERT INTO pm_files (id, document_class_id, file_name, user_name, content) VALUES
    (101, 2, 'fv1.png', 'admin', X'89504e470d0a1a0a0000000d4948445200000002000000020802000000fdd49a730000001049444154789c63f8cfc000440c100a001fee03fd8b5f14d40000000049454e44ae426082'),
    (102, 2, 'fv1-notatka.txt', 'admin', X'4e6f74617463612e'),
    (103, 2, 'fv2.png', 'admin', X'89504e470d0a1a0a0000000d4948445200000002000000020802000000fdd49a730000001049444154789c63f8cfc000440c100a001fee03fd8b5f14d40000000049454e44ae426082');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (101, 21, 'FV/1'), (103, 21, 'FV/2');
INSERT INTO pm_document_class_actions (document_class_id, event_type, index_id, variable_name) VALUES (2, 'ADD_DOCUMENT_TO_PROCESS', 21, 'nr_faktury');
INSERT INTO pm_document_templates (name, template_path, process_definition_id) VALUES ('faktura', 'examples/templates/faktura.pdf', 'proc_ob_fak'),
    ('faktura-xml', 'examples/templates/faktura.xml', 'proc_ob_fak');
INSERT INTO pm_user_search_views (id, view_name, view_descr, view_type, source, user_name, query_values, show_form_on_result) VALUES
    (1, 'Duże faktury', 'Faktury powyżej 1000', 'private', 'userView', 'admin', 'searchResult=task&kwota=[1000;>;true]&nr_faktury=[FV*;like;true]', 'true'),
    (2, 'Faktury', 'Numery faktur', 'private', 'advanceSearch', 'admin', '', 'false');
INSERT INTO pm_advance_search_variables (view_id, name, var_value, active, extra) VALUES (2, 'processType', 'proc_ob_fak', NULL, FALSE),
    (2, 'nr_faktury', NULL, 'on', FALSE);
