CREATE TABLE prices (id SERIAL PRIMARY KEY, code VARCHAR(2048) NOT NULL UNIQUE, name VARCHAR(2048), price DOUBLE PRECISION, valid_from DATE);
INSERT INTO prices (code, name, price, valid_from) VALUES ('A1', 'Old apple', 1.0, '2023-01-01'), ('Z9', 'Kept', 9.0, NULL);
