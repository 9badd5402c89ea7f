-- Cost documents: an ESE document of two positions, a scan point, three cost invoice processes and
-- the archive with one invoice file in process FK/1; exchange rates of the platform's plug-in.
INSERT INTO v_koszty_ese (identyfikator, numer_obcy, kod_klienta, nazwa_klienta, nip_klienta, adres_klienta, identyfikator_adresu,
    kraj_klienta, data_wystawienia, data_wplywu, data_sprzedazy, miesiac_ksiegowania, data_obowiazku_vat, termin_zaplaty, kwota_netto,
    waluta, kurs_waluty, sposob, punkt_skanowania, tpoz_symbol, sekcja_rejestru, nr_zlecenia, opis_pozycji, mpk,
    wartosc_podstawowa_zlecenia, oplaty_dodatkowe, wartosc_netto_pozycji, stawka_vat, wartosc_vat_pln, teczka)
VALUES ('EKT/1', 'FV/7/2024', 'K1', 'Kowalski Sp. z o.o.', '5250000000', 'Prosta 1, Warszawa', 'A1', 'PL', '2024-01-10 00:00:00',
    '2024-01-12 00:00:00', '2024-01-09 00:00:00', '2024-01', '2024-01-09 00:00:00', '2024-02-10 00:00:00', 150.00, 'PLN', 1.000000,
    'przelew', 'PS1', 'T1', 'S1', 'Z/1', 'Transport', 'MPK1', 90.00, 10.00, 100.00, '23', 23.00, 'T/1'),
  ('EKT/1', 'FV/7/2024', 'K1', 'Kowalski Sp. z o.o.', '5250000000', 'Prosta 1, Warszawa', 'A1', 'PL', '2024-01-10 00:00:00',
    '2024-01-12 00:00:00', '2024-01-09 00:00:00', '2024-01', '2024-01-09 00:00:00', '2024-02-10 00:00:00', 150.00, 'PLN', 1.000000,
    'przelew', 'PS1', 'T2', 'S1', 'Z/2', 'Cło', 'MPK2', 45.00, 5.00, 50.00, '8', 4.00, 'T/2');
INSERT INTO pm_jas_punkt_skanowania (kod_ps, oddzial) VALUES ('PS1', 'Gdynia');

INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('koszty', 'dokumenty', 'Faktura kosztowa');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES ('FK/1', 'koszty', 'Faktura kosztowa'),
    ('FK/2', 'koszty', 'Faktura kosztowa'), ('FK/3', 'koszty', 'Faktura kosztowa');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, state) VALUES ('FK/1/1', 'FK/1', 'rejestracja', 'closed'),
    ('FK/1/2', 'FK/1', 'akceptacja', 'open');
INSERT INTO pm_variables (process_id, name, var_value) VALUES ('FK/1', 'kod_klienta', 'K1'), ('FK/1', 'numer_obcy', 'FV/7/2024'),
    ('FK/1', 'data_wystawienia', '2024-01-10'), ('FK/2', 'kod_klienta', 'K2'), ('FK/2', 'numer_obcy', 'FV/7/2024'),
    ('FK/2', 'data_wystawienia', '2024-03-01'), ('FK/3', 'kod_klienta', 'K3'), ('FK/3', 'numer_obcy', 'FV/8/2024');

INSERT INTO pm_document_classes (id, name) VALUES (12, 'Faktury');
INSERT INTO pm_document_class_indexes (id, document_class_id, name) VALUES (7, 12, 'Numer faktury');
INSERT INTO pm_files (id, document_class_id, file_name, expiration_date) VALUES (42, 12, 'fv7.pdf', '2030-01-01');
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (42, 7, 'FV/7/2024');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id) VALUES (42, 'FK/1', 'FK/1/1');

INSERT INTO pm_cuf_currencyexchangerate (code, rate, date) VALUES ('EUR', 4.3500, '2024-01-14 12:00:00'), ('EUR', 4.3600, '2024-01-15 12:00:00');
