-- Base embarquée (assets/urgPediatrie.db, construite par tools/ressources.sh avec sqlite3).
-- Contenu d'exemple : aucun texte médical réel, aucune posologie.

CREATE TABLE Version (id INTEGER);
INSERT INTO Version VALUES (3);

-- Une seule ligne, vide à l'installation ; DataBaseRequest.setUser la met à jour.
CREATE TABLE User (email TEXT, pwd TEXT, saveEmail INTEGER, stayConnected INTEGER, appAccess INTEGER);
INSERT INTO User VALUES (NULL, NULL, NULL, NULL, NULL);

CREATE TABLE Favoris (id INTEGER, title TEXT, type TEXT);

CREATE TABLE Scores (idScore INTEGER PRIMARY KEY, title TEXT, content TEXT);
INSERT INTO Scores VALUES
 (1, 'Score exemple A', '<h1>Score exemple A</h1><p>Grille d''exemple sans valeur clinique.</p>'),
 (2, 'Score exemple B', '<h1>Score exemple B</h1><p>Voir aussi le <a href="http://jle.example/S/3">score exemple C</a>.</p>'),
 (3, 'Score exemple C', '<h1>Score exemple C</h1><p>Texte d''exemple.</p>');

CREATE TABLE Domaines (idDomaine INTEGER PRIMARY KEY, nomDomaine TEXT);
INSERT INTO Domaines VALUES (1, 'Domaine exemple un'), (2, 'Domaine exemple deux'), (3, 'Domaine exemple trois');

CREATE TABLE Procedures (idProcedure INTEGER PRIMARY KEY, nomProcedure TEXT, definition TEXT, clinique TEXT, therapeutique TEXT, astuce TEXT);
INSERT INTO Procedures VALUES
 (4, 'Bilan exemple', '<p>Définition d''exemple.</p>', '<p>Clinique d''exemple.</p>', '<p>Thérapeutique d''exemple.</p>', NULL),
 (7, 'Accueil exemple', '<p>Définition d''exemple.</p>', NULL, '<p>Thérapeutique d''exemple.</p>', '<p>Astuce d''exemple.</p>'),
 (18, 'Bilan exemple', '<p>Définition d''exemple.</p>', '<p>Clinique d''exemple.</p>', NULL, NULL),
 (19, 'Conduite exemple', '<p>Voir le <a href="http://jle.example/M/35">médicament exemple</a>.</p>', '<p>Clinique d''exemple.</p>', '<p>Thérapeutique d''exemple.</p>', '<p>Astuce d''exemple.</p>'),
 (25, 'Surveillance exemple', '<p>Définition d''exemple.</p>', NULL, NULL, NULL),
 (66, 'Œdème exemple', '<p>Définition d''exemple.</p>', '<p>Clinique d''exemple.</p>', NULL, NULL),
 (96, 'Évaluation exemple', '<p>Définition d''exemple.</p>', NULL, '<p>Thérapeutique d''exemple.</p>', NULL),
 (142, 'Orientation exemple', '<p>Définition d''exemple.</p>', '<p>Clinique d''exemple.</p>', NULL, NULL);

CREATE TABLE DomainesProcedures (idDomaine INTEGER, idProcedure INTEGER);
INSERT INTO DomainesProcedures VALUES (1, 4), (1, 19), (1, 66), (2, 7), (2, 18), (2, 96), (3, 25), (3, 142);

CREATE TABLE GroupeDCI (idGroupe INTEGER PRIMARY KEY, title TEXT);
INSERT INTO GroupeDCI VALUES (1, 'Indication exemple un'), (2, 'Indication exemple deux');

CREATE TABLE DCI (idDCI INTEGER PRIMARY KEY, title TEXT, posologie TEXT, voie TEXT);
INSERT INTO DCI VALUES
 (10, 'Molécule exemple J', '<p>Posologie d''exemple.</p>', '<p>Voie d''exemple.</p>'),
 (12, 'Agent exemple', '<p>Posologie d''exemple.</p>', '<p>Voie d''exemple.</p>'),
 (27, 'Composé exemple', '<p>Posologie d''exemple.</p>', '<p>Voie d''exemple.</p>'),
 (33, 'Molécule exemple K', '<p>Posologie d''exemple.</p>', '<p>Voie d''exemple.</p>'),
 (45, 'Élément exemple', '<p>Posologie d''exemple.</p>', '<p>Voie d''exemple.</p>'),
 (90, 'Association exemple', '<p>Posologie d''exemple.</p>', '<p>Voie d''exemple.</p>');

CREATE TABLE LinkGroupeDCI (idGroupe INTEGER, idDCI INTEGER);
INSERT INTO LinkGroupeDCI VALUES (1, 10), (1, 27), (1, 90), (2, 12), (2, 33), (2, 45);

CREATE TABLE Outils (idOutil INTEGER PRIMARY KEY, title TEXT);
INSERT INTO Outils VALUES (1, 'Outil exemple un'), (2, 'Outil exemple deux');

CREATE TABLE OutilsContent (idContent INTEGER PRIMARY KEY, idOutil INTEGER, title TEXT, content TEXT);
INSERT INTO OutilsContent VALUES
 (1, 1, 'Tableau exemple A', '<p>Tableau d''exemple. Voir la <a href="http://jle.example/P/19">procédure exemple</a>.</p>'),
 (2, 1, 'Tableau exemple B', '<p>Tableau d''exemple.</p>'),
 (3, 2, 'Calcul exemple', '<p>Calcul d''exemple.</p>');

CREATE TABLE Medicaments (idMedicament INTEGER PRIMARY KEY, title TEXT, voie TEXT, reconstitution TEXT, astuce TEXT);
INSERT INTO Medicaments VALUES
 (12, 'Flacon exemple', '<p>Voie d''exemple.</p>', '<p>Reconstitution d''exemple.</p>', NULL),
 (19, 'Indice exemple X_2', '<p>Voie d''exemple.</p>', NULL, '<p>Astuce d''exemple.</p>'),
 (35, 'Ampoule exemple', '<p>Voie d''exemple.</p>', '<p>Reconstitution d''exemple.</p>', '<p>Astuce d''exemple.</p>'),
 (39, 'Exposant exemple 2+', '<p>Voie d''exemple.</p>', NULL, NULL),
 (50, 'Œil exemple', '<p>Voie d''exemple.</p>', NULL, NULL),
 (84, 'Note exemple 1', '<p>Voie d''exemple.</p>', '<p>Reconstitution d''exemple.</p>', NULL);
