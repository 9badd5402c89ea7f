-- Example data of the CDN import database (external database cdn_db_eksport): an invoice exported before.
DELETE FROM [dbo].[PROFI_SUN_DokNag];
INSERT INTO [dbo].[PROFI_SUN_DokNag] (KodDokumentu, NipDostawcy, NumerObcy, ZadanieZwolnienia) VALUES ('K0001', '5260000001', 'FV/1/2024', 0);
