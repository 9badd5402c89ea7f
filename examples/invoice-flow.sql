-- The cost-invoice process of the 001 jobs (proces_fak): users in positions and units, the
-- process FAK/1 (activity FAK/1/3 where the jobs run, after FAK/1/1 and FAK/1/2) with its
-- variables, comments and documents, earlier invoices FAK/2 and FAK/3, exchange rates,
-- e-Vault's archive and a client of the SEW service.
INSERT INTO pm_users (user_name, full_name, email) VALUES
    ('jkowal', 'Jan Kowalski', 'jan@example.com'), ('anowak', 'Anna Nowak', 'anna@example.com'),
    ('kierownik', 'Kierownik IT', NULL), ('szef_sprzedazy', 'Szef sprzedaży', NULL);
INSERT INTO pm_organizational_units (id, name, symbol, higher_ou_id) VALUES
    (1, 'Zarząd', 'ZARZ', NULL), (2, 'IT', 'IT', 1), (3, 'Sprzedaż', 'SPRZ', 1);
INSERT INTO pm_positions (id, name, user_name, symbol, unit_id) VALUES
    (1, 'Kierownik IT', 'jkowal', 'KIER-IT', 2), (2, 'Handlowiec', 'anowak', 'HANDL', 3), (3, 'Członek zarządu', 'anowak', 'ZARZ-1', 1);
INSERT INTO pm_groups (name) VALUES ('ksiegowosc');
INSERT INTO pm_user_groups (group_name, user_name) VALUES ('ksiegowosc', 'anowak');
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('proces_fak', 'faktury', 'Faktury kosztowe');
INSERT INTO pm_xpdl_translations (xpdl_key, text) VALUES
    ('faktury.proces_fak.nip', 'NIP kontrahenta'), ('faktury.proces_fak.opis', 'Opis faktury');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES
    ('FAK/1', 'proces_fak', 'FK/1'), ('FAK/2', 'proces_fak', 'FK/2'), ('FAK/3', 'proces_fak', 'FK/3');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, state, assignee, created) VALUES
    ('FAK/1/1', 'FAK/1', 'rejestracja', 'Rejestracja', 'closed', 'anowak', '2024-03-01 08:00:00'),
    ('FAK/1/2', 'FAK/1', 'opis', 'Opis merytoryczny', 'closed', 'jkowal', '2024-03-02 08:00:00'),
    ('FAK/1/3', 'FAK/1', 'wysylka', 'Wysłanie do księgowości', 'open', 'jkowal', '2024-03-03 08:00:00'),
    ('FAK/2/1', 'FAK/2', 'rejestracja', 'Rejestracja', 'closed', 'anowak', '2024-02-01 08:00:00'),
    ('FAK/3/1', 'FAK/3', 'rejestracja', 'Rejestracja', 'closed', 'anowak', '2024-02-05 08:00:00');
INSERT INTO pm_variables (process_id, activity_id, name, type, var_value) VALUES
    ('FAK/1', '', 'mpk', 'string', 'MPK-10;MPK-10;MPK-20'),
    ('FAK/1', '', 'konto', 'string', '402-01;402-01;402-02'),
    ('FAK/1', '', 'projekt_konto_poza_bila', 'string', ';;990-01'),
    ('FAK/1', '', 'konto_dla_rm', 'string', ';;490-01'),
    ('FAK/1', '', 'wartosc_netto', 'string', '100.50;20.25;300'),
    ('FAK/1', '', 'kwota_vat', 'string', '23.12;4.66;69'),
    ('FAK/1', '', 'stawka_vat', 'string', '23;23;23'),
    ('FAK/1', '', 'opis', 'string', 'Papier;Toner;Serwis'),
    ('FAK/1', '', 'okres_ksiegowy_rok', 'string', '24'),
    ('FAK/1', '', 'okres_ksiegowy_miesiac', 'string', '03'),
    ('FAK/2', '', 'id_dokumentu', 'string', 'KED-7'),
    ('FAK/2', '', 'numer_faktury', 'string', 'fv/10/2024'),
    ('FAK/2', '', 'data_wystawienia_faktur', 'string', '2024-02-01'),
    ('FAK/2', '', 'nr_kontrahenta', 'string', 'K-100'),
    ('FAK/2', '', 'akceptujacy_iii_stopnia', 'string', 'prezes'),
    ('FAK/3', '', 'id_dokumentu', 'string', 'KED-8'),
    ('FAK/3', '', 'numer_faktury', 'string', 'FV/11/2024'),
    ('FAK/3', '', 'data_wystawienia_faktur', 'string', '2024-02-05'),
    ('FAK/3', '', 'nr_kontrahenta', 'string', 'K-100'),
    ('FAK/3', '', 'akceptujacy_iii_stopnia', 'string', 'odrzucona');
INSERT INTO pm_comments (process_id, activity_id, user_id, comment_text, comment_time) VALUES
    ('FAK/1', 'FAK/1/2', 'jkowal', 'Opisane', 1709366400000);
INSERT INTO pm_document_classes (id, name, description) VALUES (1, 'Faktury', 'Faktury kosztowe'), (2, 'Faktury eVault', 'Faktury z e-Vault');
INSERT INTO pm_document_class_indexes (id, document_class_id, name) VALUES
    (1, 1, 'Numer faktury'), (2, 2, 'Id dokumentu'), (3, 2, 'Numer faktury'), (4, 2, 'Kwoty');
INSERT INTO pm_files (id, document_class_id, file_name, user_name, content, version_state) VALUES
    (11, 1, 'fv-1.pdf', 'anowak', STRINGTOUTF8('Faktura FV/1/2024'), 'STATE_EDIT'),
    (12, 2, 'skan-501.pdf', 'admin', STRINGTOUTF8('Kopia w archiwum'), 'STATE_ACTIVE');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (11, 1, 'FV/1/2024'), (12, 2, '501');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (11, 'FAK/1', 'FAK/1/3', 'anowak');
INSERT INTO pm_cuf_currencyexchangerate (code, rate, date) VALUES ('EUR', 4.25, DATEADD('DAY', -2, CURRENT_DATE));
-- e-Vault: user 7, the class "Faktury eVault" of project 1, two new documents of archive 1 and
-- one already taken over.
INSERT INTO evault_users (user_id) VALUES (7);
INSERT INTO evault_classes (class_id, project_id, class_name) VALUES (30, 1, 'FAKTURY EVAULT');
INSERT INTO evault_attributes (attribute_id, class_id, attribute_name) VALUES
    (1, 30, 'Status'), (2, 30, 'Numer faktury'), (3, 30, 'Kwoty');
INSERT INTO evault_documents (document_id, class_id, central_archive_id, original_file_name, image) VALUES
    (501, 30, 1, 'skan-501.pdf', STRINGTOUTF8('Obraz faktury FV/501')),
    (502, 30, 1, 'skan-502.pdf', STRINGTOUTF8('Obraz faktury FV/502')),
    (503, 30, 1, 'skan-503.pdf', STRINGTOUTF8('Obraz faktury FV/503'));
INSERT INTO evault_values (document_id, attribute_id, set_number, attr_value) VALUES
    (501, 1, 0, 'W archiwum'), (501, 2, 0, 'FV/501'),
    (502, 1, 0, 'Nowy'), (502, 2, 0, 'FV/502'), (502, 3, 0, '100,50'), (502, 3, 1, '20'),
    (503, 1, 0, 'Nowy'), (503, 2, 0, 'FV/503'), (503, 3, 0, '7,5');
INSERT INTO sew_clients (client_id, password) VALUES ('wflow', 'wflow');
