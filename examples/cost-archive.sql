-- Cost-document archive and mail templates (002_com), beside examples/cost-acceptance.sql: the
-- invoices' class and their attachments' class, an attachment of type "Z" not in any process, an
-- invoice in process P1, and the templates of the mails.
INSERT INTO pm_document_classes (id, name) VALUES (20, 'Dokumenty kosztowe'), (21, 'Dokumenty kosztowe - załączniki');
INSERT INTO pm_document_class_indexes (id, document_class_id, name, index_type) VALUES
    (201, 20, 'Rodzaj dokumentu', 'STRING'),
    (211, 21, 'Numer obcy', 'STRING'), (212, 21, 'Kod klienta', 'STRING'), (213, 21, 'Data wpływu', 'DATE'),
    (214, 21, 'Rodzaj dokumentu', 'STRING');
INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES (501, 21, 'zalacznik.pdf', 'jkowalski'), (502, 20, 'faktura.pdf', 'jkowalski');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES
    (501, 211, 'FV/7'), (501, 212, '143557'), (501, 213, '2024-01-12'), (501, 214, 'Z'), (502, 201, 'F');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (502, 'P1', 'P1/1', 'jkowalski');
INSERT INTO pm_variables (process_id, name, var_value) VALUES ('P1', 'data_wplywu', '2024-01-12');
INSERT INTO pm_document_templates (name, template_path) VALUES
    ('Odrzucenie', '002_com/src/main/resources/templates/costdocuments/odrzucenie.html'),
    ('ExceededLimitToSuperiorMail', '002_com/src/main/resources/templates/costdocuments/przekroczony-limit.html');
INSERT INTO pm_cust_accept_definition (document_category, document_type, role, user_name, limit_amount, send_notification) VALUES
    ('DEFAULT', '', 'A1ESE', 'pzielinski', -1, 'NIE'), ('DEFAULT', '', 'REG', 'jkowalski', 0, 'NIE');
