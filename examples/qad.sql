-- What QAD wrote back to its tables for the invoices of examples/cost-invoices.sql: FZ/2024/001 booked
-- (line 2 refused), an RR invoice ready to import, and the VAT rates allowed.
INSERT INTO pm_client_fz_zakup (fz_identyfikator, fz_numer_faktury, fz_status_do_qad, fz_status_dekretacji_qad, fz_status_platnosci_qad)
    VALUES ('FZ/2024/001', 'FV/1/2024', 'FIN', 'ACT', 'NA');
INSERT INTO pm_client_fzdk_dekret (fzdk_identyfikator_fz, fzdk_linia, fzdk_konto, fzdk_mpk, fzdk_opis_linii, fzdk_wartosc_wal, fzdk_wartosc_pln, fzdk_waluta, fzdk_status_do_qad, fzdk_opis_bledu)
    VALUES ('FZ/2024/001', 1, '402', 'M1', 'Paper', 100, 100, 'PLN', 'ACT', NULL),
           ('FZ/2024/001', 2, '403', 'M2', 'Toner', 50.5, 50.5, 'PLN', 'ERR', 'Unknown MPK');
INSERT INTO pm_client_frr_zakup (frr_identyfikator, frr_kod_dostawcy, frr_numer_faktury, frr_data_faktury, frr_data_podatku, frr_termin_platnosci, frr_waluta, frr_netto_w_walucie, frr_brutto_w_walucie, frr_status_importu_qad)
    VALUES ('RR-2024-001', 'D100', 'RR/1/2024', '2024-01-15', '2024-01-15', '2024-02-14', 'PLN', 1000, 1070, 'ACT');
INSERT INTO pm_client_frrdk_dekret (frrdk_identyfikator_frr, frrdk_linia, frrdk_konto, frrdk_mpk, frrdk_opis_linii, frrdk_wartosc_wal, frrdk_wartosc_pln, frrdk_waluta, frrdk_status_z_qad)
    VALUES ('RR-2024-001', 1, '401', 'M1', 'Wheat', 600, 600, 'PLN', 'ACT'), ('RR-2024-001', 2, '401', 'M2', 'Barley', 400, 400, 'PLN', 'ACT');
INSERT INTO pm_client_musvat_matrix (procent) VALUES (23), (8), (5), (0);
INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES
    ('SchedulerToolAgent.sharkUsername', 'Scheduler', 'TEXT', 'admin'), ('AdminPassword', 'Scheduler', 'TEXT', 'secret');
