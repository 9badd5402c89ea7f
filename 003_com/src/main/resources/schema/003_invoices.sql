-- Tables of the invoice (OF) process: buyers with their CDN databases, cost centres (MPK),
-- descriptions, document series, amount limits, acceptors and the conditions of the lines.
CREATE TABLE pm_custom_nabywca (
    nabywca VARCHAR(255) NOT NULL,
    baza_fiz VARCHAR(255),
    ksiegujacy VARCHAR(255),
    login_cdn VARCHAR(255),
    nazwa_bazy VARCHAR(255)
);

CREATE TABLE pm_custom_mpk (
    nabywca VARCHAR(255) NOT NULL,
    mpk VARCHAR(255) NOT NULL,
    osoba VARCHAR(255),
    miejsce_akcje VARCHAR(255),
    rodzaj_wyd VARCHAR(255)
);

CREATE TABLE pm_custom_opis (
    nabywca VARCHAR(255) NOT NULL,
    opis VARCHAR(4000)
);

CREATE TABLE pm_custom_seriadoc (
    seria VARCHAR(255) NOT NULL
);

CREATE TABLE pm_custom_of_kwota_gr (
    nazwa_zmiennej VARCHAR(255) PRIMARY KEY,
    kwota_graniczna DECIMAL(15, 2)
);

CREATE TABLE pm_custom_akceptujacy (
    nazwa_akceptujacego VARCHAR(255) NOT NULL,
    login_akceptujacego VARCHAR(255) NOT NULL
);

CREATE TABLE pm_custom_warunki (
    warunek VARCHAR(4000)
);
