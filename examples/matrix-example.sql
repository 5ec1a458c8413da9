-- Example networks for the matrix view; load after src/main/resources/dalrobex/semiomation/schema.sql.
-- Network 1: 70 entities of type 4 (ids 1-70), 60 of type 3 (ids 101-160), 3 of type 5.
-- Network 2: 14 entities of type 4 (ids 301-314), 14 of type 3 (ids 401-414).
-- Relation type 1 weighs 1 to 8, relation type 2 weighs 1 to 20.

INSERT INTO entity (id, network_id, type, label) SELECT X, 1, 4, 'A' || X FROM SYSTEM_RANGE(1, 70);
INSERT INTO entity (id, network_id, type, label) SELECT X, 1, 3, 'B' || X FROM SYSTEM_RANGE(101, 160);
INSERT INTO entity (id, network_id, type, label) SELECT X, 1, 5, 'C' || X FROM SYSTEM_RANGE(201, 203);
INSERT INTO entity (id, network_id, type, label) SELECT X, 2, 4, 'D' || X FROM SYSTEM_RANGE(301, 314);
INSERT INTO entity (id, network_id, type, label) SELECT X, 2, 3, 'E' || X FROM SYSTEM_RANGE(401, 414);

-- Network 1, type 1: a band along the diagonal, heaviest on it.
INSERT INTO relation (network_id, type, source_id, target_id, weight)
SELECT 1, 1, r.id, c.id, 8 - ABS(r.id - (c.id - 100))
FROM entity r, entity c
WHERE r.network_id = 1 AND r.type = 4 AND c.network_id = 1 AND c.type = 3
  AND ABS(r.id - (c.id - 100)) < 8;

-- Network 1, type 2: blocks of 10 x 10 entities, one in two.
INSERT INTO relation (network_id, type, source_id, target_id, weight)
SELECT 1, 2, r.id, c.id, MOD(r.id * c.id, 20) + 1
FROM entity r, entity c
WHERE r.network_id = 1 AND r.type = 4 AND c.network_id = 1 AND c.type = 3
  AND MOD((r.id - 1) / 10 + (c.id - 101) / 10, 2) = 0;

-- Network 1: relations of the type 5 entities, outside the type 4 x type 3 matrix.
INSERT INTO relation (network_id, type, source_id, target_id, weight) VALUES
  (1, 1, 201, 101, 8), (1, 1, 202, 1, 8), (1, 2, 203, 102, 20);

-- Network 2, type 1: an upper triangle.
INSERT INTO relation (network_id, type, source_id, target_id, weight)
SELECT 2, 1, r.id, c.id, MOD(r.id + c.id, 8) + 1
FROM entity r, entity c
WHERE r.network_id = 2 AND r.type = 4 AND c.network_id = 2 AND c.type = 3
  AND r.id - 300 <= c.id - 400;

-- Network 2, type 2: the diagonal.
INSERT INTO relation (network_id, type, source_id, target_id, weight)
SELECT 2, 2, r.id, c.id, r.id - 300 + 6
FROM entity r, entity c
WHERE r.network_id = 2 AND r.type = 4 AND c.network_id = 2 AND c.type = 3
  AND r.id - 300 = c.id - 400;
