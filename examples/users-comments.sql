-- 001's pages of users, comments, delegations and positions (Struts actions): an inactive user, a comment of a
-- process, delegations, positions of a unit with a role, and two processes of the invoice workflow.
INSERT INTO pm_users (user_name, first_name, last_name, active) VALUES ('admin', 'Adam', 'Admin', TRUE), ('ewa', 'Ewa', 'Lis', FALSE);
INSERT INTO pm_groups (name, description) VALUES ('Ksiegowosc', 'Dział księgowości');
INSERT INTO pm_comments (process_id, activity_id, user_id, comment_text, comment_time) VALUES ('proc_ob_fak/1', 'proc_ob_fak/1/1', 'admin', 'Brak podpisu', 1700000000000);
INSERT INTO pm_substitutions (user_name, substitute, date_from, date_to) VALUES ('admin', 'ewa', DATE '2026-01-01', DATE '2026-12-31'), ('ewa', 'admin', DATE '2026-02-01', DATE '2026-02-28');
INSERT INTO pm_organizational_units (id, name, symbol) VALUES (1, 'Finanse', '71');
INSERT INTO pm_roles (id, package_id, process_definition_id, role_id) VALUES (1, 'faktury', 'proc_ob_fak', 'ksiegowa');
INSERT INTO pm_positions (id, name, user_name, symbol, unit_id) VALUES (1, 'Kierownik', 'admin', 'P71', 1), (2, 'Księgowa', 'admin', 'P7101', 1);
INSERT INTO pm_positions (id, name, user_name, higher_position_id, symbol, unit_id) VALUES (3, 'Asystent', 'ewa', 2, 'P7102', 1);
INSERT INTO pm_position_roles (position_id, role_id) VALUES (2, 1);
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('proc_ob_fak', 'faktury', 'Obieg faktur');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator) VALUES ('proc_ob_fak/1', 'proc_ob_fak', 'Obieg faktur', 'admin'),
    ('proc_ob_fak/2', 'proc_ob_fak', 'Obieg faktur', 'admin');
INSERT INTO pm_variables (process_id, name, var_value) VALUES ('proc_ob_fak/1', 'nr_faktury', 'FV/1'), ('proc_ob_fak/2', 'nr_faktury', 'FV/2');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, assignee) VALUES ('proc_ob_fak/1/1', 'proc_ob_fak/1', 'opis', 'Opis faktury', 'admin');
