-- The platform's plug-ins: Reports, installed and started, and Charts, which needs it (the jars
-- are examples/report.jar and examples/chart.jar).
INSERT INTO pm_plugins (plugin_key, name, version, requires, state) VALUES
    ('com.example.report', 'Reports', '1.0', NULL, 'STARTED'),
    ('com.example.chart', 'Charts', '2.0', 'com.example.report', 'INSTALLED');
