-- The CDN database of one buyer (README: the CDN database).
DROP TABLE IF EXISTS KntKarty;
DROP TABLE IF EXISTS KntRachunki;
CREATE TABLE KntKarty (Knt_GIDNumer INT, Knt_Akronim VARCHAR(50), Knt_Nazwa1 VARCHAR(255), Knt_Nazwa2 VARCHAR(255),
    Knt_Nazwa3 VARCHAR(255), Knt_KodP VARCHAR(10), Knt_Miasto VARCHAR(100), Knt_Ulica VARCHAR(255), Knt_Nip VARCHAR(20));
INSERT INTO KntKarty VALUES (101, 'ACME', 'Acme Sp. z o.o.', 'Dział <B&R>', '', '00-950', 'Warszawa', 'Prosta 1', '5260001246');
CREATE TABLE KntRachunki (KAR_GIDNumer INT, KAR_Seria VARCHAR(10), KAR_NrRachunku VARCHAR(40), KAR_Waluta VARCHAR(3));
INSERT INTO KntRachunki VALUES (101, 'FZ', '12 1020 1026 0000 0102 0000 0000', 'PLN');
INSERT INTO KntRachunki VALUES (101, 'FZE', '34 1020 1026 0000 0102 0000 0001', 'EUR');
