-- The outside ERP database (MySQL) of the 001 jobs: its views as plain tables (README: the ERP database).
DROP TABLE IF EXISTS v_wf_konta;
DROP TABLE IF EXISTS v_wf_konta_4;
DROP TABLE IF EXISTS v_wf_konta_pozabilansowe;
DROP TABLE IF EXISTS v_wf_mpk;
DROP TABLE IF EXISTS v_wf_spolki;
DROP TABLE IF EXISTS v_wf_kontrahenci;
DROP TABLE IF EXISTS v_wf_formy_platnosci;
DROP TABLE IF EXISTS v_wf_rodzaje_faktur;
DROP TABLE IF EXISTS v_wf_warianty_dekretacji_naglowek;
DROP TABLE IF EXISTS v_wf_macierz_akceptacji_stanowiska;
DROP TABLE IF EXISTS v_wf_macierz_akceptacji_dzialy;
DROP TABLE IF EXISTS v_wf_macierz_opisu;
DROP TABLE IF EXISTS v_wf_zaliczkobiorcy;
CREATE TABLE v_wf_konta (konto VARCHAR(20), nazwa VARCHAR(255), symbol_rejestru VARCHAR(20), nazwa_rejestru VARCHAR(255),
    cecha VARCHAR(50), wariant_dekretacji VARCHAR(50));
INSERT INTO v_wf_konta VALUES ('402-01', 'Usługi obce', 'RZ', 'Rejestr zakupu', 'K1', 'W1');
INSERT INTO v_wf_konta VALUES ('402-02', 'Usługi IT', 'RZ', 'Rejestr zakupu', 'K2', 'W1');
INSERT INTO v_wf_konta VALUES ('401-01', 'Materiały', 'RM', 'Rejestr materiałów', 'K3', 'W2');
CREATE TABLE v_wf_konta_4 (konto VARCHAR(20), nazwa VARCHAR(255), symbol_rejestru VARCHAR(20), cecha VARCHAR(50));
INSERT INTO v_wf_konta_4 VALUES ('490-01', 'Rozliczenie kosztów', 'RZ', 'R1');
CREATE TABLE v_wf_konta_pozabilansowe (konto VARCHAR(20), nazwa VARCHAR(255), cecha VARCHAR(50));
INSERT INTO v_wf_konta_pozabilansowe VALUES ('990-01', 'Projekt Alfa', 'P1');
CREATE TABLE v_wf_mpk (konto VARCHAR(20), nazwa VARCHAR(255), symbol_spolki VARCHAR(20), cecha VARCHAR(50));
INSERT INTO v_wf_mpk VALUES ('MPK-10', 'Administracja', 'ACME', 'M10');
INSERT INTO v_wf_mpk VALUES ('MPK-20', 'Sprzedaż', 'ACME', 'M20');
INSERT INTO v_wf_mpk VALUES ('MPK-30', 'Magazyn', 'BETA', 'M30');
CREATE TABLE v_wf_spolki (nip VARCHAR(20), nazwa VARCHAR(255), symbol VARCHAR(20));
INSERT INTO v_wf_spolki VALUES ('5260001246', 'Acme Sp. z o.o.', 'ACME');
INSERT INTO v_wf_spolki VALUES ('6760001111', 'Beta S.A.', 'BETA');
CREATE TABLE v_wf_kontrahenci (nip VARCHAR(20), nazwa VARCHAR(255), adres VARCHAR(255), numer VARCHAR(20));
INSERT INTO v_wf_kontrahenci VALUES ('1130001234', 'Papiernik Sp. j.', 'Kraków, Długa 5', 'K-100');
INSERT INTO v_wf_kontrahenci VALUES ('9510005678', 'IT Serwis', 'Gdańsk, Morska 1', 'K-200');
CREATE TABLE v_wf_formy_platnosci (nazwa VARCHAR(255), symbol VARCHAR(20));
INSERT INTO v_wf_formy_platnosci VALUES ('Przelew 14 dni', 'P14');
INSERT INTO v_wf_formy_platnosci VALUES ('Gotówka', 'G');
CREATE TABLE v_wf_rodzaje_faktur (rodzaj_faktury VARCHAR(255), symbol_rodzaju_faktury VARCHAR(20), nazwa_rejestru VARCHAR(255),
    symbol_rejestru VARCHAR(20));
INSERT INTO v_wf_rodzaje_faktur VALUES ('Faktura kosztowa', 'FK', 'Rejestr zakupu', 'RZ');
INSERT INTO v_wf_rodzaje_faktur VALUES ('Faktura korygująca', 'FKK', 'Rejestr zakupu', 'RZ');
INSERT INTO v_wf_rodzaje_faktur VALUES ('Faktura materiałowa', 'FM', 'Rejestr materiałów', 'RM');
CREATE TABLE v_wf_warianty_dekretacji_naglowek (wariant_dekretacji VARCHAR(50), opis VARCHAR(255), symbol_rejestru VARCHAR(20));
INSERT INTO v_wf_warianty_dekretacji_naglowek VALUES ('W1', 'Koszty usług', 'RZ');
INSERT INTO v_wf_warianty_dekretacji_naglowek VALUES ('W2', 'Koszty materiałów', 'RM');
CREATE TABLE v_wf_macierz_akceptacji_stanowiska (stanowisko VARCHAR(50), kwota_netto DECIMAL(12, 2), poziom_akceptacji INT,
    akceptujacy_1 VARCHAR(255), akceptujacy_2 VARCHAR(255), akceptujacy_3 VARCHAR(255));
INSERT INTO v_wf_macierz_akceptacji_stanowiska VALUES ('KIER-IT', 1000, 1, 'kierownik', '', '');
INSERT INTO v_wf_macierz_akceptacji_stanowiska VALUES ('KIER-IT', 5000, 2, 'kierownik', 'dyrektor', '');
INSERT INTO v_wf_macierz_akceptacji_stanowiska VALUES ('KIER-IT', 20000, 3, 'kierownik', 'dyrektor', 'prezes');
CREATE TABLE v_wf_macierz_akceptacji_dzialy (dzial VARCHAR(50), symbol_spolki VARCHAR(20), kwota_netto DECIMAL(12, 2),
    poziom_akceptacji INT, akceptujacy_1 VARCHAR(255), akceptujacy_2 VARCHAR(255), akceptujacy_3 VARCHAR(255));
INSERT INTO v_wf_macierz_akceptacji_dzialy VALUES ('SPRZ', 'ACME', 0, 1, 'szef_sprzedazy', '', '');
INSERT INTO v_wf_macierz_akceptacji_dzialy VALUES ('SPRZ', 'ACME', 10000, 2, 'szef_sprzedazy', 'dyrektor', '');
CREATE TABLE v_wf_macierz_opisu (nip_kontrahenta VARCHAR(20), nip_spolki VARCHAR(20), slowa_kluczowe VARCHAR(255), adresat VARCHAR(255));
INSERT INTO v_wf_macierz_opisu VALUES ('1130001234', '5260001246', 'papier;toner', 'jkowal');
INSERT INTO v_wf_macierz_opisu VALUES ('', '', 'serwer;licencja', 'anowak');
CREATE TABLE v_wf_zaliczkobiorcy (imie VARCHAR(100), nazwisko VARCHAR(100), adresat VARCHAR(255));
INSERT INTO v_wf_zaliczkobiorcy VALUES ('Jan', 'Kowalski', 'jkowal');
