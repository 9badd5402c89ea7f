-- The invoice circulation (obieg) of package faktury as its XPDL defines it: activities with their
-- performers and places on the map, transitions (one with break points), participants (system is the
-- package's), variables indexed in the archive, the translations of its keys; its process obieg/1,
-- registered and now to be accepted; the applications of the package and their tool agents.
INSERT INTO pm_process_definitions (process_definition_id, package_id, name, access_level, author, version) VALUES
    ('obieg', 'faktury', 'Obieg', 'PUBLIC', 'jkowal', '3');
INSERT INTO pm_activity_types (process_definition_id, activity_definition_id, name, description, performer) VALUES
    ('obieg', 'akceptacja', 'Akceptacja', 'Akceptacja faktury', 'kierownik'),
    ('obieg', 'archiwum', 'Archiwum', 'Faktura w archiwum', ''),
    ('obieg', 'rejestracja', 'Rejestracja', 'Rejestracja faktury', 'ksiegowosc');
INSERT INTO pm_transitions (process_definition_id, transition_id, from_activity, to_activity, transition_condition) VALUES
    ('obieg', 't1', 'rejestracja', 'akceptacja', NULL),
    ('obieg', 't2', 'akceptacja', 'archiwum', 'decyzja == "tak"'),
    ('obieg', 't3', 'akceptacja', 'rejestracja', 'decyzja == "nie"');
INSERT INTO pm_participants (package_id, process_definition_id, participant_id) VALUES
    ('faktury', NULL, 'system'), ('faktury', 'obieg', 'kierownik'), ('faktury', 'obieg', 'ksiegowosc');
INSERT INTO pm_data_fields (process_definition_id, data_field_id, name, data_type) VALUES
    ('obieg', 'nr_faktury', 'Numer', 'STRING'), ('obieg', 'kwota', 'Kwota', 'FLOAT'),
    ('obieg', 'status', 'Status', 'STRING'), ('obieg', 'decyzja', 'Decyzja', 'STRING');
INSERT INTO pm_extended_attributes (process_definition_id, activity_definition_id, data_field_id, transition_id, name, attr_value) VALUES
    ('obieg', NULL, NULL, NULL, 'ARCHIVE_NAME', 'Faktury'),
    ('obieg', NULL, NULL, NULL, 'JaWE_GRAPH_WORKFLOW_PARTICIPANT_ORDER', 'ksiegowosc;kierownik;system'),
    ('obieg', 'rejestracja', NULL, NULL, 'JaWE_GRAPH_OFFSET', '40,30'),
    ('obieg', 'akceptacja', NULL, NULL, 'JaWE_GRAPH_OFFSET', '200,30'),
    ('obieg', 'archiwum', NULL, NULL, 'JaWE_GRAPH_PARTICIPANT_ID', 'system'),
    ('obieg', 'archiwum', NULL, NULL, 'JaWE_GRAPH_OFFSET', '360,30'),
    ('obieg', NULL, NULL, 't3', 'JaWE_GRAPH_BREAK_POINTS', '250,120-90,120'),
    ('obieg', NULL, 'nr_faktury', NULL, 'ARCHIVE_INDEX_NAME', 'Numer faktury'),
    ('obieg', NULL, 'nr_faktury', NULL, 'ID', '1'),
    ('obieg', NULL, 'kwota', NULL, 'ARCHIVE_INDEX_NAME', ''),
    ('obieg', NULL, 'status', NULL, 'ARCHIVE_INDEX_NAME', 'Status'),
    ('obieg', NULL, 'status', NULL, 'VALUES', 'nowa
zaakceptowana'),
    ('obieg', NULL, 'status', NULL, 'SUBTYPE', 'LIST');
INSERT INTO pm_xpdl_translations (xpdl_key, text) VALUES
    ('faktury.obieg', 'Obieg faktur'), ('faktury.obieg.desc', 'Obieg faktur kosztowych'),
    ('faktury.obieg.rejestracja', 'Rejestracja faktury'), ('faktury.obieg.rejestracja.desc', 'Księgowość rejestruje fakturę'),
    ('faktury.obieg.akceptacja', 'Akceptacja faktury'), ('faktury.obieg.archiwum', 'Archiwum'),
    ('faktury.obieg.kierownik', 'Kierownik'),
    ('faktury.obieg.ksiegowosc', 'Księgowość'), ('faktury.system', 'System');
INSERT INTO pm_processes (process_id, process_definition_id, name, creator, state) VALUES ('obieg/1', 'obieg', 'obieg/1', 'jkowal', 'open.running');
INSERT INTO pm_activities (activity_id, process_id, activity_definition_id, name, state, assignee, accepted_by, started, last_state_time) VALUES
    ('obieg/1/1', 'obieg/1', 'rejestracja', 'Rejestracja', 'closed', 'jkowal', 'jkowal', '2024-01-15 08:00:00', '2024-01-15 09:00:00'),
    ('obieg/1/2', 'obieg/1', 'akceptacja', 'Akceptacja', 'open', 'anowak', NULL, '2024-01-15 09:00:00', '2024-01-15 09:00:00');
INSERT INTO pm_variables (process_id, name, var_value) VALUES ('obieg/1', 'nr_faktury', 'FV/1/2024'), ('obieg/1', 'status', 'nowa');
INSERT INTO pm_applications (package_id, process_definition_id, application_definition_id, name) VALUES
    ('faktury', NULL, 'mail', 'Powiadomienie'), ('faktury', 'obieg', 'ksiegowanie', 'Księgowanie w ERP');
INSERT INTO pm_application_mappings (package_id, process_definition_id, application_definition_id, tool_agent_class_name, username,
    password, application_name, application_mode) VALUES
    ('faktury', NULL, 'mail', 'org.enhydra.shark.toolagent.MailToolAgent', NULL, NULL, 'mail', 0),
    ('faktury', 'obieg', 'ksiegowanie', 'org.enhydra.shark.toolagent.JavaClassToolAgent', 'erp', NULL,
     'com.valdador.client.application.GeneratePrnFile', NULL);
