-- Tables of 001's form extensions (Struts actions under struts/action/extensions): investment
-- localisations, the invoice index of process P0016.
CREATE TABLE pm_localization (
    loc_nr VARCHAR(64) PRIMARY KEY,
    loc_name VARCHAR(255),
    loc_investor VARCHAR(255)
);

CREATE TABLE pm_idx_ob_faktur (
    nip VARCHAR(32),
    dostawca VARCHAR(255),
    nr_dostawcy VARCHAR(64),
    adres_dostawcy VARCHAR(1000),
    nr_rachunku VARCHAR(64)
);
