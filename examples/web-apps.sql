-- Data of 001's tool applications: clients and users of cost centres, the registers of documents
-- and invoices they read, and the processes podravka/1 and promocje/1 whose activities' APPLICATION_DATA
-- names the spreadsheets of customers' addresses and of the documents accounts need (examples/xls).
INSERT INTO pm_klienci (klientid, nip, nazwa, adres) VALUES ('K100', '5260001246', 'Acme Sp. z o.o.', 'Prosta 1, 00-950 Warszawa');
INSERT INTO pm_custom_users (userid, username, koszt_komorki_organizacyjnej) VALUES ('1234', 'Jan Kowalski', '1009 RUS Slask');
INSERT INTO pm_idx_allianz_zamowienia (nr_faktury, pozycje_zamowienia, mpk, cena_towaru, ilosc_pozycji, wartosc_pozyji) VALUES
    ('FA/7', 'Papier;Toner', 'MPK-100;MPK-200', '10;50', '2;1', '20;50');
INSERT INTO pm_idx_rejestr_dok (nr_dokumentu, data_rejestracji, nadawca, data_nadania, osoba_odp, typ_dokumentu, opis_dok) VALUES
    ('DOK/1', '2024-03-01', 'Urzad Skarbowy', '2024-02-28', 'jkowal', 'Pismo', 'Wezwanie');
INSERT INTO pm_custom_invoices (nr_dokumentu, nr_faktury, dostawca, kwota_netto, vat, termin, osoba_odp, nr_dziennika, nr_zamowienia, data_rejestracji) VALUES
    ('DOK/2', 'FV/2/2024', 'Beta SA', '1200.50', '23', '2024-04-01', 'jkowal', '7/15', 'ZAM/9', '2024-03-02');
INSERT INTO pm_idx_rejestracja (identyfikator, numer_faktury, nazwa_dostawcy, nip, data_skanowania, data_wystawienia, numer_akceptacji, numer_bankowy) VALUES
    ('ID/3', 'FV/3/2024', 'Gamma', '6760001234', '2024-03-03', '2024-03-01', 'AK/3', '12 1020 0000');
INSERT INTO pm_idx_rej_faktur (nr_dokumentu, nazwa_dostawcy, odpowiedzialny, data_rejestracji) VALUES ('DOK/4', 'Delta', 'anowak', '2024-03-04');
INSERT INTO pm_idx_lm_rej (id_dokumentu, nr_faktury, nip, kwota_netto, data_wystawienia_faktury, dostawca, nr_dostawcy) VALUES
    ('LM/5', 'FV/5/2024', '5260001246', '300', '2024-03-05', 'Acme', 'D-5');

INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('podravka', 'pkg', 'Podravka'), ('promocje', 'pkg', 'Promocje');
INSERT INTO pm_activity_types (process_definition_id, activity_definition_id, name) VALUES
    ('podravka', 'adres', 'Adres klienta'), ('promocje', 'dokumenty', 'Wymagane dokumenty');
INSERT INTO pm_extended_attributes (process_definition_id, activity_definition_id, name, attr_value) VALUES
    ('podravka', 'adres', 'APPLICATION_DATA', 'XLSFile=examples/xls/adresy.xls'),
    ('promocje', 'dokumenty', 'APPLICATION_DATA', 'XLSFile=examples/xls/konta.xls');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES
    ('podravka/1', 'podravka', 'Klient', 'admin'), ('promocje/1', 'promocje', 'Promocja', 'admin');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, assignee) VALUES
    ('podravka/1/1', 'podravka/1', 'adres', 'Adres', 'admin'), ('promocje/1/1', 'promocje/1', 'dokumenty', 'Dokumenty', 'admin');

-- The versions of packages pkg (1 closed) and arch in the engine, the current definition of faktury
-- (object id 31) and processes, activities and assignments of older versions (faktury/7 open).
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('faktury', 'pkg', 'Faktury');
INSERT INTO pm_xpdl_packages (package_id, version, xpdl_name, closed) VALUES ('pkg', 1, 'pkg.xpdl', TRUE), ('pkg', 2, 'pkg.xpdl', FALSE), ('pkg', 3, 'pkg.xpdl', FALSE),
    ('arch', 1, 'arch.xpdl', FALSE), ('arch', 2, 'arch.xpdl', FALSE);
INSERT INTO processdefinitions (oid, name) VALUES (11, 'pkg#1#faktury'), (21, 'pkg#2#faktury'), (31, 'pkg#3#faktury');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator, state, pdefname, processdefinition) VALUES
    ('faktury/7', 'faktury', 'Stara faktura', 'admin', 'open.running', 'pkg#2#faktury', 21),
    ('faktury/8', 'faktury', 'Starsza faktura', 'admin', 'closed.completed', 'pkg#1#faktury', 11);
INSERT INTO activities (oid, id, pdefname) VALUES (71, 'faktury/7/1', 'pkg#2#faktury');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, assignee, state) VALUES
    ('faktury/7/1', 'faktury/7', 'akceptacja', 'Akceptacja', 'jkowal', 'open');
