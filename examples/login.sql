-- Example data of the login: the domain ACME (its LDAP server on this machine), two of its users,
-- one with its LDAP login in the user's number.
INSERT INTO pm_domains (name, server_address, server_port, domain_user, password, base_search) VALUES
    ('acme', 'localhost', 389, 'cn=wyszukiwanie,dc=acme,dc=example', 'tajne', 'ou=ludzie,dc=acme,dc=example');
INSERT INTO pm_users (user_name, full_name, number) VALUES
    ('acme/jkowalski', 'Jan Kowalski', NULL), ('acme/anowak', 'Anna Nowak', 'anna.nowak');
