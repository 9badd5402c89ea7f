-- The users' search views of 001's Struts actions (on examples/web.sql and examples/struts.sql):
-- anowak's public view of invoices and private view of contracts (shared with jkowal, who may not
-- search contracts), jkowal's public view shared with anowak and shown on his operation panel;
-- the administrators may see every view.
INSERT INTO pm_user_search_views (id, view_name, view_descr, view_type, source, user_name) VALUES
    (2, 'Faktury do zaplaty', 'Faktury po terminie', 'public', 'advanceSearch', 'anowak'),
    (3, 'Umowy', 'Umowy anowak', 'private', 'advanceSearch', 'anowak'),
    (4, 'Moje zadania', 'Zadania jkowal', 'public', 'advanceSearch', 'jkowal');
INSERT INTO pm_advance_search_variables (view_id, name, var_value) VALUES
    ('2', 'procDefId', 'faktury'), ('2', 'processType', 'faktury'), ('3', 'procDefId', 'umowy'), ('3', 'processType', ''),
    ('4', 'procDefId', ''), ('4', 'processType', '');
INSERT INTO pm_user_search_view_protections (id, view_id, user_name) VALUES (1, 3, 'jkowal'), (2, 4, 'anowak');
INSERT INTO pm_operation_panel_parameters (id, panel_id, name, type, params, is_count, position) VALUES (3, 1, 'Moj widok', 'myview', '4', FALSE, 3);
INSERT INTO pm_rights (right_name, name, is_group) VALUES ('System', 'AdminGroup', TRUE);
