-- The invoice's certificate (OFGenerateInvoiceReport): its template, the archive class it goes to
-- and the users who handled the invoice.
INSERT INTO pm_document_templates (name, template_path) VALUES ('OFMetryczka', '003_com/src/main/resources/templates/OFMetryczka.txt');
INSERT INTO pm_document_classes (id, name, description) VALUES (20, 'Metryczki faktur', 'Invoice certificates');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('admin', 'Administrator', 'admin@example.com');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('jkowal', 'Jan Kowalski', 'jkowal@example.com');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('anowak', 'Anna Nowak', 'anowak@example.com');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('prezes', 'Piotr Prezes', 'prezes@example.com');
INSERT INTO pm_users (user_name, full_name, email) VALUES ('wiceprezes', 'Wanda Wice', 'wice@example.com');
