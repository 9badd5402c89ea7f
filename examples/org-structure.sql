-- Example data of the structure shared by the client (ImportOrgStructure) and of the system before
-- the import: a user, a vacant position and a unit that left the structure, the default user.
INSERT INTO pip_jorg (symbol_jorg, nazwa_jorg, symbol_jorg_nadrz, symbol_stanowiska_kier, aktywna) VALUES
    (71, 'Acme Polska', NULL, 'P71', TRUE), (7101, 'Finanse', 71, 'P7101', TRUE), (7199, 'Archiwum', 71, 'P7199', FALSE);
INSERT INTO pip_stanowiska (symbol_stanowiska, nazwa_stanowiska, symbol_stanowiska_nadrz, symbol_jorg, aktywne) VALUES
    ('P71', 'Prezes', NULL, 71, TRUE), ('P7101', 'Dyrektor finansowy', 'P7199', 7101, TRUE),
    ('P7101K', 'Księgowa', 'P7101', 7101, TRUE), ('P7199', 'Archiwista', 'P71', 7199, FALSE);
INSERT INTO pip_uzytkownicy (login, imie, nazwisko, email, symbol_stanowiska) VALUES
    ('anowak', 'Anna', 'Nowak', 'anowak@acme.example', 'P71'), ('pwisniewski', 'Piotr', 'Wiśniewski', 'pw@acme.example', 'P7101'),
    ('elis', 'Ewa', 'Lis', 'elis@acme.example', 'P7101K;P7199'), ('archiwista', 'Jan', 'Stary', 'js@acme.example', 'P7199');
INSERT INTO pip_zastepstwa (login, nieobecny_od, nieobecny_do, login_osoby_zastepujacej) VALUES
    ('elis', DATE '2024-01-01', DATE '2099-12-31', 'pwisniewski'), ('anowak', DATE '2020-01-01', DATE '2020-01-31', 'elis');

INSERT INTO pm_users (user_name, full_name) VALUES ('acme/admin', 'Admin Acme'), ('acme/stary', 'Jan Stary');
INSERT INTO pm_organizational_units (name, symbol) VALUES ('Stary dział', '7000');
INSERT INTO pm_positions (name, symbol, unit_id) VALUES ('Wakat', 'PX', (SELECT id FROM pm_organizational_units WHERE symbol = '7000'));
INSERT INTO pm_processes (process_id) VALUES ('p1');
INSERT INTO pm_activities (activity_id, process_id, assignee) VALUES ('a1', 'p1', 'acme/stary');
