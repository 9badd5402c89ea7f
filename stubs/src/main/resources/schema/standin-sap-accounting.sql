-- The SAP system's accounting documents and archive barcodes that stubs.SapAccounting (part of
-- the replacement of SAP through JCo) writes and reads; augdt, the clearing date, is set when the
-- document is paid.
CREATE TABLE sap_documents (
    bukrs VARCHAR(4) NOT NULL,
    belnr VARCHAR(10) NOT NULL,
    gjahr VARCHAR(4) NOT NULL,
    tcode VARCHAR(20),
    blart VARCHAR(2),
    bldat VARCHAR(8),
    budat VARCHAR(8),
    waers VARCHAR(5),
    xblnr VARCHAR(16),
    account VARCHAR(10),
    wrbtr DECIMAL(15, 2),
    augdt DATE,
    PRIMARY KEY (bukrs, belnr, gjahr)
);

CREATE TABLE sap_barcodes (
    barcode VARCHAR(40) PRIMARY KEY,
    object_id VARCHAR(50),
    sap_object VARCHAR(10),
    ar_object VARCHAR(10),
    archiv_id VARCHAR(2),
    arc_doc_id VARCHAR(40),
    ar_date VARCHAR(10),
    doc_type VARCHAR(20)
);
