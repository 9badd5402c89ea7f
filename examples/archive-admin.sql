-- 001's archive administration (Struts actions): devices with their directories, a document class
-- with its index and action, link sets (one the admin may see), groups, document templates, a role
-- of the process and a login domain.
INSERT INTO pm_devices (id, name) VALUES (1, 'dysk1'), (2, 'dysk2');
INSERT INTO pm_directories (id, device_id, directory_name) VALUES (10, 1, '/archiwum/faktury');
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('proc_ob_fak', 'faktury', 'Obieg faktur');
INSERT INTO pm_document_classes (id, name, description, order_id, directory_id, indexing) VALUES (2, 'Faktury', 'Faktury kosztowe', 0, 10, TRUE);
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('System.Archive.DocClasses.2', 'admin', FALSE);
INSERT INTO pm_document_class_indexes (id, document_class_id, name, description, index_order) VALUES (21, 2, 'nr_faktury', 'Numer faktury', 1);
INSERT INTO pm_docclass_actions (doc_class_id, action_name, action_source, action_type, action_value, action_value2)
    VALUES (2, 'Nowy obieg', 'archive', 'newProcess', 'proc_ob_fak', '21=FV/1');
INSERT INTO pm_links (link_name, link_description) VALUES ('Umowy', 'Umowy z kontrahentami'), ('Tajne', 'Zbiór zastrzeżony');
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('System.Archive.Links.1', 'Administratorzy', TRUE);
INSERT INTO pm_groups (name, description) VALUES ('Administratorzy', 'Administratorzy systemu'), ('Ksiegowosc', 'Dział księgowości');
INSERT INTO pm_users (user_name, first_name, last_name) VALUES ('admin', 'Adam', 'Admin');
INSERT INTO pm_user_groups (group_name, user_name) VALUES ('Administratorzy', 'admin');
INSERT INTO pm_document_templates (name, template_path, process_definition_id) VALUES ('umowa', 'templates/umowa.docx', 'proc_ob_fak');
INSERT INTO pm_roles (package_id, process_definition_id, role_id) VALUES ('faktury', 'proc_ob_fak', 'ksiegowa');
INSERT INTO pm_domains (name, server_address, server_port, base_search) VALUES ('firma', 'localhost', 10389, 'dc=firma');
