-- The customs web service's data that its replacement (JasFbgServiceStub) reads: its users, the
-- customs declarations by MRN and the additional data of a document by type and id.
CREATE TABLE jas_service_users (
    user_name VARCHAR(255) PRIMARY KEY,
    password VARCHAR(255)
);

CREATE TABLE jas_mrn_info (
    mrn VARCHAR(64) PRIMARY KEY,
    data_zgloszenia DATE,
    kontrahent_nip VARCHAR(32),
    nr_wlasny INTEGER,
    kod_filii VARCHAR(32)
);

CREATE TABLE jas_additional_info (
    typ VARCHAR(64) NOT NULL,
    id VARCHAR(64) NOT NULL,
    info_key VARCHAR(255) NOT NULL,
    info_value VARCHAR(4000),
    PRIMARY KEY (typ, id, info_key)
);
