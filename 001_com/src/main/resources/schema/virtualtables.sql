-- The virtual tables of com.talrarex.util.virtualtables (hibernate/virtualtables.hbm.xml).
CREATE TABLE pm_vt_types (
    id VARCHAR(64) PRIMARY KEY,
    name VARCHAR(255),
    description VARCHAR(255)
);

CREATE TABLE pm_vt_tables (
    id VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    description VARCHAR(1000),
    user_id VARCHAR(255),
    modified TIMESTAMP,
    row_count INTEGER DEFAULT 0 NOT NULL
);

CREATE TABLE pm_vt_columns (
    id VARCHAR(255) NOT NULL,
    table_id VARCHAR(255) NOT NULL REFERENCES pm_vt_tables (id),
    name VARCHAR(255),
    description VARCHAR(1000),
    modified TIMESTAMP,
    type_id VARCHAR(64) REFERENCES pm_vt_types (id),
    PRIMARY KEY (id, table_id)
);

CREATE TABLE pm_vt_values (
    table_id VARCHAR(255) NOT NULL,
    column_id VARCHAR(255) NOT NULL,
    row_id INTEGER NOT NULL,
    cell_value VARCHAR(4000),
    user_id VARCHAR(255),
    modified TIMESTAMP,
    PRIMARY KEY (table_id, column_id, row_id)
);

