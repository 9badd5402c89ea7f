-- Data of the invoice (OF) process (003).
INSERT INTO pm_custom_nabywca VALUES ('ACME', 'cdn_acme', 'Księgowa A', 'op1', 'CDN_ACME');
INSERT INTO pm_custom_nabywca VALUES ('F.CENTRUM', 'cdn_acme', 'Księgowa B', 'op2', 'CDN_FC');
INSERT INTO pm_custom_mpk VALUES ('ACME', 'MPK-100', 'jkowal', 'Warszawa', 'Biuro');
INSERT INTO pm_custom_mpk VALUES ('ACME', 'MPK-100', 'jkowal', 'Warszawa', 'Paliwo');
INSERT INTO pm_custom_mpk VALUES ('ACME', 'MPK-200', 'anowak', 'Kraków', 'Biuro');
INSERT INTO pm_custom_opis VALUES ('ACME', 'Usługi IT');
INSERT INTO pm_custom_opis VALUES ('ACME', 'Materiały biurowe');
INSERT INTO pm_custom_seriadoc VALUES ('FZ');
INSERT INTO pm_custom_seriadoc VALUES ('FZE');
INSERT INTO pm_custom_of_kwota_gr VALUES ('minimalna_faktury', 500);
INSERT INTO pm_custom_of_kwota_gr VALUES ('faktury_bez_zam_max', 10000);
INSERT INTO pm_custom_of_kwota_gr VALUES ('graniczna_faktury', 20000);
INSERT INTO pm_custom_akceptujacy VALUES ('zarzad_faktury', 'prezes');
INSERT INTO pm_custom_akceptujacy VALUES ('zarzad_faktury', 'wiceprezes');
INSERT INTO pm_custom_warunki VALUES ('<nr_mpk> LIKE ''MPK-1%'' AND <rodzaj_wydatku> IN (''Biuro'', ''Paliwo'')');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('jkowal', 'Jan Kowalski', 'jkowal@example.com');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('anowak', 'Anna Nowak', 'anowak@example.com');
INSERT INTO pm_xpdl_translations VALUES ('package.process.nr_faktury', 'Numer faktury');
