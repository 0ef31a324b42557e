-- French module (french/chefchili.zip): the English sample data with French recipe names.
-- Applied after chefchili.sql by tools/build-sample-data.sh.
UPDATE recipe SET recipe_name = 'Pav Bhaji à la mumbaïenne' WHERE recipe_id = 1;
UPDATE recipe SET recipe_name = 'Shawarma au poulet' WHERE recipe_id = 2;
UPDATE recipe SET recipe_name = 'Rouleaux de printemps aux légumes' WHERE recipe_id = 3;
UPDATE recipe SET recipe_name = 'Tacos au poisson' WHERE recipe_id = 4;
UPDATE recipe SET recipe_name = 'Wrap de falafels' WHERE recipe_id = 5;
UPDATE recipe SET recipe_name = 'Brochettes de bœuf' WHERE recipe_id = 6;
UPDATE recipe SET recipe_name = 'Bao au porc' WHERE recipe_id = 7;
UPDATE android_metadata SET locale = 'fr_FR';
