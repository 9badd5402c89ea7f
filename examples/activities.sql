-- The request process (wniosek_cen) with the activities it defines; its process P1 with activities
-- A1 (where a job runs), a parallel review and check, a review done earlier; and a review of
-- another process, P2.
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('wniosek_cen', 'wc', 'Price request');
INSERT INTO pm_activity_types (process_definition_id, activity_definition_id, name) VALUES
    ('wniosek_cen', 'wc_register', 'Register the request'), ('wniosek_cen', 'wc_accept', 'Accept the request'), ('wniosek_cen', 'wc_archive', 'Archive');
INSERT INTO pm_processes (process_id, process_definition_id, name, description) VALUES
    ('P1', 'wniosek_cen', 'WC/1', 'Price request 1'), ('P2', 'wniosek_cen', 'WC/2', 'Price request 2');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, state, assignee, created, started, last_state_time) VALUES
    ('A1', 'P1', 'wc_register', 'Register the request', 'open', 'admin', '2024-01-12 08:00:00', '2024-01-12 08:00:00', '2024-01-12 08:00:00'),
    ('A2', 'P1', 'review', 'Review', 'open', 'jan', '2024-01-10 08:00:00', '2024-01-10 08:00:00', '2024-01-10 08:00:00'),
    ('A3', 'P1', 'review', 'Review', 'closed', 'ewa', '2024-01-09 08:00:00', '2024-01-09 08:00:00', '2024-01-09 16:30:00'),
    ('A4', 'P1', 'check', 'Check', 'open', NULL, '2024-01-11 08:00:00', '2024-01-11 08:00:00', '2024-01-11 08:00:00'),
    ('A5', 'P2', 'review', 'Review', 'open', 'ewa', '2024-01-10 08:00:00', '2024-01-10 08:00:00', '2024-01-10 08:00:00');
