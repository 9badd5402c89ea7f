-- Document classes, and documents attached to the activities of process P1 (see activities.sql).
INSERT INTO pm_document_classes (id, name, description) VALUES (1, 'Invoice', 'Invoices'), (2, 'Contract', 'Contracts'), (3, 'XmlData', 'Generated XML');
INSERT INTO pm_document_class_indexes (id, document_class_id, name) VALUES (1, 1, 'Number'), (2, 1, 'Supplier'), (3, 2, 'Party');
INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES
    (101, 1, 'fv1.pdf', 'jan'), (102, 1, 'fv2.pdf', 'jan'), (103, 2, 'contract.pdf', 'ewa'), (104, 1, 'fv3.pdf', 'anna');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES
    (101, 'P1', 'A1', 'jan'), (102, 'P1', 'A1', 'jan'), (103, 'P1', 'A1', 'ewa'),
    (101, 'P1', 'A2', 'jan'), (103, 'P1', 'A3', 'ewa'), (104, 'P1', 'A3', 'anna');
