-- 016_client's tables: cancelled identifiers for reuse, the QAD interface tables (cost invoices:
-- header, decree lines, PZ lines, QAD's answer; RR invoices: header and decree lines) and the VAT
-- rates matrix.
CREATE SEQUENCE pm_client_canceled_identifiers_id_seq START WITH 1 INCREMENT BY 50;

CREATE TABLE pm_client_canceled_identifiers (
    id BIGINT PRIMARY KEY,
    canceled_identyfier VARCHAR(255) NOT NULL,
    canceled_date TIMESTAMP,
    reused BOOLEAN,
    reused_date TIMESTAMP
);

CREATE TABLE pm_client_fz_zakup (
    fz_identyfikator VARCHAR(24) PRIMARY KEY,
    fz_kod_kreskowy VARCHAR(50),
    fz_nr_segregatora VARCHAR(50),
    fz_kod_dostawcy VARCHAR(8),
    fz_numer_faktury VARCHAR(50),
    fz_numer_faktury_ksef VARCHAR(35),
    fz_data_generowania_faktury_ksef TIMESTAMP,
    fz_czy_korekta BOOLEAN,
    fz_nr_faktury_pierwotnej VARCHAR(50),
    fz_data_ksiegowania DATE,
    fz_data_podatku DATE,
    fz_data_faktury DATE,
    fz_warunki VARCHAR(8),
    fz_termin_platnosci DATE,
    fz_metoda_platnosci VARCHAR(255),
    fz_kod_platnika_karta VARCHAR(50),
    fz_nr_rachunku VARCHAR(50),
    fz_nr_rachunku_vat VARCHAR(50),
    fz_nr_wniosku_dotacji VARCHAR(50),
    fz_rodzaj_faktury VARCHAR(50),
    fz_typ_faktury VARCHAR(50),
    fz_rodzaj_kosztu VARCHAR(50),
    fz_czy_fundusz_ochrony BOOLEAN,
    fz_email_ksiegujacego VARCHAR(60),
    fz_waluta VARCHAR(8),
    fz_netto_w_walucie DOUBLE PRECISION,
    fz_brutto_w_walucie DOUBLE PRECISION,
    fz_vat_pln DOUBLE PRECISION,
    fz_kurs_waluty DOUBLE PRECISION,
    fz_czy_mpp BOOLEAN,
    fz_czy_split_payment BOOLEAN,
    fz_czy_bedzie_korekta BOOLEAN,
    fz_do_zaplaty_w_walucie DOUBLE PRECISION,
    fz_kwota_sporna DOUBLE PRECISION,
    fz_zaplacono DOUBLE PRECISION,
    fz_status_do_qad VARCHAR(8),
    fz_status_platnosci_qad VARCHAR(8),
    fz_status_dekretacji_qad VARCHAR(8),
    fz_data_wpisu TIMESTAMP,
    fz_data_aktualizacji TIMESTAMP,
    fz_opis_bledu VARCHAR(50)
);

CREATE TABLE pm_client_fzd_linie_zakupu (
    fzd_identyfikator_fz VARCHAR(24) NOT NULL,
    fzd_nr_linii INTEGER NOT NULL,
    fzd_konto VARCHAR(8),
    fzd_subkonto VARCHAR(8),
    fzd_mpk VARCHAR(8),
    fzd_projekt VARCHAR(8),
    fzd_kod_uzycia VARCHAR(8),
    fzd_klasa_vat VARCHAR(8),
    fzd_opis_linii VARCHAR(24),
    fzd_wartosc_netto_linii DOUBLE PRECISION,
    fzd_wartosc_netto_linii_w_pln DOUBLE PRECISION,
    fzd_waluta VARCHAR(8),
    fzd_status_do_qad VARCHAR(8),
    fzd_data_wpisu TIMESTAMP,
    fzd_data_odczytu TIMESTAMP,
    PRIMARY KEY (fzd_identyfikator_fz, fzd_nr_linii)
);

CREATE TABLE pm_client_fzp_linie_pz (
    fzp_identyfikator_fz VARCHAR(24) NOT NULL,
    fzp_pz_id BIGINT NOT NULL,
    fzp_nr_linii INTEGER,
    fzp_numer_zz VARCHAR(50),
    fzp_nr_pz VARCHAR(50),
    fzp_ilosc_fk DOUBLE PRECISION,
    fzp_cena_fk DOUBLE PRECISION,
    fzp_stawka_vat_fk DECIMAL(10, 2),
    fzp_status_do_qad VARCHAR(8),
    fzp_data_wpisu TIMESTAMP,
    PRIMARY KEY (fzp_identyfikator_fz, fzp_pz_id)
);

CREATE TABLE pm_client_fzdk_dekret (
    fzdk_identyfikator_fz VARCHAR(24) NOT NULL,
    fzdk_linia INTEGER NOT NULL,
    fzdk_konto VARCHAR(8),
    fzdk_subkonto VARCHAR(8),
    fzdk_mpk VARCHAR(8),
    fzdk_projekt VARCHAR(8),
    fzdk_opis_linii VARCHAR(24),
    fzdk_wartosc_wal DOUBLE PRECISION,
    fzdk_wartosc_pln DOUBLE PRECISION,
    fzdk_waluta VARCHAR(8),
    fzdk_status_do_qad VARCHAR(8),
    fzdk_data_wpisu TIMESTAMP,
    fzdk_data_odczytu TIMESTAMP,
    fzdk_opis_bledu VARCHAR(50),
    PRIMARY KEY (fzdk_identyfikator_fz, fzdk_linia)
);

CREATE TABLE pm_client_frr_zakup (
    frr_identyfikator VARCHAR(24) PRIMARY KEY,
    frr_kod_dostawcy VARCHAR(8),
    frr_numer_faktury VARCHAR(50),
    frr_numer_faktury_ksef VARCHAR(35),
    frr_data_generowania_faktury_ksef TIMESTAMP,
    frr_data_ksiegowania DATE,
    frr_data_podatku DATE,
    frr_data_faktury DATE,
    frr_data_dostawy DATE,
    frr_warunki VARCHAR(8),
    frr_termin_platnosci DATE,
    frr_metoda_platnosci VARCHAR(255),
    frr_nr_rachunku VARCHAR(30),
    frr_waluta VARCHAR(8),
    frr_netto_w_walucie DOUBLE PRECISION,
    frr_brutto_w_walucie DOUBLE PRECISION,
    frr_vat_pln DOUBLE PRECISION,
    frr_kurs_waluty DOUBLE PRECISION,
    frr_do_zaplaty_w_walucie DOUBLE PRECISION,
    frr_zaplacono DOUBLE PRECISION,
    frr_email_ksiegujacego VARCHAR(60),
    frr_kwota_sporna DOUBLE PRECISION,
    frr_fundusz_promocji_wp DOUBLE PRECISION,
    frr_status_do_qad VARCHAR(8),
    frr_status_platnosci_qad VARCHAR(8),
    frr_status_importu_qad VARCHAR(8),
    frr_qad_id VARCHAR(40),
    frr_data_wpisu TIMESTAMP,
    frr_data_odczytu TIMESTAMP,
    frr_data_aktualizacji TIMESTAMP,
    frr_opis_bledu VARCHAR(50)
);

CREATE TABLE pm_client_frrdk_dekret (
    frrdk_identyfikator_frr VARCHAR(24) NOT NULL,
    frrdk_linia INTEGER NOT NULL,
    frrdk_konto VARCHAR(8),
    frrdk_subkonto VARCHAR(8),
    frrdk_mpk VARCHAR(8),
    frrdk_projekt VARCHAR(8),
    frrdk_opis_linii VARCHAR(24),
    frrdk_wartosc_wal DOUBLE PRECISION,
    frrdk_wartosc_pln DOUBLE PRECISION,
    frrdk_waluta VARCHAR(8),
    frrdk_status_z_qad VARCHAR(8),
    frrdk_data_wpisu TIMESTAMP,
    frrdk_data_odczytu TIMESTAMP,
    frrdk_opis_bledu VARCHAR(50),
    PRIMARY KEY (frrdk_identyfikator_frr, frrdk_linia)
);

CREATE TABLE pm_client_musvat_matrix (
    procent INTEGER NOT NULL
);
