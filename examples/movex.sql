-- Example data of the replacement Movex database (stubs.MovexDatabase).
INSERT INTO invoices VALUES ('12345', 'S100', 'example/jkowalski', 'FV/1/2024', 'Supplier Ltd', '5260001246', '12 3456', NULL, '1014500',
    '20240215', 'N', 100.00, '20240115', 'PLN', '20990101', '101500'),
    ('123456789', 'S200', 'example/anowak', 'FV/2/2024', 'Other Ltd', '7770001111', '98 7654', 'JK', '1024600', '20240220', 'N', 50.00,
    '20240116', 'EUR', '20000101', '101500');
INSERT INTO receiving_notes (ICREPN, IASUNO, ICRESP, ICWHLO, TOTAL_DISCOUNT) VALUES ('500', 'S100', 'Nowak Anna', 'W01', 12.50);
INSERT INTO voucher_receivings VALUES ('NC-9', 'P1', 1, 0, 500, 'NC/9', 'NC-9'), ('NC-9', 'P1', 2, 0, 500, 'NC/9', 'NC-9'),
    ('NC-9', 'P2', 1, 0, 501, 'NC/9', 'NC-9');
INSERT INTO po_facilities VALUES ('P1', '021', 600.00), ('P2', '022', 300.00), ('P2', '022', 100.00), ('P3', '020', 5.00);
INSERT INTO voucher_entries VALUES (12345, 'S100', 'FV/1/2024', '20240115', '201', 'K1', '', '', '', '', '', 'Supplier', '23', 123.00, 'C'),
    (12345, 'S100', 'FV/1/2024', '20240115', '300', 'K1', '', '', '', '', '', 'Costs', '23', 100.00, 'D');
