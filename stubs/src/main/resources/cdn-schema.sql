-- Replacement of the CDN ERP database's import tables (SQL Server; H2 in MSSQLServer mode).
CREATE SCHEMA IF NOT EXISTS [dbo];
CREATE TABLE IF NOT EXISTS [dbo].[PROFI_SUN_DokNag] (
    [IdDokumentu] INT IDENTITY PRIMARY KEY,
    KodDokumentu VARCHAR(255), NipDostawcy VARCHAR(32), NazwaDostawcy VARCHAR(255), AkronimDostawcy VARCHAR(255),
    IndentyfikatorDostawcy INT, NipJednorazowego VARCHAR(32), NazwaJednorazowego VARCHAR(255), AdresJednorazowego VARCHAR(255),
    AdresDostawcy INT, FormaPlatnosci INT, TerminPlatnosci DATE, SpodziewanyTerminPlatnosci DATE, DataWystawienia DATE,
    DataOtrzymania DATE, DataSprzedazy DATE, Kompensata INT, NumerObcy VARCHAR(255), Waluta VARCHAR(3), KursLicznik FLOAT,
    KursMianownik FLOAT, RodzajDokumentu INT, NumerFakturyKorygowanej VARCHAR(255), AdministrowanieBezposrednie INT,
    BlokadaPlatnosci INT, KwotaWstrzymana FLOAT, VatWstrzymany FLOAT, Refaktura INT, Opis VARCHAR(4000), RejestrVat VARCHAR(32),
    Seria VARCHAR(8), SchematKsiegowyTyp INT, SchematKsiegowyNumer INT, NazwaSpolki VARCHAR(255), KwotaKompensaty FLOAT,
    ZadanieZwolnienia INT, DataZadaniaZwolnienia DATETIME
);
CREATE TABLE IF NOT EXISTS [dbo].[PROFI_SUN_DokVat] (
    [IdDokumentu] INT, [StawkaPodatku] INT, [FlagaVat] INT, [DeklaracjaRok] INT, [DeklaracjaMiesiac] INT, [RodzajZakupu] INT,
    [RozliczacNaBiezaco] INT, [Wartosc] FLOAT, [WartoscVat] FLOAT, [Odliczenia] INT
);
CREATE TABLE IF NOT EXISTS [dbo].[PROFI_SUN_DokOA] (
    [IdDokumentu] INT, [NrWiersza] INT, [KodWymiaru] VARCHAR(32), [Wartosc] FLOAT, [WartoscProcent] FLOAT, [Typ] INT,
    [IdWymiaru] INT, [WartoscWymiaru] VARCHAR(255)
);
