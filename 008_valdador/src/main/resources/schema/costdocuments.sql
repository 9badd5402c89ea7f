-- Cost documents registered in the ESE system, a row per document position (view of the ESE system).
CREATE TABLE v_koszty_ese (
    identyfikator VARCHAR(255) NOT NULL,
    identyfikator_firmy VARCHAR(255),
    kategoria_dokumentu VARCHAR(255),
    numer_obcy VARCHAR(255),
    kod_klienta VARCHAR(255),
    nazwa_klienta VARCHAR(255),
    nip_klienta VARCHAR(32),
    adres_klienta VARCHAR(1000),
    identyfikator_adresu VARCHAR(255),
    kraj_klienta VARCHAR(255),
    data_wystawienia TIMESTAMP,
    data_wplywu TIMESTAMP,
    data_sprzedazy TIMESTAMP,
    miesiac_ksiegowania VARCHAR(32),
    data_obowiazku_vat TIMESTAMP,
    termin_zaplaty TIMESTAMP,
    kwota_netto DECIMAL(15, 2),
    waluta VARCHAR(3),
    kurs_waluty DECIMAL(12, 6),
    sposob VARCHAR(255),
    zaplacono VARCHAR(8),
    punkt_skanowania VARCHAR(255),
    zatwierdzil VARCHAR(255),
    zatwierdzil_jednostka VARCHAR(255),
    tpoz_symbol VARCHAR(255),
    sekcja_rejestru VARCHAR(255),
    nr_zlecenia VARCHAR(255),
    opis_pozycji VARCHAR(1000),
    mpk VARCHAR(255),
    wartosc_podstawowa_zlecenia DECIMAL(15, 2),
    oplaty_dodatkowe DECIMAL(15, 2),
    wartosc_netto_pozycji DECIMAL(15, 2),
    stawka_vat VARCHAR(16),
    wartosc_vat_pln DECIMAL(15, 2),
    teczka VARCHAR(255)
);

-- Scan points and the branches they belong to.
CREATE TABLE pm_jas_punkt_skanowania (
    kod_ps VARCHAR(255) PRIMARY KEY,
    oddzial VARCHAR(255)
);
