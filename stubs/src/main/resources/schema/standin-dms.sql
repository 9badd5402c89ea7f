-- The staff web service's data that its replacement (org.tempuri.IDmsServiceProxy) reads: the
-- employees and the organisational units (branches) with who is responsible for each.
CREATE TABLE dms_pracownicy (
    ewidencja_id INTEGER PRIMARY KEY,
    login_ad VARCHAR(255),
    aktywny INTEGER,
    imie VARCHAR(255),
    nazwisko VARCHAR(255),
    email VARCHAR(255),
    poziom INTEGER,
    jednostka VARCHAR(255)
);

CREATE TABLE dms_jednostki (
    placowka_id INTEGER PRIMARY KEY,
    plc_nadrzedna_id INTEGER,
    aktywna INTEGER,
    odpowiedzialny INTEGER,
    nazwa VARCHAR(255),
    kod_placowki VARCHAR(64),
    ewi_nadrzedny_id INTEGER
);
