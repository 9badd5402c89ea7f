-- Purchases (006): users and units, a purchase request W/1 of two items in its buffer process, the
-- acceptance paths and cost centres, exchange rates, an invoice process with its file, and the SAP
-- system's data (stubs.SapSystem): exchange rates and vendors.
INSERT INTO pm_users (user_name, full_name, email) VALUES ('jan', 'Jan Kowalski', 'jan@example.com'), ('bufor', 'Bufor', NULL);
INSERT INTO pm_organizational_units (id, name, symbol, higher_ou_id) VALUES (2, 'Zakład Gdynia', 'GDY', NULL), (1, 'Dział zakupów', 'DZ', 2);
INSERT INTO pm_user_organizational_units (user_name, ou_id) VALUES ('jan', 2), ('jan', 1);

INSERT INTO pm_cust_wnioski (id_wniosku, nazwa_wniosku, laczna_wart_netto, data_wniosku, wnioskujacy, nr_dostawcy, nr_zlecenia, status)
VALUES ('W/1', 'Regały magazynowe', 1500, '2024-01-10', 'jan', '100200', 'Z/7', 'aktywny'),
       ('W/2', 'Papier', 200, '2024-01-11', 'jan', '100300', 'Z/8', 'aktywny');
INSERT INTO pm_cust_wnioski_pozycje (id, id_wniosku, nr_linii, nazwa, konto, opis_konta, mpk, ilosc, jm, cena_jednostkowa_netto,
    wartosc_netto, odbior_calkowity, realizacja_ilosc, realizacja_wartosc)
VALUES (1, 'W/1', '10', 'Regał', '401', 'Materiały', 'MPK1', 10, 'szt', 100, 1000, 'Nie', 10, 1000),
       (2, 'W/1', '20', 'Półka', '401', 'Materiały', 'MPK2', 5, 'szt', 100, 500, 'Nie', 5, 520);
ALTER TABLE pm_cust_wnioski_pozycje ALTER COLUMN id RESTART WITH 3;

INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('proces_wnio', 'zakupy', 'Wniosek zakupowy'),
    ('proces_fak', 'zakupy', 'Faktura zakupowa');
INSERT INTO pm_activity_types (process_definition_id, activity_definition_id, name) VALUES ('proces_wnio', 'odbior_wniosku', 'Odbiór wniosku');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES ('proces_wnio/1', 'proces_wnio', 'Wniosek zakupowy'),
    ('proces_fak/1', 'proces_fak', 'Faktura zakupowa'), ('proces_fak/2', 'proces_fak', 'Faktura zakupowa');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee, state) VALUES
    ('proces_wnio/1/1', 'proces_wnio/1', 'odbior_wniosku', 'bufor', 'open'), ('proces_fak/1/1', 'proces_fak/1', 'rejestracja', 'jan', 'open');
INSERT INTO pm_variables (process_id, name, var_value) VALUES ('proces_wnio/1', 'id_wniosku', 'W/1'), ('proces_wnio/1', 'status_wniosku', 'aktywny'),
    ('proces_fak/2', 'nr_faktury', 'FV/1'), ('proces_fak/2', 'dostawca', '100200');
INSERT INTO pm_xpdl_translations (xpdl_key, text) VALUES ('zakupy.proces_fak.nr_faktury', 'Numer faktury'), ('zakupy.proces_fak.dostawca', 'Dostawca');

INSERT INTO pm_cust_wnioski_sciezka (id_wniosku, kwota, sciezka, poziom_akceptacji, akceptujacy1, akceptujacy2) VALUES
    ('W/1', 0, 'kwota', 1, 'anna', NULL), ('W/1', 10000, 'mpk', 2, NULL, NULL), ('W/1', 50000, 'kwota', 3, 'zarzad', 'prezes');
INSERT INTO pm_cust_faktury_sciezka (id_faktury, kwota, sciezka, poziom_akceptacji, akceptujacy1, akceptujacy2) VALUES
    ('FV/1', 0, 'mpk', 1, NULL, NULL), ('FV/1', 20000, 'kwota', 2, 'zarzad', NULL);
INSERT INTO pm_cust_mpk (mpk, akceptujacy1, akceptujacy2) VALUES ('MPK1', 'anna', 'piotr'), ('MPK2', 'ewa', 'piotr');

INSERT INTO pm_cust_kursy_walut (waluta, data, kurs) VALUES ('EUR', '2024-01-11', 4.3500), ('USD', '2024-01-11', 3.9800);
INSERT INTO pm_cust_currencies (opis) VALUES ('EUR'), ('JPY');

INSERT INTO pm_document_classes (id, name) VALUES (21, 'Faktury');
INSERT INTO pm_files (id, document_class_id, file_name) VALUES (42, 21, 'fv1.pdf');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id) VALUES (42, 'proces_fak/1', 'proces_fak/1/1');

INSERT INTO sap_exchange_rates (from_curr, to_currncy, valid_from, exch_rate) VALUES ('EUR', 'PLN', '2024-01-10', 4.36000),
    ('EUR', 'PLN', '2024-01-12', 4.37000), ('JPY', 'PLN', '2024-01-12', 2.71000), ('USD', 'PLN', '2024-01-12', 3.99000);
INSERT INTO sap_vendors (bukrs, lifnr, stceg, name, street, pstcd, city, telf, email, loevm, zterm, inco1, inco2) VALUES
    ('1000', '100200', 'PL5250000000', 'Stalmet', 'Portowa 1', '81-001', 'Gdynia', '58 100 20 00', 'biuro@stalmet.pl', '', 'Z030', 'DAP', 'Gdynia'),
    ('1000', '100300', 'PL5860000000', 'Papirus', 'Morska 5', '81-002', 'Gdynia', NULL, NULL, 'X', 'Z014', NULL, NULL),
    ('2000', '200100', 'DE811000000', 'Holz AG', 'Hauptstr. 1', '10115', 'Berlin', NULL, NULL, '', 'Z030', 'EXW', 'Berlin');
