-- Rates that the NBP exchange-rate service stand-in answers with.
INSERT INTO nbp_rates (code, effective_date, mid) VALUES ('EUR', '2024-01-12', 4.3700), ('EUR', '2024-01-15', 4.3800);
