-- Currencies of the finance system (EGERIA), the table that the currency task reads, and a currency
-- already stored.
CREATE TABLE egeria_waluty (wal_symbol VARCHAR(3), wal_pelna_nazwa VARCHAR(255));
INSERT INTO egeria_waluty VALUES ('EUR', 'Euro'), ('PLN', 'Złoty polski'), ('USD', 'Dolar amerykański');
INSERT INTO pm_cust_currency_names (waluta, pelna_nazwa) VALUES ('PLN', 'Złoty polski');
