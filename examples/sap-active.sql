-- With examples/sap.sql: K1's certificate once the administrator has activated it (CertAdministration.ActivateCert).
UPDATE pm_sap_cs_certs SET active = 'true';
