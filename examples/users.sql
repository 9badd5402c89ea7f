INSERT INTO pm_users (user_name, full_name, email) VALUES ('admin', 'Administrator', 'admin@example.com'),
    ('anna', 'Anna Nowak', 'anna@example.com'), ('jan', 'Jan Kowalski', 'jan@example.com'), ('ewa', 'Ewa Wiśniewska', 'ewa@example.com');
INSERT INTO pm_groups (name) VALUES ('buyers'), ('managers'), ('auditors');
INSERT INTO pm_user_groups (group_name, user_name) VALUES ('buyers', 'anna'), ('buyers', 'jan'), ('managers', 'ewa');
