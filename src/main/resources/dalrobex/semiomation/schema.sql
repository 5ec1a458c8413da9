-- Networks of typed entities joined by typed, weighted relations.
CREATE TABLE entity (
  id INT PRIMARY KEY,
  network_id INT NOT NULL,
  type INT NOT NULL,
  label VARCHAR(255)
);

CREATE TABLE relation (
  network_id INT NOT NULL,
  type INT NOT NULL,
  source_id INT NOT NULL REFERENCES entity(id),
  target_id INT NOT NULL REFERENCES entity(id),
  weight DOUBLE PRECISION NOT NULL,
  PRIMARY KEY (network_id, type, source_id, target_id)
);
