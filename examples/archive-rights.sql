-- On examples/archive-admin.sql: a second document class and index, directories of the first device
-- with their sizes (one under another), the device's free space, and jkowal holding the rights
-- to all document classes.
UPDATE pm_devices SET free_space = 1000 WHERE id = 1;
INSERT INTO pm_directories (id, device_id, directory_name, directory_size) VALUES (11, 1, '/archiwum/umowy', 200), (12, 1, '/archiwum/umowy/2024', 50);
INSERT INTO pm_document_classes (id, name, description, order_id, directory_id) VALUES (3, 'Umowy', 'Umowy z kontrahentami', 1, 10);
INSERT INTO pm_document_class_indexes (id, document_class_id, name, description, index_order) VALUES (22, 2, 'kwota', 'Kwota', 2);
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('System.Archive.DocClasses', 'jkowal', FALSE), ('System.Archive.DocClasses.3', 'admin', FALSE);
