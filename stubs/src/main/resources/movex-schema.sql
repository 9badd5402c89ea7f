-- Replacement of the Movex ERP database (stubs.MovexDatabase): the tables that the jobs' queries
-- (system parameters P0029...) read, with the columns the jobs take from them.

-- Registered invoices (MovexDataPlannedTask, parameter P0029ZapytaniePobDanych).
CREATE TABLE IF NOT EXISTS invoices (
    NrDziennika VARCHAR(20), NrDostawcy VARCHAR(20), Odpowiedzialny VARCHAR(100), NrFaktury VARCHAR(50),
    NazwaDostawcy VARCHAR(255), NIP VARCHAR(20), NrKonta VARCHAR(50), Kupujacy VARCHAR(100), NrZamZakupu VARCHAR(20),
    TerminZaplaty VARCHAR(8), CzyZaksiegowana VARCHAR(1), KwotaNetto DECIMAL(15, 2), DataFaktury VARCHAR(8), Waluta VARCHAR(3),
    Data_rej VARCHAR(8), Czas_rej VARCHAR(6)
);

-- Receiving notes with their purchase order lines (P0029PlannedTaskUpdateIndexes, by ICREPN).
CREATE TABLE IF NOT EXISTS receiving_notes (
    ICREPN VARCHAR(20), IASUNO VARCHAR(20), IABUYE VARCHAR(20), IBITNO VARCHAR(20), IBPITD VARCHAR(60), IBPITT VARCHAR(60),
    IBPUUN VARCHAR(10), IBPUPR DECIMAL(15, 2), IBPUCD INT, ICRPQA DECIMAL(15, 2), ICTRDT VARCHAR(8), ICRESP VARCHAR(100),
    ICPUNO VARCHAR(20), ICPNLI INT, ICPNLS INT, ICSUDO VARCHAR(20), ICWHLO VARCHAR(10), TOTAL_DISCOUNT DECIMAL(15, 2)
);

-- Purchase order lines received for a voucher, and their amounts by facility (P0029AutomaticBooking).
CREATE TABLE IF NOT EXISTS voucher_receivings (
    voucher_number VARCHAR(20), PO_NUMBER VARCHAR(20), PO_LINE INT, PO_LINE_SUBNUMBER INT, RECIVING_NUMBER DECIMAL(12, 0),
    SUPPLIER_INVOICE_NUMBER VARCHAR(50), INVOICE_NUMBER VARCHAR(50)
);
CREATE TABLE IF NOT EXISTS po_facilities (
    PO_NUMBER VARCHAR(20), FACILITY VARCHAR(3), AMOUNT DECIMAL(15, 2)
);

-- Accounting entries of vouchers (P0029GenerateConfirmation, P0029ElectronicInvoiceState).
CREATE TABLE IF NOT EXISTS voucher_entries (
    EGVONO DECIMAL(8, 0), supplier_no VARCHAR(20), invoice_no VARCHAR(50), invoice_date VARCHAR(8),
    EGAIT1 VARCHAR(20), EGAIT2 VARCHAR(20), EGAIT3 VARCHAR(20), EGAIT4 VARCHAR(20), EGAIT5 VARCHAR(20), EGAIT6 VARCHAR(20),
    EGAIT7 VARCHAR(20), EGVTXT VARCHAR(100), EGVTCD VARCHAR(5), EGACAM DECIMAL(15, 2), EGDBCR VARCHAR(1)
);
