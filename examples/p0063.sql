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

-- The kinds of customs and forwarding documents of each kind of activity, with their barcodes'
-- suffixes (P0063DCTypDokumentu, P0063Tools).
INSERT INTO pm_vt_tables (id, name, description, user_id, row_count) VALUES ('tab_typy_dokumentow', 'Typy dokumentów', '', 'admin', 5);
INSERT INTO pm_vt_columns (id, table_id, name, type_id) VALUES
    ('kol_typ_czynnosci', 'tab_typy_dokumentow', 'Typ czynności', 'String'), ('kol_typ_dokumentu', 'tab_typy_dokumentow', 'Typ dokumentu', 'String'),
    ('kol_znacznik_typu', 'tab_typy_dokumentow', 'Znacznik typu', 'String');
INSERT INTO pm_vt_values (table_id, column_id, row_id, cell_value) VALUES
    ('tab_typy_dokumentow', 'kol_typ_czynnosci', 0, 'Dokumenty WYWÓZ'), ('tab_typy_dokumentow', 'kol_typ_dokumentu', 0, 'Dokument główny'),
    ('tab_typy_dokumentow', 'kol_znacznik_typu', 0, ''),
    ('tab_typy_dokumentow', 'kol_typ_czynnosci', 1, 'Dokumenty WYWÓZ'), ('tab_typy_dokumentow', 'kol_typ_dokumentu', 1, 'Komunikat IE599'),
    ('tab_typy_dokumentow', 'kol_znacznik_typu', 1, 'IE599'),
    ('tab_typy_dokumentow', 'kol_typ_czynnosci', 2, 'Dokumenty PRZYWÓZ'), ('tab_typy_dokumentow', 'kol_typ_dokumentu', 2, 'Dokument główny'),
    ('tab_typy_dokumentow', 'kol_znacznik_typu', 2, ''),
    ('tab_typy_dokumentow', 'kol_typ_czynnosci', 3, 'Dokumenty spedycyjne'), ('tab_typy_dokumentow', 'kol_typ_dokumentu', 3, 'Dokument główny'),
    ('tab_typy_dokumentow', 'kol_znacznik_typu', 3, ''),
    ('tab_typy_dokumentow', 'kol_typ_czynnosci', 4, 'Dokumenty spedycyjne'), ('tab_typy_dokumentow', 'kol_typ_dokumentu', 4, 'Faktura'),
    ('tab_typy_dokumentow', 'kol_znacznik_typu', 4, 'F');

-- New customs documents of exports (class 1) and forwarding documents (class 40, config/p0063.json),
-- as scanned: 701 a declaration, 702 its IE599 message, 703 a declaration the customs service does
-- not know, 704 no barcode read, 705 a forwarding order, 706 a second main document of 700's number
-- (700 archived before).
INSERT INTO pm_users (user_name, full_name, email) VALUES ('skaner', 'Skaner archiwum', 'skaner@localhost');
INSERT INTO pm_document_classes (id, name) VALUES (1, 'Dokumenty celne eksportowe'), (40, 'Dokumenty spedycyjne');
INSERT INTO pm_document_class_indexes (id, document_class_id, name, index_type) VALUES
    (1, 1, 'Id dokumentu', 'STRING'), (2, 1, 'Placówka', 'STRING'), (3, 1, 'Typ dokumentu', 'STRING'),
    (4, 1, 'Numer ewidencyjny zgłoszenia', 'STRING'), (5, 1, 'Data zgłoszenia', 'STRING'), (6, 1, 'Numer własny', 'STRING'),
    (7, 1, 'NIP kontrahenta', 'STRING'), (8, 1, 'Data archiwizacji', 'STRING'), (25, 1, 'Status dokumentu', 'STRING'),
    (401, 40, 'Placówka', 'STRING'), (402, 40, 'Numer zlecenia', 'STRING'), (403, 40, 'Typ dokumentu', 'STRING'),
    (404, 40, 'Data archiwizacji', 'STRING'), (405, 40, 'Status dokumentu', 'STRING'), (406, 40, 'Id dokumentu', 'STRING'),
    (407, 40, 'Klient', 'STRING');
INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES
    (700, 1, 'zgloszenie-1.pdf', 'skaner'), (701, 1, 'zgloszenie.pdf', 'skaner'), (702, 1, 'ie599.pdf', 'skaner'), (703, 1, 'nieznane.pdf', 'skaner'),
    (704, 1, 'bez-kodu.pdf', 'skaner'), (705, 40, 'zlecenie.pdf', 'skaner'), (706, 1, 'zgloszenie-2.pdf', 'skaner');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES
    (701, 2, 'GDY'), (701, 4, '24PL30102E0012345'), (702, 4, '24PL30102E0012345-IE599'), (703, 4, '24PL30102E0099999'),
    (704, 2, 'GDY'), (705, 401, 'GDY'), (705, 402, 'ZS202400012'), (706, 4, '24PL30102E0011111'),
    (700, 1, '2024/0000001'), (700, 3, 'Dokument główny'), (700, 4, '24PL30102E0011111'), (700, 25, 'Aktywny');

-- The customs web service's data (its replacement, JasFbgServiceStub).
INSERT INTO jas_service_users (user_name, password) VALUES ('archiwum', 'archiwum');
INSERT INTO jas_mrn_info (mrn, data_zgloszenia, kontrahent_nip, nr_wlasny, kod_filii) VALUES
    ('24PL30102E0012345', '2024-03-05', '5260001122', 1234, 'GDA'), ('24PL30102E0011111', '2024-02-01', '5260001122', 1200, 'GDA');
INSERT INTO jas_additional_info (typ, id, info_key, info_value) VALUES
    ('ZLEC_SPED', 'ZS/2024/00012', 'Klient', 'Trans Sp. z o.o.'), ('ZLEC_SPED', 'ZS/2024/00012', 'Uwagi', 'pilne');

-- The process C1 that keeps customs documents in the archive (P0063ModifyInArchive): its activity
-- C1/1 with a scanned file (707) to add.
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES ('C1', 'archiwum_celne', 'Archiwum dokumentów celnych', 'skaner');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee, state) VALUES ('C1/1', 'C1', 'zmiana_w_archiwum', 'skaner', 'open');
INSERT INTO pm_files (id, document_class_id, file_name, user_name, content) VALUES (707, 1, 'skan.pdf', 'skaner', X'25504446');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (707, 2, 'WAW'), (707, 4, '24PL30102E0022222');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (707, 'C1', 'C1/1', 'skaner');
