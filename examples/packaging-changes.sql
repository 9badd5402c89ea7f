-- The packaging change process that CreateZOProcesses starts, and the settings it reads.
INSERT INTO pm_process_definitions (process_definition_id, package_id, name) VALUES ('zmiana_opak', 'zwo', 'Packaging change');
INSERT INTO pm_system_parameters (name, category, type, param_value) VALUES
    ('SchedulerToolAgent.sharkUsername', 'Workflow', 'TEXT', 'admin'), ('AdminPassword', 'Workflow', 'TEXT', 'secret'),
    ('HTTPLink', 'Workflow', 'TEXT', 'http://localhost:8080/workflow');
