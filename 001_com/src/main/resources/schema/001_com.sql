-- 001's own tables.

-- The virtual tables (hibernate/virtualtables.hbm.xml): types of columns, tables, their columns and
-- the values of their cells by row.
CREATE TABLE pm_vt_types (
    id VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    description VARCHAR(1000)
);

CREATE TABLE pm_vt_tables (
    id VARCHAR(255) PRIMARY KEY,
    name VARCHAR(255),
    description VARCHAR(1000),
    user_id VARCHAR(255),
    row_count INTEGER DEFAULT 0 NOT NULL,
    modified TIMESTAMP
);

CREATE TABLE pm_vt_columns (
    table_id VARCHAR(255) NOT NULL REFERENCES pm_vt_tables (id) ON DELETE CASCADE,
    column_id VARCHAR(255) NOT NULL,
    name VARCHAR(255),
    description VARCHAR(1000),
    modified TIMESTAMP,
    type_id VARCHAR(255) REFERENCES pm_vt_types (id),
    PRIMARY KEY (table_id, column_id)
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
