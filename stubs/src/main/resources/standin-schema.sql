-- Stand-in platform's own tables (the platform's database is not in these files).
CREATE TABLE pm_sequences (
    name VARCHAR(255) PRIMARY KEY,
    current_value BIGINT NOT NULL,
    increment BIGINT NOT NULL
);

CREATE TABLE pm_system_parameters (
    name VARCHAR(255) PRIMARY KEY,
    category VARCHAR(255),
    type VARCHAR(32),
    param_value VARCHAR(4000)
);

-- Data of the stand-in NBP exchange-rate service (stubs.NbpRatesServer).
CREATE TABLE nbp_rates (
    code VARCHAR(3) NOT NULL,
    effective_date DATE NOT NULL,
    mid DECIMAL(12, 6) NOT NULL,
    PRIMARY KEY (code, effective_date)
);
