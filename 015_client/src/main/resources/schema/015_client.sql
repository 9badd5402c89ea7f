-- Queries that 015_client's data choosers run on the SharePoint resource database (SPResource),
-- by name; @NAME@ marks are replaced by the chooser.
CREATE TABLE pm_cust_twinings_queries (
    name VARCHAR(255) PRIMARY KEY,
    query VARCHAR(8000) NOT NULL
);
