-- Data for trying 016_client's jobs: users, an invoice process and its activities, the archive's
-- classes and files, and what QAD wrote back to its tables.
INSERT INTO pm_users (user_name, full_name, email) VALUES
    ('admin', 'Administrator', 'admin@example.com'),
    ('jkowal', 'Jan Kowalski', 'jan.kowalski@example.com'),
    ('anowak', 'Anna Nowak', 'anna.nowak@example.com'),
    ('pziel', 'Piotr Zielinski', NULL);
INSERT INTO pm_substitutions (user_name, substitute, date_from, date_to) VALUES
    ('jkowal', 'pziel', '2020-01-01', NULL), ('anowak', 'admin', '2000-01-01', '2000-12-31');
CREATE TABLE approval_matrix (mpk VARCHAR(8), approvers VARCHAR(255));
INSERT INTO approval_matrix VALUES ('M1', 'jkowal; anowak'), ('M2', 'anowak;;nobody');

INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('proces_fak', 'faktury', 'Faktura kosztowa');
INSERT INTO pm_processes (process_id, process_definition_id, name) VALUES
    ('FK/1', 'proces_fak', 'Faktura kosztowa'), ('FK/2', 'proces_fak', 'Faktura kosztowa'), ('PLAT/1', 'platnosci', 'Zmiana statusu platnosci');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, state) VALUES
    ('FK/1/1', 'FK/1', 'oczekiwanie_na_ksiegowanie_w_qad', 'open'),
    ('FK/2/1', 'FK/2', 'oczekiwanie_na_potwierdzenie_platnosci', 'closed'),
    ('PLAT/1/1', 'PLAT/1', 'zmiana_statusu', 'open');
INSERT INTO pm_variables (process_id, name, type, var_value) VALUES
    ('FK/1', 'identyfikator', 'string', 'FZ/2024/001'), ('FK/1', 'rodzaj_faktury', 'string', 'Kosztowa'),
    ('FK/1', 'numerfaksef', 'string', '5260001246-20240115-0A1B2C3D4E5F-7A'), ('FK/1', 'identyfikator_email', 'string', 'M-1;M-2'),
    ('FK/2', 'identyfikator', 'string', 'FZ/2024/002'), ('FK/2', 'status_procesu', 'string', 'W OBIEGU'),
    ('FK/2', 'status_platnosci', 'string', 'NIEZAPLACONA'),
    ('PLAT/1', 'zmieniajacy_status_logi', 'string', 'jkowal'), ('PLAT/1', 'id_procesu', 'string', 'FK/2'),
    ('PLAT/1', 'nowy_status_platnosci', 'string', 'ZAPLACONA'), ('PLAT/1', 'nowa_kwota_zaplacona', 'string', '1234.5');

INSERT INTO pm_document_classes (id, name, description) VALUES
    (1, 'eFaktury - EML', 'E-mails of e-invoices'), (2, 'Faktury', 'Invoices'), (3, 'Załączniki faktur', 'Invoice attachments');
INSERT INTO pm_document_class_indexes (id, document_class_id, name) VALUES (11, 1, 'Identyfikator e-mail'), (21, 2, 'Identyfikator e-mail');
INSERT INTO pm_files (id, document_class_id, file_name, content) VALUES
    (101, 1, 'invoice-mail.eml', X'46726f6d3a20'), (102, 2, 'FV-1.pdf', X'255044462d'), (103, 1, 'other-mail.eml', X'46726f6d3a20');
ALTER TABLE pm_files ALTER COLUMN id RESTART WITH 200;
INSERT INTO pm_file_indexes (file_id, index_id, index_value) VALUES (101, 11, 'M-1'), (103, 11, 'M-9'), (102, 21, 'M-1');
INSERT INTO pm_activity_documents (file_id, process_id, activity_id, user_name) VALUES
    (102, 'FK/1', 'FK/1/1', 'admin'), (103, 'FK/1', 'FK/1/1', 'admin'), (103, 'FK/2', 'FK/2/1', 'admin');
