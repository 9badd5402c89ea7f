-- The P0063 archive of bank statements (002_com): the class "Wyciągi" with two archived statements and
-- one withdrawn, the virtual tables of the account numbers and the kinds of document, and the
-- archiving process W1 whose activity W1/1 holds a statement.
INSERT INTO pm_document_classes (id, name) VALUES (30, 'Wyciągi'), (31, 'Umowy');
INSERT INTO pm_document_class_indexes (id, document_class_id, name, index_type) VALUES
    (301, 30, 'Numer rachunku', 'STRING'), (302, 30, 'Numer własny wyciągu', 'STRING'), (303, 30, 'Data wyciągu', 'DATE'),
    (304, 30, 'Numer rachunku opis', 'STRING'), (305, 30, 'Status dokumentu', 'STRING'), (306, 30, 'Rodzaj dokumentu', 'STRING');
INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES
    (601, 30, 'wyciag-12.pdf', 'admin'), (602, 30, 'wyciag-13.pdf', 'admin'), (603, 30, 'wyciag-7.pdf', 'admin');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES
    (601, 301, '11 1020 0000 0001'), (601, 302, 'WB/2024/12'), (601, 303, '2024-03-01'), (601, 304, 'PKO - rachunek główny'),
    (601, 305, 'Zarchiwizowany'), (601, 306, 'Wyciąg'),
    (602, 301, '22 1140 0000 0002'), (602, 302, 'WB/2024/13'), (602, 303, '2024-03-04'), (602, 304, 'mBank - rachunek walutowy'),
    (602, 305, 'Zarchiwizowany'), (602, 306, 'Wyciąg'),
    (603, 301, '11 1020 0000 0001'), (603, 302, 'WB/2024/7'), (603, 303, '2024-02-01'), (603, 304, 'PKO - rachunek główny'),
    (603, 305, 'Wycofany'), (603, 306, 'Wyciąg');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES ('W1', 'archiwizacja', 'Archiwizacja wyciągów', 'admin');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee, state) VALUES
    ('W1/1', 'W1', 'dodanie_dokumentu', 'admin', 'closed'), ('W1/2', 'W1', 'weryfikacja', 'admin', 'open');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (601, 'W1', 'W1/1', 'admin');

INSERT INTO pm_vt_types (id, name, description) VALUES ('String', 'String', 'Text');
INSERT INTO pm_vt_tables (id, name, description, user_id, row_count) VALUES
    ('numer_rachunku', 'Numery rachunków', '', 'admin', 2), ('rodzaj_dokumentu', 'Rodzaje dokumentów', '', 'admin', 3);
INSERT INTO pm_vt_columns (id, table_id, name, type_id) VALUES
    ('numer_rachunku', 'numer_rachunku', 'Numer rachunku', 'String'), ('numer_rachunku_opis', 'numer_rachunku', 'Opis', 'String'),
    ('rodzaj_dokumentu', 'rodzaj_dokumentu', 'Rodzaj dokumentu', 'String');
INSERT INTO pm_vt_values (table_id, column_id, row_id, cell_value) VALUES
    ('numer_rachunku', 'numer_rachunku', 0, '22 1140 0000 0002'), ('numer_rachunku', 'numer_rachunku_opis', 0, 'mBank - rachunek walutowy'),
    ('numer_rachunku', 'numer_rachunku', 1, '11 1020 0000 0001'), ('numer_rachunku', 'numer_rachunku_opis', 1, 'PKO - rachunek główny'),
    ('rodzaj_dokumentu', 'rodzaj_dokumentu', 0, 'Wyciąg'), ('rodzaj_dokumentu', 'rodzaj_dokumentu', 1, 'Potwierdzenie przelewu'),
    ('rodzaj_dokumentu', 'rodzaj_dokumentu', 2, 'Nota odsetkowa');
