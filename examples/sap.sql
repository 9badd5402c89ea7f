-- The SAP Content Server (004): its configuration, the archive class of repository K1 and the
-- repository's certificate for SAP's CN=SAP (as ConfigAdministration and CertAdministration.AddCert
-- make them; not yet active: putCert replaces it, ActivateCert activates it).
INSERT INTO pm_document_classes (id, name, description) VALUES (10, 'K1', 'SAP repository K1');
INSERT INTO pm_sap_cs_config (servervendorid, serverversion, serverbuild, serverstatusdescription, pversion, devicename,
    directoryname, docclassencoding, docclasscompressing, docclassindexing, cipheralgorithm, keylength, mandatoryindecies)
    VALUES ('Workflow', '4.5', '1', 'Ready', '0045', 'archive', 'sap', 'none', 'none', 'none', 'none', '0', 'docId,compId');
INSERT INTO pm_sap_cs_certs (authid, pversion, contrep, cert, active) VALUES ('CN=SAP', '0045', 'K1', 'generated', 'false');
