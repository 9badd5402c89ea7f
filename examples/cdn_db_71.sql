-- Example data of the CDN ERP database of company 71 (external database cdn_db_71): suppliers,
-- dimensions of cost allocation and bookings.
DROP ALL OBJECTS;
CREATE SCHEMA [dbo];
CREATE TABLE [dbo].[Kontrahenci] (Id INT, Nip VARCHAR(32), Akronim VARCHAR(64), Nazwa VARCHAR(255), Adres VARCHAR(255),
    Platnosc INT, DodPlatnosc INT, FormaPlatnosci VARCHAR(64), IdFormyPlatnosci INT);
INSERT INTO [dbo].[Kontrahenci] VALUES (501, '5260000001', 'BIUROMAX', 'Biuromax Sp. z o.o.', 'ul. Prosta 1, Warszawa', 14, 7, 'przelew', 3);
CREATE TABLE [dbo].[Wymiary] (Kod VARCHAR(32), Wartosc VARCHAR(64), IdWymiaru INT);
INSERT INTO [dbo].[Wymiary] VALUES ('MPK', '100', 11), ('KONTO', '401-01-001', 21), ('POJ', 'WX1234', 31), ('LITRY', '40', 41);
CREATE TABLE [dbo].[Ksiegowania] (KodDokumentu VARCHAR(32), NumerKsiegowania VARCHAR(64), DataKsiegowania VARCHAR(10), KwotaPozostala FLOAT);
INSERT INTO [dbo].[Ksiegowania] VALUES ('K0001', 'PK/15/2024', '2024-01-25', 0), ('K0002', NULL, NULL, 200);
