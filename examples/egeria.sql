-- The ERP's Oracle database (stubs.EgeriaDatabase, java:comp/env/JASExternal): its vehicles and a
-- forwarding invoice booked before, of company 1 (kind SPE, number SPE/1).
INSERT INTO v_pojazdy (poj_kod, poj_numer) VALUES (101, 'WX1234'), (102, 'WB5678');
INSERT INTO dokumenty (firma, dok_rdok_kod, dok_numer_wlasny, dok_numer_obcy, dok_kwota) VALUES (1, 'SPE', 'SPE/1', 'FV/1/2024', 123);
