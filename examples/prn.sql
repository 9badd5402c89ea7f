-- Settings for the PRN file applications: files go to /tmp/prn, copies to /tmp/prn/work/.
INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES ('PRNDirectory', 'IKEA Industry', 'TEXT', '/tmp/prn');
INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES ('WorkingDirectory', 'System', 'TEXT', '/tmp/prn/work/');
