-- Data for trying 007_com's invoice process (box_faktury): the invoice FV/1, registered and
-- waiting for its export to the bookkeeping system in activity FV/1/1; FV/2 and FV/3, which the
-- user bufor holds, FV/2 waiting for its booking. The companies (units) with the positions of
-- the invoices' merit persons and the correspondence's addressees, the invoices' accepters, the
-- registering users' companies, senders, substitutions, currencies and payment terms with the
-- named queries of their data choosers.
INSERT INTO pm_users (user_name, full_name, first_name, last_name) VALUES ('admin', 'Administrator', NULL, NULL), ('bufor', 'Bufor', NULL, NULL),
    ('jkowal', 'Jan Kowalski', 'Jan', 'Kowalski'), ('anowak', 'Anna Nowak', 'Anna', 'Nowak'),
    ('pziel', 'Piotr Zieliński', 'Piotr', 'Zieliński'), ('ewis', 'Ewa Wiśniewska', 'Ewa', 'Wiśniewska');
INSERT INTO pm_roles (id, package_id, process_definition_id, role_id) VALUES
    (701, 'proces_faktur', 'box_faktury', 'osoba_merytoryczna'), (702, 'box_kor_prz', 'box_kor_prz', 'adresat_korespondencji');
INSERT INTO pm_organizational_units (id, name, symbol) VALUES (71, 'Spółka Alfa', 'ALFA'), (72, 'Spółka Beta', 'BETA'), (73, 'Spółka Gamma', 'GAMMA');
INSERT INTO pm_positions (id, name, symbol, unit_id, user_name) VALUES (711, 'Kierownik', 'ALFA-1', 71, 'jkowal'),
    (712, 'Specjalista', 'ALFA-2', 71, 'anowak'), (721, 'Kierownik', 'BETA-1', 72, 'pziel'), (731, 'Asystent', 'GAMMA-1', 73, 'ewis');
INSERT INTO pm_position_roles (position_id, role_id) VALUES (711, 701), (711, 702), (712, 701), (721, 701), (721, 702);
INSERT INTO pm_client_akceptujacy (username, nosnik_kosztu, stanowisko_kosztowe) VALUES
    ('jkowal', '19', 'MPK1'), ('anowak', '19', 'MPK2'), ('pziel', '20', NULL), ('ewis', 'OUT', NULL);
INSERT INTO pm_box_rejestrujacy_korespondencje (login_rejestrujacego, symbol_spolki) VALUES ('ANOWAK', 'BETA'), ('jkowal', 'GAMMA');
INSERT INTO pm_client_nadawca (nazwa_nadawcy) VALUES ('Urząd Skarbowy'), ('Softex Sp. z o.o.');
INSERT INTO pm_substitutions (user_name, substitute, date_from, date_to) VALUES
    ('jkowal', 'anowak', '2020-01-01', '2099-12-31'), ('pziel', 'anowak', '2020-01-01', '2020-12-31'), ('ewis', 'anowak', '2021-01-01', '2099-12-31');
INSERT INTO pm_cuf_currencyexchangerate (code, rate, date) VALUES
    ('EUR', 4.30, '2024-03-01'), ('EUR', 4.32, '2024-03-04'), ('EUR', 4.35, '2024-03-05'), ('USD', 3.98, '2024-03-04');
CREATE TABLE waluty (waluta VARCHAR(3), nazwa VARCHAR(64));
INSERT INTO waluty VALUES ('PLN', 'złoty'), ('EUR', 'euro'), ('USD', 'dolar amerykański');
CREATE TABLE warunki_platnosci (warunek_platnosci VARCHAR(64), warunek_platnosci_liczba VARCHAR(8));
INSERT INTO warunki_platnosci VALUES ('Przelew 14 dni', '14'), ('Przelew 30 dni', '30'), ('Gotówka', ''), ('Przelew 45 dni', 'x');
INSERT INTO pm_querydatachooser (name, query, count_query, parameters) VALUES
    ('waluty', 'SELECT waluta, nazwa FROM waluty WHERE LOWER(waluta) LIKE LOWER(?) || ''%'' ORDER BY waluta',
        'SELECT COUNT(*) FROM waluty WHERE LOWER(waluta) LIKE LOWER(?) || ''%''', 'DCKEY'),
    ('warunki_platnosci', 'SELECT warunek_platnosci, warunek_platnosci_liczba FROM warunki_platnosci WHERE LOWER(warunek_platnosci) LIKE ''%'' || LOWER(?) || ''%'' ORDER BY warunek_platnosci',
        'SELECT COUNT(*) FROM warunki_platnosci WHERE LOWER(warunek_platnosci) LIKE ''%'' || LOWER(?) || ''%''', 'DCKEY');
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('box_faktury', 'proces_faktur', 'Faktury');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES
    ('FV/1', 'box_faktury', 'Faktura FV/3/2024'), ('FV/2', 'box_faktury', 'Faktura 12/2024'), ('FV/3', 'box_faktury', 'Faktura 7/A'),
    ('FV/4', 'box_faktury', 'Nowa faktura');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, state, assignee, created) VALUES
    ('FV/1/0', 'FV/1', 'rozpoczecie_procesu', 'closed', 'admin', '2024-03-07 09:00:00'),
    ('FV/1/1', 'FV/1', 'eksport_do_exact', 'open', 'admin', '2024-03-08 09:00:00'),
    ('FV/2/1', 'FV/2', 'oczekiwanie_na_zaksiegowanie', 'open', 'bufor', '2024-03-11 09:00:00'),
    ('FV/3/1', 'FV/3', 'akceptacja', 'open', 'bufor', '2024-03-12 09:00:00'),
    ('FV/4/1', 'FV/4', 'rozpoczecie_procesu', 'open', 'admin', '2024-03-13 09:00:00');
-- FV/1's documents: an invoice added in FV/1/1, a contract in FV/1/0; a comment in FV/1/1.
INSERT INTO pm_document_classes (id, name, description) VALUES (70, 'Faktury', 'Faktury'), (71, 'Umowy', 'Umowy');
INSERT INTO pm_files (id, document_class_id, file_name, user_name) VALUES (701, 70, 'fv-3-2024.pdf', 'admin'), (702, 71, 'umowa.pdf', 'admin');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES (701, 'FV/1', 'FV/1/1', 'admin'), (702, 'FV/1', 'FV/1/0', 'admin');
INSERT INTO pm_comments (process_id, activity_id, user_id, comment_text, comment_time) VALUES ('FV/1', 'fv/1/1', 'admin', 'Sprawdzone', 1710000000000);
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES
    ('FV/1', 'identyfikator_faktury', 'string', 'F/2024/001'), ('FV/1', 'spolka_kod', 'string', 'PL01'),
    ('FV/1', 'kontrahent', 'string', 'Softex Sp. z o.o.'), ('FV/1', 'adres_kontrahenta', 'string', 'ul. Polna 1, 00-001 Warszawa'),
    ('FV/1', 'nip_kontrahenta', 'string', '5260001246'), ('FV/1', 'numer_kontrahenta', 'string', 'K100'),
    ('FV/1', 'numer_faktury', 'string', 'FV/3/2024'), ('FV/1', 'opis_faktury', 'string', 'Usługi IT'),
    ('FV/1', 'data_wystawienia_dokume', 'string', '2024-03-05'), ('FV/1', 'data_wplyniecia_dokumen', 'string', '2024-03-07'),
    ('FV/1', 'data_raportowania', 'string', '2024-03-31'), ('FV/1', 'data_platnosci', 'string', '2024-04-04'),
    ('FV/1', 'kwota_brutto', 'float', '184.5'), ('FV/1', 'waluta', 'string', 'PLN'), ('FV/1', 'kurs_waluty', 'string', '1.0'),
    ('FV/1', 'dziennik', 'string', '70'), ('FV/1', 'nr_konta_bankowego', 'string', 'PL61109010140000071219812874'),
    ('FV/1', 'warunek_platnosci', 'string', '30'),
    ('FV/1', 'kwota_netto_dekret', 'string', '123;61.5'), ('FV/1', 'stawka_vat', 'string', '23;23'), ('FV/1', 'kod_vat', 'string', 'V23;V23'),
    ('FV/1', 'opis_pozycji', 'string', 'Licencje;Serwis'), ('FV/1', 'konto_ksiegowe', 'string', '402100;402200'),
    ('FV/1', 'numer_mpk', 'string', 'MPK1;MPK2'), ('FV/1', 'konto', 'string', 'K1;K2'),
    ('FV/1', 'data_dostawy', 'string', '2024-03-01;2024-03-02'), ('FV/1', 'opex', 'string', 'OP1;OP2'), ('FV/1', 'kod_capex', 'string', ';'),
    ('FV/1', 'nr_dokumentu', 'string', ''), ('FV/1', 'status_faktury_w_proces', 'string', 'Zarejestrowana'),
    ('FV/1', 'kwota_netto_w_walucie', 'float', '150'), ('FV/1', 'kwota_brutto_w_walucie', 'float', '184.5');
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES
    ('FV/2', 'numer_kontrahenta', 'string', 'K200'), ('FV/2', 'nip_kontrahenta', 'string', '7740001454'),
    ('FV/2', 'numer_faktury', 'string', '12/2024'), ('FV/2', 'data_wystawienia_dokume', 'string', '2024-03-10'),
    ('FV/3', 'numer_faktury', 'string', '7/A');
