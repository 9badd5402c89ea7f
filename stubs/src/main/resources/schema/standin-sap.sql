-- The SAP system's tables that stubs.SapSystem (the replacement of SAP through JCo) reads and writes.
CREATE TABLE sap_exchange_rates (
    from_curr VARCHAR(5) NOT NULL,
    to_currncy VARCHAR(5) NOT NULL,
    valid_from DATE NOT NULL,
    exch_rate DECIMAL(12, 5) NOT NULL,
    PRIMARY KEY (from_curr, to_currncy, valid_from)
);

CREATE TABLE sap_vendors (
    bukrs VARCHAR(4) NOT NULL,
    lifnr VARCHAR(10) NOT NULL,
    stceg VARCHAR(20),
    name VARCHAR(255),
    street VARCHAR(255),
    pstcd VARCHAR(10),
    city VARCHAR(255),
    telf VARCHAR(30),
    email VARCHAR(255),
    loevm VARCHAR(1),
    zterm VARCHAR(4),
    inco1 VARCHAR(3),
    inco2 VARCHAR(28),
    PRIMARY KEY (bukrs, lifnr)
);

CREATE TABLE sap_cost_centers (
    co_area VARCHAR(4) NOT NULL,
    comp_code VARCHAR(4) NOT NULL,
    costcenter VARCHAR(10) NOT NULL,
    name VARCHAR(255),
    descript VARCHAR(255)
);

CREATE TABLE sap_parked_invoices (
    bukrs VARCHAR(4) NOT NULL,
    belnr VARCHAR(10) NOT NULL,
    gjahr VARCHAR(4) NOT NULL,
    xblnr VARCHAR(255),
    bktxt VARCHAR(255),
    bldat DATE,
    netwr DECIMAL(15, 2),
    wrbtr DECIMAL(15, 2),
    waers VARCHAR(5),
    zterm VARCHAR(4),
    lifnr VARCHAR(10),
    invno VARCHAR(255),
    link VARCHAR(4000),
    ebeln VARCHAR(255),
    grns VARCHAR(4000),
    PRIMARY KEY (bukrs, belnr, gjahr)
);

CREATE TABLE sap_parked_invoice_items (
    bukrs VARCHAR(4) NOT NULL,
    belnr VARCHAR(10) NOT NULL,
    gjahr VARCHAR(4) NOT NULL,
    newko VARCHAR(10),
    netwr DECIMAL(15, 2),
    wrbtr DECIMAL(15, 2),
    waers VARCHAR(5),
    aufnr VARCHAR(255),
    prctr VARCHAR(10),
    kostl VARCHAR(10),
    sgtxt VARCHAR(255)
);
