-- Cost-document acceptance (002_com): users, structure, acceptance definitions, document types, and two
-- cost-document processes (P1 with its index variables, P2) with their activities.
INSERT INTO pm_users (user_name, full_name, first_name, last_name, email, number) VALUES
    ('jkowalski', 'Jan Kowalski', 'Jan', 'Kowalski', 'jkowalski@localhost', '2045'),
    ('anowak', 'Anna Nowak', 'Anna', 'Nowak', 'anowak@localhost', '3101'),
    ('pzielinski', 'Piotr Zieliński', 'Piotr', 'Zieliński', 'pzielinski@localhost', '1007'),
    ('mlis', 'Maria Lis', 'Maria', 'Lis', 'mlis@localhost', '4300');
INSERT INTO pm_groups (name, description) VALUES ('Księgowość', 'Dział księgowości');
INSERT INTO pm_user_groups (user_name, group_name) VALUES ('mlis', 'Księgowość');
INSERT INTO pm_organizational_units (id, name, symbol, director_position) VALUES (1, 'Finanse', 'FIN', 'FIN_dyr'), (2, 'Logistyka', 'LOG', 'LOG_dyr');
INSERT INTO pm_positions (id, symbol, name, user_name, higher_position_id, unit_id) VALUES
    (1, 'FIN_dyr', 'Dyrektor finansowy', 'pzielinski', NULL, 1),
    (2, 'LOG_dyr', 'Kierownik logistyki', 'anowak', 1, 2),
    (3, 'LOG_spec', 'Specjalista logistyki', 'jkowalski', 2, 2),
    (4, 'FIN_ksieg', 'Księgowa', 'mlis', 1, 1);
INSERT INTO pm_roles (id, package_id, process_definition_id, role_id) VALUES
    (1, 'jas_fbg_dokumenty_koszt', 'dokumenty_k', 'kancelaria_lub_oddzial'),
    (2, 'jas_fbg_dokumenty_koszt', 'dokumenty_k', 'opis_merytoryczny');
INSERT INTO pm_user_roles (user_name, role_id) VALUES ('anowak', 2), ('jkowalski', 2), ('mlis', 1);
INSERT INTO pm_cust_accept_definition (document_category, document_type, role, user_name, limit_amount, send_notification) VALUES
    ('FSP', '', 'A1', 'anowak', 5000, 'TAK'),
    ('FSP', '', 'A2', 'pzielinski', -1, 'NIE'),
    ('', '', 'KS', 'mlis', 0, 'NIE');
INSERT INTO pm_cust_kategoria_rodzaj_sekcja VALUES
    ('FSP', 'SPE', 'ZPOZ', '1'), ('FSP', 'SPK', 'ZPOZ', '0'), ('FEK', 'EKS', 'ZKOS', '1');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES
    ('P1', 'dokumenty_k', 'Dokumenty kosztowe', 'jkowalski'), ('P2', 'dokumenty_k', 'Dokumenty kosztowe', 'jkowalski');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, assignee, state) VALUES
    ('P1/1', 'P1', 'opis_merytoryczny', 'anowak', 'closed'),
    ('P1/2', 'P1', 'akceptacja_poziom_1', 'anowak', 'closed'),
    ('P1/3', 'P1', 'akceptacja_poziom_2', 'pzielinski', 'open'),
    ('P2/1', 'P2', 'rejestracja_dokumentu_k', 'jkowalski', 'open');
INSERT INTO pm_variables (process_id, name, var_value) VALUES
    ('P1', 'kod_klienta', '143557'), ('P1', 'numer_obcy', 'FV/7'), ('P1', 'data_wystawienia', '2024-01-10');
