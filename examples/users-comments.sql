-- 001's pages of users, comments and delegations (Struts actions): an inactive user, a comment of a
-- process and the admin's delegation.
INSERT INTO pm_users (user_name, first_name, last_name, active) VALUES ('admin', 'Adam', 'Admin', TRUE), ('ewa', 'Ewa', 'Lis', FALSE);
INSERT INTO pm_groups (name, description) VALUES ('Ksiegowosc', 'Dział księgowości');
INSERT INTO pm_comments (process_id, activity_id, user_id, comment_text, comment_time) VALUES ('proc_ob_fak/1', 'proc_ob_fak/1/1', 'admin', 'Brak podpisu', 1700000000000);
INSERT INTO pm_substitutions (user_name, substitute, date_from, date_to) VALUES ('admin', 'ewa', DATE '2026-01-01', DATE '2026-12-31'), ('ewa', 'admin', DATE '2026-02-01', DATE '2026-02-28');
