-- Data for trying 007_com's invoice process (box_faktury): the invoice FV/1, registered and
-- waiting for its export to the bookkeeping system in activity FV/1/1; FV/2 and FV/3, which the
-- user bufor holds, FV/2 waiting for its booking.
INSERT INTO pm_users (user_name, full_name, email) VALUES ('admin', 'Administrator', NULL), ('bufor', 'Bufor', NULL);
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('box_faktury', 'proces_faktur', 'Faktury');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES
    ('FV/1', 'box_faktury', 'Faktura FV/3/2024'), ('FV/2', 'box_faktury', 'Faktura 12/2024'), ('FV/3', 'box_faktury', 'Faktura 7/A');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, state, assignee) VALUES
    ('FV/1/1', 'FV/1', 'eksport_do_exact', 'open', 'admin'),
    ('FV/2/1', 'FV/2', 'oczekiwanie_na_zaksiegowanie', 'open', 'bufor'),
    ('FV/3/1', 'FV/3', 'akceptacja', 'open', 'bufor');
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
    ('FV/1', 'nr_dokumentu', 'string', '');
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES
    ('FV/2', 'numer_kontrahenta', 'string', 'K200'), ('FV/2', 'nip_kontrahenta', 'string', '7740001454'),
    ('FV/2', 'numer_faktury', 'string', '12/2024'), ('FV/2', 'data_wystawienia_dokume', 'string', '2024-03-10'),
    ('FV/3', 'numer_faktury', 'string', '7/A');
