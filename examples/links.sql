-- 001's link sets (after archive-admin.sql): the set Umowy with two indexes, each joined to an index
-- of Faktury and of a second class, Umowy_handlowe; an index of the set Tajne; three documents.
INSERT INTO pm_document_classes (id, name, description, order_id, directory_id) VALUES (3, 'Umowy_handlowe', 'Umowy handlowe', 1, 10);
INSERT INTO pm_document_class_indexes (id, document_class_id, name, description, index_order) VALUES (23, 2, 'kontrahent', 'Kontrahent', 2),
    (41, 3, 'nr_umowy', 'Numer umowy', 1), (42, 3, 'kontrahent', 'Kontrahent', 2);
INSERT INTO pm_link_indexes (id, link_id, name, description, index_type, index_order) VALUES (31, 1, 'numer', 'Numer dokumentu', 'STRING', 0),
    (32, 1, 'kontrahent', 'Kontrahent', 'STRING', 1), (35, 2, 'sygnatura', 'Sygnatura', 'STRING', 0);
INSERT INTO pm_link_connections (link_id, link_index_id, doc_class_id, index_id) VALUES (1, 31, 2, 21), (1, 31, 3, 41), (1, 32, 2, 23), (1, 32, 3, 42);
INSERT INTO pm_files (id, document_class_id, file_name, content) VALUES (101, 2, 'fv1.txt', CAST('Faktura FV/1' AS BYTEA)),
    (102, 2, 'fv2.txt', CAST('Faktura FV/2' AS BYTEA)), (103, 3, 'umowa1.txt', CAST('Umowa do FV/1' AS BYTEA));
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (101, 21, 'FV/1'), (101, 23, 'Lipa'), (102, 21, 'FV/2'), (102, 23, 'Dab'),
    (103, 41, 'FV/1'), (103, 42, 'Lipa');
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('system.archive.links.1.read', 'admin', FALSE),
    ('system.archive.docclasses.2.read', 'admin', FALSE);
