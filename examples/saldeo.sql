-- A user of the stand-in SALDEO service (stubs.SaldeoServer) and the token that signs the requests.
INSERT INTO saldeo_users (username, token) VALUES ('biuro', 't0k3n');
