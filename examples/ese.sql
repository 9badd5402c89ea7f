-- A cost document registered in ESE (EKT/2024/15 of company 1) with its two positions.
INSERT INTO v_koszty_ese (identyfikator, identyfikator_firmy, numer_obcy, kategoria_dokumentu, kod_klienta, nazwa_klienta, nip_klienta,
    adres_klienta, identyfikator_adresu, kraj_klienta, data_wystawienia, data_wplywu, data_sprzedazy, miesiac_ksiegowania, data_obowiazku_vat,
    termin_zaplaty, kwota_netto, waluta, kurs_waluty, sposob, zaplacono, punkt_skanowania, zatwierdzil, zatwierdzil_jednostka,
    tpoz_symbol, sekcja_rejestru, nr_zlecenia, opis_pozycji, mpk, wartosc_podstawowa_zlecenia, oplaty_dodatkowe, wartosc_netto_pozycji,
    stawka_vat, wartosc_vat_pln, teczka) VALUES
    ('EKT/2024/15', '1', 'FV/15/2024', 'Faktury spedycyjne', '143557', 'Trans Sp. z o.o.', '5260001122', 'ul. Portowa 1, Gdynia', '7', 'PL',
     '2024-05-06 00:00:00', '2024-05-08 00:00:00', '2024-05-06 00:00:00', '05.2024', '2024-05-06 00:00:00', '2024-06-05 00:00:00', 150.00,
     'PLN', 1, 'przelew', '0', 'GDY', 'anowak', 'LOG', 'U', 'ZPOZ', 'Z/1', 'Fracht', '100', 80, 20, 100.00, '23', 23.00, 'T/1'),
    ('EKT/2024/15', '1', 'FV/15/2024', 'Faktury spedycyjne', '143557', 'Trans Sp. z o.o.', '5260001122', 'ul. Portowa 1, Gdynia', '7', 'PL',
     '2024-05-06 00:00:00', '2024-05-08 00:00:00', '2024-05-06 00:00:00', '05.2024', '2024-05-06 00:00:00', '2024-06-05 00:00:00', 150.00,
     'PLN', 1, 'przelew', '0', 'GDY', 'anowak', 'LOG', 'U', 'ZPOZ', 'Z/2', 'Cło', '100', 40, 10, 50.00, '23', 11.50, 'T/1');
