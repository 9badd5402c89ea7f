-- Example data of the invoice process (part 005): two companies with their structure, users and
-- roles, suppliers, exchange rates, invoices already in the process and their documents.
INSERT INTO pip_spolki (symbol_jorg, nip, oznaczenie_serii, nazwa_pelna_spolki, nazwa_katalogu, nazwa_bazy_cdn, ef_adres_email) VALUES
    (71, '5250000071', 'AP', 'Acme Polska', 'ACME', 'CDN_ACME', 'faktury@acme.example'),
    (18471, '5250018471', 'AS', 'Acme Serwis', 'SERWIS', 'CDN_SERWIS', 'faktury@serwis.example');
INSERT INTO pm_cust_spolki (symbol_spolki, os_ksiegujace_spolke) VALUES ('71', 'ksiegowa');

INSERT INTO pm_organizational_units (id, name, symbol, higher_ou_id) VALUES
    (1, 'Acme Polska', '71', NULL), (2, 'Finanse', '7101', 1), (3, 'Zakupy', '7102', 1),
    (4, 'Acme Serwis', '18471', NULL), (5, 'Serwis techniczny', '1847101', 4), (6, 'Administracja', '7103', 1);
INSERT INTO pm_users (user_name, full_name, email) VALUES
    ('admin', 'Administrator', NULL), ('prezes', 'Anna Nowak', 'prezes@acme.example'),
    ('dyrektor', 'Piotr Wiśniewski', 'dyrektor@acme.example'), ('ksiegowa', 'Ewa Lis', 'ksiegowa@acme.example'),
    ('jkowalski', 'Jan Kowalski', 'jkowalski@acme.example'), ('skaner', 'Adam Skan', 'skaner@acme.example'),
    ('serwisant', 'Olga Serwis', 'serwisant@serwis.example'), ('bufor', 'Bufor CDN', NULL);
INSERT INTO pm_groups (name, description) VALUES ('Skanowanie Warszawa', 'Skanowanie w Warszawie');
INSERT INTO pm_user_groups (group_name, user_name) VALUES ('Skanowanie Warszawa', 'skaner');
INSERT INTO pm_roles (id, package_id, process_definition_id, role_id) VALUES
    (1, 'proces_obiegu_faktur', 'proc_ob_fak', 'akceptujacy_ii_stopnia'),
    (2, 'proces_obiegu_faktur', 'proc_ob_fak', 'akceptujacy_i_stopnia'),
    (3, 'proces_obiegu_faktur', 'proc_ob_fak', 'dyrektor'),
    (4, 'proces_obiegu_faktur', 'proc_ob_fak', 'opisujacy_merytorycznie'),
    (5, 'proces_obiegu_faktur', 'proc_ob_fak', 'akceptacja_niehierarchiczna'),
    (6, 'proces_obiegu_faktur', 'proc_ob_fak', 'opis_niehierarchiczny');
INSERT INTO pm_positions (id, name, symbol, unit_id, higher_position_id, user_name) VALUES
    (1, 'Prezes', 'P71', 1, NULL, 'prezes'), (2, 'Dyrektor finansowy', 'P7101', 2, 1, 'dyrektor'),
    (3, 'Księgowa', 'P7101K', 2, 2, 'ksiegowa'), (4, 'Specjalista ds. zakupów', 'P7102S', 3, 2, 'jkowalski'),
    (5, 'Serwisant', 'P1847101', 5, NULL, 'serwisant');
INSERT INTO pm_position_roles (position_id, role_id) VALUES (1, 1), (2, 2), (2, 3), (2, 5), (3, 4), (4, 4), (4, 6), (5, 4);

INSERT INTO pm_cust_kontrahenci (nip, priorytet) VALUES ('5260000001', 1);
INSERT INTO pm_cust_opisujacy (id, nip, describingperson, department) VALUES (100, '5260000001', 'jkowalski', '7102');
INSERT INTO pip_adm_bezposrednie (nip, mpk, adres_email) VALUES ('5260000001', '100', 'franczyza@sklep.example;biuro@sklep.example');
INSERT INTO pm_cuf_currencyexchangerate (code, rate, date) VALUES
    ('EUR', 4.3010, TIMESTAMP '2024-01-11 12:00:00'), ('EUR', 4.3125, TIMESTAMP '2024-01-12 12:00:00'),
    ('EUR', 4.2987, TIMESTAMP '2024-01-15 12:00:00'), ('USD', 3.9512, TIMESTAMP '2024-01-12 12:00:00');

-- Invoices in the process (created 2024-01-10 and 2024-01-20), each with its open activity.
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('proc_ob_fak', 'proces_obiegu_faktur', 'Obieg faktur');
INSERT INTO pm_processes (process_id, process_definition_id, name, created, state) VALUES
    ('proc_ob_fak_1', 'proc_ob_fak', 'Obieg faktur', 1704880800000, 'open.running'),
    ('proc_ob_fak_2', 'proc_ob_fak', 'Obieg faktur', 1705744800000, 'open.running'),
    ('proc_ob_fak_3', 'proc_ob_fak', 'Obieg faktur', 1705744800000, 'closed.aborted');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee) VALUES
    ('proc_ob_fak_1_opis', 'proc_ob_fak_1', 'opis', 'jkowalski'), ('proc_ob_fak_2_opis', 'proc_ob_fak_2', 'opis', 'jkowalski');
INSERT INTO pm_idx_proc_ob_fak (processid, status, kod_dokumentu, nip, numer_faktury, numer_faktury_korygowan, rodzaj_dokumentu,
        data_wystawienia_dokume, kwota_brutto_w_pln) VALUES
    ('proc_ob_fak_1', 'Oczekuje na akceptacje', 'K0001', '5260000001', 'FV/1/2024', 'FV/1/2024', 'Faktura', '2024-01-09', 1230),
    ('proc_ob_fak_2', 'Oczekuje na akceptacje', 'K0002', '5260000001', 'FV/7/2024', 'FV/7/2024', 'Faktura', '2024-01-19', 615),
    ('proc_ob_fak_3', 'Oczekuje na akceptacje', 'K0003', '5260000001', 'FV/9/2024', 'FV/9/2024', 'Faktura', '2024-01-19', 99);

-- Archive: cost documents (one in the first invoice), an e-mail's attachment, two versions of a certificate.
INSERT INTO pm_document_classes (id, name) VALUES (1, 'Dokumenty kosztowe'), (2, 'Załączniki dokumentów kosztowych'), (3, 'Metryczki');
INSERT INTO pm_document_class_indexes (id, document_class_id, name) VALUES
    (1, 1, 'Symbol spółki'), (2, 1, 'Kod dokumentu'), (3, 1, 'Dokument elektroniczny'), (4, 1, 'Data wystawienia dokumentu'),
    (5, 1, 'Data sprzedaży'), (6, 2, 'Id maila'), (7, 3, 'Kod dokumentu'), (8, 3, 'Numer faktury');
INSERT INTO pm_document_class_actions (document_class_id, event_type, index_id, variable_name) VALUES
    (3, 'NEW_DOCUMENT_IN_PROCESS', 7, 'kod_dokumentu'), (3, 'NEW_DOCUMENT_IN_PROCESS', 8, 'numer_faktury'),
    (1, 'CHANGE_PROCESS_DATA', 1, 'symbol_spolki');
INSERT INTO pm_files (id, document_class_id, file_name, content) VALUES
    (1, 1, 'FV-1-2024.pdf', STRINGTOUTF8('%PDF-1.4 Faktura FV/1/2024')), (2, 2, 'zalacznik.pdf', STRINGTOUTF8('%PDF-1.4 Zalacznik')),
    (3, 3, 'metryczka.pdf', STRINGTOUTF8('%PDF-1.4 Metryczka')), (4, 3, 'metryczka.pdf', STRINGTOUTF8('%PDF-1.4 Metryczka v2'));
INSERT INTO pm_file_versions (file_id, newest_file_id, parent_file_id, version, document_id) VALUES (3, 4, NULL, 1, 3), (4, 4, 3, 2, 3);
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (1, 2, 'K0001'), (2, 6, 'mail-42');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id) VALUES
    (1, 'proc_ob_fak_1', 'proc_ob_fak_1_opis'), (3, 'proc_ob_fak_1', 'proc_ob_fak_1_opis'), (4, 'proc_ob_fak_1', 'proc_ob_fak_1_opis'),
    (4, 'proc_ob_fak_2', 'proc_ob_fak_2_opis');
INSERT INTO pm_document_templates (name, template_path) VALUES
    ('Administrowanie bezpośrednie - email', '005_valdador/src/main/resources/templates/administrowanie-bezposrednie.html'),
    ('Odesłanie do wystawcy - email', '005_valdador/src/main/resources/templates/odeslanie-do-wystawcy.html');

-- Stored queries (DBTools, data choosers); those on the CDN database read examples/cdn_db_71.sql.
INSERT INTO pm_querydatachooser (name, query, count_query, parameters, externaldb, externaldbconfname, fullclassname) VALUES
    ('dostawca', 'SELECT Id AS id, Nip AS nip, Akronim AS akronim, Nazwa AS nazwa, Adres AS adres, Platnosc AS platnosc, DodPlatnosc AS dod_platnosc, FormaPlatnosci AS forma_platnosci, IdFormyPlatnosci AS id_formy_platnosci FROM [dbo].[Kontrahenci] WHERE Nip = ?', ' ', 'nip', 'TRUE', 'cdn_db_71', NULL),
    ('dostawca_akronim', 'SELECT Id AS id, Nip AS nip, Akronim AS akronim, Nazwa AS nazwa, Adres AS adres, Platnosc AS platnosc, DodPlatnosc AS dod_platnosc, FormaPlatnosci AS forma_platnosci, IdFormyPlatnosci AS id_formy_platnosci FROM [dbo].[Kontrahenci] WHERE Nip = ? AND Akronim = ?', ' ', 'nip,akronim', 'TRUE', 'cdn_db_71', NULL),
    ('mpk_eksport', 'SELECT IdWymiaru AS id_wymiaru FROM [dbo].[Wymiary] WHERE Kod = ''MPK'' AND Wartosc = ?', ' ', 'mpk', 'TRUE', 'cdn_db_71', NULL),
    ('konto_eksport', 'SELECT IdWymiaru AS id_wymiaru FROM [dbo].[Wymiary] WHERE Kod = ''KONTO'' AND Wartosc = ?', ' ', 'konto', 'TRUE', 'cdn_db_71', NULL),
    ('numer_rejestracyjny_eksport', 'SELECT IdWymiaru AS id_wymiaru FROM [dbo].[Wymiary] WHERE Kod = ''POJ'' AND Wartosc = ?', ' ', 'numer_rejestracyjny', 'TRUE', 'cdn_db_71', NULL),
    ('litry_eksport', 'SELECT IdWymiaru AS id_wymiaru FROM [dbo].[Wymiary] WHERE Kod = ''LITRY'' AND Wartosc = ?', ' ', 'ilosc_litrow', 'TRUE', 'cdn_db_71', NULL),
    ('ksiegowania', 'SELECT NumerKsiegowania AS numer_ksiegowania, DataKsiegowania AS data_ksiegowania, KwotaPozostala AS kwota_pozostala_do_zapl FROM [dbo].[Ksiegowania] WHERE KodDokumentu = ?', ' ', 'kodKreskowy', 'TRUE', 'cdn_db_71', NULL),
    ('dostawcy', 'SELECT Akronim AS akronim, Nazwa AS nazwa FROM [dbo].[Kontrahenci] WHERE Nazwa LIKE ?', 'SELECT COUNT(*) FROM [dbo].[Kontrahenci] WHERE Nazwa LIKE ?', 'nazwa', 'TRUE', 'cdn_db_{DBConnectionVariable=symbol_spolki}', 'com.valdador.client.DBTools'),
    ('waluty', 'SELECT DISTINCT code AS waluta FROM pm_cuf_currencyexchangerate WHERE code LIKE ? ORDER BY code', 'SELECT COUNT(DISTINCT code) FROM pm_cuf_currencyexchangerate WHERE code LIKE ?', 'DCKEY', 'FALSE', NULL, NULL);

-- Activities waiting for the CDN (assigned to the buffer user of the engine's settings).
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee, created) VALUES
    ('proc_ob_fak_1_ksieg', 'proc_ob_fak_1', 'oczekiwanie_na_ksiegowanie', 'bufor', TIMESTAMP '2024-01-20 10:00:00'),
    ('proc_ob_fak_2_ksieg', 'proc_ob_fak_2', 'oczekiwanie_na_ksiegowanie', 'bufor', TIMESTAMP '2024-01-21 10:00:00'),
    ('proc_ob_fak_2_plat', 'proc_ob_fak_2', 'oczekiwanie_na_platnosc', 'bufor', TIMESTAMP '2024-01-21 11:00:00');
INSERT INTO pm_variables (process_id, activity_id, name, type, var_value) VALUES
    ('proc_ob_fak_1', '', 'kod_dokumentu', 'string', 'K0001'), ('proc_ob_fak_1', '', 'symbol_spolki', 'string', '71'),
    ('proc_ob_fak_2', '', 'kod_dokumentu', 'string', 'K0002'), ('proc_ob_fak_2', '', 'symbol_spolki', 'string', '71'),
    ('proc_ob_fak_2', '', 'kwota_pozostala_do_zapl', 'float', '615.0'), ('proc_ob_fak_2', '', 'blokada_platnosci', 'string', 'Nie');

-- Labels of the invoice process's fields.
INSERT INTO pm_xpdl_translations (xpdl_key, text) VALUES
    ('proces_obiegu_faktur.proc_ob_fak.uzasadnienie', 'Uzasadnienie'), ('proces_obiegu_faktur.proc_ob_fak.mpk', 'MPK'),
    ('proces_obiegu_faktur.proc_ob_fak.konto', 'Konto'), ('proces_obiegu_faktur.proc_ob_fak.email', 'E-mail wystawcy');
