-- The staff web service's employees and units (its replacement, IDmsServiceProxy) and the users the
-- system has already (GetWSDLData): jkowalski keeps his groups, old has left (the service gives him
-- as inactive), zastepca takes over his work, ext has an evidence number of no allowed prefix.
INSERT INTO pm_users (user_name, full_name, first_name, last_name, email, number) VALUES
    ('jas/jkowalski', 'Jan Kowalski', 'Jan', 'Kowalski', 'jkowalski@localhost', '2045'),
    ('jas/old', 'Olga Dawna', 'Olga', 'Dawna', 'old@localhost', '1500'),
    ('jas/zastepca', 'Zofia Zastępca', 'Zofia', 'Zastępca', 'zastepca@localhost', '1600');
INSERT INTO pm_groups (name, description) VALUES ('Księgowość', 'Dział księgowości');
INSERT INTO pm_user_groups (user_name, group_name) VALUES ('jas/jkowalski', 'Księgowość');
INSERT INTO dms_pracownicy (ewidencja_id, login_ad, aktywny, imie, nazwisko, email, poziom, jednostka) VALUES
    (2045, 'jkowalski', 1, 'Jan', 'Kowalski', 'jkowalski@localhost', 2, 'GDY'),
    (3101, 'anowak', 1, 'Anna', 'Nowak', 'anowak@localhost', 1, 'CEN'),
    (1500, 'old', 0, 'Olga', 'Dawna', 'old@localhost', 2, 'GDY'),
    (9001, 'ext', 1, 'Eryk', 'Zewnętrzny', 'ext@localhost', 3, 'GDY');
INSERT INTO dms_jednostki (placowka_id, plc_nadrzedna_id, aktywna, odpowiedzialny, nazwa, kod_placowki, ewi_nadrzedny_id) VALUES
    (1, 0, 1, 3101, 'Centrala', 'CEN', NULL), (2, 1, 1, 2045, 'Oddział Gdynia', 'GDY', 3101);
