-- Sample recipe data for english/chefchili.zip (chefchili.db), read by database/DatabaseManager.
-- Rebuild the shipped files with tools/build-sample-data.sh.
-- Packed formats: recipe.ingredients is a comma-separated list of
-- "amount|unit| ingredient name|image|grams" entries (a space before each name, which
-- the search by ingredient matches), paired by position with the base
-- ingredients in recipe.base_ing ("|a|b|"); tag columns hold ",tag,tag,"; keto_phases "1|0|1";
-- also_known_as "a|b"; method paragraphs are separated by a blank line.

CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');

CREATE TABLE recipe (
  recipe_id INTEGER PRIMARY KEY, recipe_name TEXT, image TEXT, rating TEXT, is_paid INTEGER DEFAULT 0,
  beef_flag INTEGER DEFAULT 0, pork_flag INTEGER DEFAULT 0, type_of_diet TEXT, rank INTEGER, actual_time TEXT,
  servings INTEGER, course TEXT, food_type TEXT, taste_bud TEXT, base_ing TEXT, action TEXT,
  Liqueur INTEGER DEFAULT 0, is_vegan INTEGER, is_veg INTEGER, is_nonveg INTEGER, calories_value REAL,
  keto_phases TEXT, ingredients TEXT, method TEXT, country TEXT, continent TEXT, ethnicity TEXT,
  eating_time TEXT, occasion TEXT, flavor TEXT, theme TEXT, festival TEXT, season TEXT,
  also_known_as TEXT, soundx TEXT, tbl_base_appliances TEXT, fun_fact TEXT);

INSERT INTO recipe VALUES (1, 'Pav Bhaji', 'pav_bhaji.png', '4.6', 0, 0, 0, ',Vegetarian,', 95, '45 mins', 4,
 ',Main Course,', ',Street Food,', ',Spicy,Tangy,', '|potato|tomato|onion|butter|bread|', ',Boiling,Frying,',
 0, 0, 1, 1, 310, '0|0|0',
 '3|medium| potato|potato.png|300,2|medium| tomato|tomato.png|200,1|large| onion|onion.png|150,2|tbsp| butter|butter.png|28,4|pieces| pav bread|bread.png|240',
 '1. Boil the potatoes until soft, then peel and mash them.

2. Fry the chopped onion in half of the butter until golden, add the tomatoes and cook them down to a sauce.

3. Stir in the mashed potatoes with a cup of water and the spices, and mash everything together on the tawa.

4. Toast the split pav in the rest of the butter and serve hot with the bhaji, lime and raw onion.',
 ',India,', ',Asia,', ',Maharashtrian,', ',Dinner,Snack Time,', ',Party,', ',Spicy,', ',Street Classics,', ',Diwali,', ',Monsoon,',
 'Bhaji Pav|Mumbai Pav Bhaji', 'p12', ',Tawa,Pressure Cooker,', 'Pav Bhaji was first cooked for mill workers in 1850s Mumbai.');

INSERT INTO recipe VALUES (2, 'Chicken Shawarma', 'chicken_shawarma.png', '4.8', 0, 0, 0, ',Poultry,', 98, '35 mins', 4,
 ',Main Course,', ',Street Food,Wrap,', ',Savory,Spicy,', '|chicken|yogurt|garlic|onion|bread|', ',Grilling,',
 0, 0, 0, 1, 420, '0|1|1',
 '500|g| chicken thigh|chicken.png|500,1|cup| yogurt|yogurt.png|245,4|cloves| garlic|garlic.png|12,1|medium| onion|onion.png|110,4|pieces| pita bread|bread.png|240',
 '1. Marinate the chicken in the yogurt, crushed garlic and spices for at least an hour.

2. Grill the chicken on a hot grill pan until charred, then slice it thinly.

3. Warm the pita, fill it with the chicken and sliced onion, and roll it up tightly.',
 ',Lebanon,', ',Asia,', ',Levantine,', ',Lunch,Dinner,', ',Party,', ',Savory,', ',Street Classics,', '', ',All Seasons,',
 'Shawarma|Chicken Wrap', 'c252', ',Grill Pan,', 'Shawarma is cooked on a vertical rotisserie that has turned since Ottoman times.');

INSERT INTO recipe VALUES (3, 'Vegetable Spring Rolls', 'spring_rolls.png', '4.3', 0, 0, 0, ',Vegan,Vegetarian,', 80, '40 mins', 6,
 ',Appetizer,Snack,', ',Finger Food,', ',Savory,', '|cabbage|carrot|flour|onion|', ',Frying,',
 0, 1, 1, 1, 180, '0|0|0',
 '2|cups| cabbage|cabbage.png|180,1|large| carrot|carrot.png|70,1|cup| flour|flour.png|125,1|small| onion|onion.png|70',
 '1. Knead the flour with water into a soft dough, rest it and roll it into thin wrappers.

2. Stir-fry the shredded cabbage, carrot and onion for two minutes with soy sauce and pepper.

3. Fill each wrapper, roll it up tightly, seal the edge with flour paste and deep fry until crisp.',
 ',China,', ',Asia,', ',Cantonese,', ',Snack Time,', ',Party,', ',Savory,', ',Finger Food,', ',Chinese New Year,', ',Spring,',
 'Spring Rolls|Veg Rolls', 'v231', ',Deep Fryer,', 'Spring rolls were eaten to welcome spring at the Chinese New Year.');

INSERT INTO recipe VALUES (4, 'Fish Tacos', 'fish_tacos.png', '4.5', 0, 0, 0, ',Seafood,', 90, '30 mins', 4,
 ',Main Course,', ',Street Food,', ',Tangy,Savory,', '|fish|lime|tortilla|cabbage|tomato|', ',Frying,',
 0, 0, 0, 1, 350, '0|0|1',
 '400|g| white fish|fish.png|400,2|whole| lime|lime.png|130,8|small| corn tortilla|tortilla.png|240,1|cup| cabbage|cabbage.png|90,1|medium| tomato|tomato.png|120',
 '1. Cut the fish into strips, season with lime juice, salt and chili, and fry until golden.

2. Warm the tortillas on a dry tawa.

3. Top each tortilla with shredded cabbage, the fish and a tomato salsa, and finish with lime.',
 ',Mexico,', ',North America,', ',Baja,', ',Lunch,', ',Picnic,', ',Tangy,', ',Beach Food,', '', ',Summer,',
 'Baja Tacos|Tacos de Pescado', 'f232', ',Deep Fryer,Tawa,', 'Fish tacos come from the fishing towns of Baja California.');

INSERT INTO recipe VALUES (5, 'Falafel Wrap', 'falafel_wrap.png', '4.4', 0, 0, 0, ',Vegan,Vegetarian,', 85, '50 mins', 4,
 ',Snack,Main Course,', ',Wrap,Street Food,', ',Savory,', '|chickpeas|parsley|garlic|onion|tortilla|', ',Frying,',
 0, 1, 1, 1, 390, '0|0|0',
 '2|cups| chickpeas|chickpeas.png|330,1|bunch| parsley|parsley.png|60,3|cloves| garlic|garlic.png|9,1|small| onion|onion.png|70,4|large| flour tortilla|tortilla.png|280',
 '1. Soak the chickpeas overnight, drain them and grind them coarsely with the parsley, garlic and onion.

2. Shape the mixture into small patties and fry them until deep brown.

3. Wrap the falafel in a warm tortilla with salad and tahini sauce.',
 ',Egypt,', ',Africa,', ',Levantine,', ',Lunch,Snack Time,', ',Picnic,', ',Savory,', ',Street Classics,', ',Ramadan,', ',All Seasons,',
 'Falafel Roll|Taameya Wrap', 'f414', ',Deep Fryer,Blender,', 'In Egypt falafel is made with fava beans and called taameya.');

INSERT INTO recipe VALUES (6, 'Beef Kebab Skewers', 'beef_kebab.png', '4.7', 0, 1, 0, ',Meat,Beef,', 92, '25 mins', 4,
 ',Appetizer,', ',Finger Food,Street Food,', ',Spicy,Savory,', '|beef|onion|garlic|yogurt|chili|', ',Grilling,',
 0, 0, 0, 1, 460, '1|1|1',
 '500|g| beef sirloin|beef.png|500,1|large| onion|onion.png|150,3|cloves| garlic|garlic.png|9,0.5|cup| yogurt|yogurt.png|120,2|whole| green chili|chili.png|10',
 '1. Cube the beef and marinate it with yogurt, garlic and chopped chili for two hours.

2. Thread the beef onto skewers with chunks of onion.

3. Grill the skewers over high heat for eight to ten minutes, turning often.',
 ',Turkey,', ',Asia,', ',Anatolian,', ',Dinner,', ',Barbecue,', ',Smoky,', ',Grill Night,', ',Eid,', ',Summer,',
 'Shish Kebab|Beef Skewers', 'b121', ',Grill Pan,', 'Shish means sword: soldiers once grilled meat on their swords.');

INSERT INTO recipe VALUES (7, 'Pork Bao Buns', 'pork_bao.png', '4.2', 0, 0, 1, ',Meat,Pork,', 75, '60 mins', 6,
 ',Snack,', ',Street Food,Finger Food,', ',Sweet,Savory,', '|pork|flour|garlic|cabbage|onion|', ',Steaming,',
 0, 0, 0, 1, 330, '0|0|0',
 '400|g| pork belly|pork.png|400,3|cups| flour|flour.png|375,2|cloves| garlic|garlic.png|6,1|cup| cabbage|cabbage.png|90,2|stalks| spring onion|onion.png|30',
 '1. Make a soft yeast dough with the flour, let it rise and shape it into folded buns.

2. Braise the pork belly with garlic, soy sauce and sugar until sticky and tender.

3. Steam the buns for ten minutes and fill them with pork, pickled cabbage and spring onion.',
 ',Taiwan,', ',Asia,', ',Taiwanese,', ',Snack Time,', ',Night Market,', ',Sweet,', ',Night Market,', ',Chinese New Year,', ',Winter,',
 'Gua Bao|Pork Belly Buns', 'p621', ',Steamer,', 'Gua bao is sometimes called the Taiwanese hamburger.');

-- Tag tables: <table>_id, <table>_name, status, image and the recipe counts that
-- DatabaseManager filters and sorts by (filled from the recipe table at the end of this file).
CREATE TABLE course (course_id INTEGER PRIMARY KEY, course_name TEXT, status INTEGER, image TEXT,
  recipe_count INTEGER DEFAULT 0, recipe_count_veg INTEGER DEFAULT 0, recipe_count_vegan INTEGER DEFAULT 0, recipe_count_non_veg INTEGER DEFAULT 0,
  keto_phase_1_count INTEGER DEFAULT 0, keto_phase_2_count INTEGER DEFAULT 0, keto_phase_3_count INTEGER DEFAULT 0);
CREATE TABLE food_type AS SELECT course_id AS food_type_id, course_name AS food_type_name, status, image, recipe_count, recipe_count_veg, recipe_count_vegan, recipe_count_non_veg, keto_phase_1_count, keto_phase_2_count, keto_phase_3_count FROM course WHERE 0;
CREATE TABLE taste_bud AS SELECT course_id AS taste_bud_id, course_name AS taste_bud_name, status, image, recipe_count, recipe_count_veg, recipe_count_vegan, recipe_count_non_veg, keto_phase_1_count, keto_phase_2_count, keto_phase_3_count FROM course WHERE 0;
CREATE TABLE action AS SELECT course_id AS action_id, course_name AS action_name, status, image, recipe_count, recipe_count_veg, recipe_count_vegan, recipe_count_non_veg, keto_phase_1_count, keto_phase_2_count, keto_phase_3_count FROM course WHERE 0;
CREATE TABLE type_of_diet AS SELECT course_id AS type_of_diet_id, course_name AS type_of_diet_name, status, image, recipe_count, recipe_count_veg, recipe_count_vegan, recipe_count_non_veg, keto_phase_1_count, keto_phase_2_count, keto_phase_3_count FROM course WHERE 0;

INSERT INTO course (course_id, course_name, status, image) VALUES (1, 'Main Course', 1, 'pav_bhaji.png'), (2, 'Snack', 1, 'pork_bao.png'), (3, 'Appetizer', 1, 'spring_rolls.png');
INSERT INTO food_type (food_type_id, food_type_name, status, image) VALUES (1, 'Street Food', 1, 'fish_tacos.png'), (2, 'Wrap', 1, 'falafel_wrap.png'), (3, 'Finger Food', 1, 'beef_kebab.png');
INSERT INTO taste_bud (taste_bud_id, taste_bud_name, status, image) VALUES (1, 'Spicy', 1, 'pav_bhaji.png'), (2, 'Tangy', 1, 'fish_tacos.png'), (3, 'Savory', 1, 'chicken_shawarma.png'), (4, 'Sweet', 1, 'pork_bao.png');
INSERT INTO action (action_id, action_name, status, image) VALUES (1, 'Frying', 1, 'spring_rolls.png'), (2, 'Grilling', 1, 'beef_kebab.png'), (3, 'Steaming', 1, 'pork_bao.png'), (4, 'Boiling', 1, 'pav_bhaji.png');
INSERT INTO type_of_diet (type_of_diet_id, type_of_diet_name, status, image) VALUES (1, 'Vegan', 1, NULL), (2, 'Vegetarian', 1, NULL), (3, 'Meat', 1, NULL), (4, 'Poultry', 1, NULL), (5, 'Seafood', 1, NULL), (6, 'Beef', 1, NULL), (7, 'Pork', 1, NULL);

-- Filter categories (table_name is both the tag table and the recipe column) and home tiles.
CREATE TABLE category (cat_id INTEGER PRIMARY KEY, category_name TEXT, table_name TEXT, status INTEGER, "order" INTEGER);
INSERT INTO category VALUES (1, 'Course', 'course', 1, 1), (2, 'Accompaniment', 'food_type', 1, 2), (3, 'Taste Buds', 'taste_bud', 1, 3),
  (4, 'Cooking Type', 'action', 1, 4), (5, 'Type of Diet', 'type_of_diet', 1, 5);

CREATE TABLE home_category (cat_id INTEGER PRIMARY KEY, home_category_name TEXT, home_category_name_english TEXT, table_name TEXT,
  status INTEGER, new_ui_status INTEGER, "order" INTEGER);
INSERT INTO home_category VALUES (1, 'All Recipes', 'All Recipes', 'recipe', 1, 1, 1), (2, 'Courses', 'Courses', 'course', 1, 1, 2),
  (3, 'Accompaniment', 'Accompaniment', 'food_type', 1, 1, 3), (4, 'Cooking Type', 'Cooking Type', 'action', 1, 1, 4),
  (5, 'Taste Buds', 'Taste Buds', 'taste_bud', 1, 1, 5), (6, 'Appliances', 'Appliances', 'tbl_base_appliances', 1, 1, 6);

-- Ingredients: base ingredients (benefits, nutrition, filters) and the recipe ingredients mapped to them.
CREATE TABLE base_ingredient (id INTEGER PRIMARY KEY, base_ing_name TEXT, base_ing_image TEXT, also_known_as TEXT, language_id INTEGER,
  item_status INTEGER DEFAULT 1, rich_value TEXT, ing_type TEXT, ing_sub_type TEXT, beef_flag INTEGER DEFAULT 0, pork_flag INTEGER DEFAULT 0);
INSERT INTO base_ingredient VALUES
  (1, 'potato', 'potato.png', 'aloo', 1, 1, 'Rich in potassium', 'Vegetables', 'Root Vegetables', 0, 0),
  (2, 'tomato', 'tomato.png', 'tamatar', 2, 1, 'Rich in vitamin C', 'Vegetables', 'Fruit Vegetables', 0, 0),
  (3, 'onion', 'onion.png', 'pyaz,shallot', 3, 1, NULL, 'Vegetables', 'Bulbs', 0, 0),
  (4, 'butter', 'butter.png', 'makhan', NULL, 1, NULL, 'Dairy', 'Fats', 0, 0),
  (5, 'bread', 'bread.png', 'pav,pita', NULL, 1, NULL, 'Bakery', 'Breads', 0, 0),
  (6, 'chicken', 'chicken.png', 'murgh', NULL, 1, 'Rich in protein', 'Poultry', 'Chicken', 0, 0),
  (7, 'garlic', 'garlic.png', 'lehsun', NULL, 1, NULL, 'Vegetables', 'Bulbs', 0, 0),
  (8, 'yogurt', 'yogurt.png', 'curd,dahi', NULL, 1, 'Rich in calcium', 'Dairy', 'Cultured', 0, 0),
  (9, 'cabbage', 'cabbage.png', 'patta gobhi', NULL, 1, NULL, 'Vegetables', 'Leafy Vegetables', 0, 0),
  (10, 'carrot', 'carrot.png', 'gajar', NULL, 1, 'Rich in vitamin A', 'Vegetables', 'Root Vegetables', 0, 0),
  (11, 'flour', 'flour.png', 'maida', NULL, 1, NULL, 'Grains', 'Flours', 0, 0),
  (12, 'fish', 'fish.png', 'machli', NULL, 1, 'Rich in omega-3', 'Seafood', 'Fish', 0, 0),
  (13, 'lime', 'lime.png', 'nimbu', NULL, 1, 'Rich in vitamin C', 'Fruits', 'Citrus', 0, 0),
  (14, 'tortilla', 'tortilla.png', NULL, NULL, 1, NULL, 'Bakery', 'Breads', 0, 0),
  (15, 'chickpeas', 'chickpeas.png', 'chana,garbanzo', NULL, 1, 'Rich in fiber', 'Legumes', 'Beans', 0, 0),
  (16, 'parsley', 'parsley.png', NULL, NULL, 1, NULL, 'Herbs', 'Fresh Herbs', 0, 0),
  (17, 'beef', 'beef.png', NULL, NULL, 1, 'Rich in iron', 'Meat', 'Red Meat', 1, 0),
  (18, 'pork', 'pork.png', NULL, NULL, 1, NULL, 'Meat', 'Red Meat', 0, 1),
  (19, 'chili', 'chili.png', 'mirch', NULL, 1, NULL, 'Spices', 'Fresh Spices', 0, 0);

CREATE TABLE ld_word (language_id INTEGER, meaning TEXT);
INSERT INTO ld_word VALUES (1, 'आलू'), (2, 'टमाटर'), (3, 'प्याज');

CREATE TABLE ingredient (ingredient_id INTEGER PRIMARY KEY, ingredient_name TEXT, status INTEGER DEFAULT 1, tag_name TEXT, aka TEXT, soundx TEXT,
  beef_flag INTEGER DEFAULT 0, pork_flag INTEGER DEFAULT 0);
INSERT INTO ingredient VALUES
  (1, 'potato', 1, 'potato', 'aloo', 'p3', 0, 0), (2, 'tomato', 1, 'tomato', 'tamatar', 't53', 0, 0),
  (3, 'onion', 1, 'onion', 'pyaz|shallot', 'o5', 0, 0), (4, 'butter', 1, 'butter', 'makhan', 'b36', 0, 0),
  (5, 'pav bread', 1, 'bread', 'pav|pita', 'b63', 0, 0), (6, 'chicken thigh', 1, 'chicken', 'murgh', 'c25', 0, 0),
  (7, 'garlic', 1, 'garlic', 'lehsun', 'g642', 0, 0), (8, 'yogurt', 1, 'yogurt', 'curd|dahi', 'y263', 0, 0),
  (9, 'cabbage', 1, 'cabbage', 'patta gobhi', 'c12', 0, 0), (10, 'carrot', 1, 'carrot', 'gajar', 'c63', 0, 0),
  (11, 'flour', 1, 'flour', 'maida', 'f46', 0, 0), (12, 'white fish', 1, 'fish', 'machli', 'f2', 0, 0),
  (13, 'lime', 1, 'lime', 'nimbu', 'l5', 0, 0), (14, 'corn tortilla', 1, 'tortilla', NULL, 't634', 0, 0),
  (15, 'chickpeas', 1, 'chickpeas', 'chana|garbanzo', 'c212', 0, 0), (16, 'parsley', 1, 'parsley', NULL, 'p624', 0, 0),
  (17, 'beef sirloin', 1, 'beef', NULL, 'b1', 1, 0), (18, 'pork belly', 1, 'pork', NULL, 'p62', 0, 1),
  (19, 'green chili', 1, 'chili', 'mirch', 'c4', 0, 0), (20, 'pita bread', 1, 'bread', NULL, 'b63', 0, 0),
  (21, 'flour tortilla', 1, 'tortilla', NULL, 't634', 0, 0), (22, 'spring onion', 1, 'onion', 'scallion', 'o5', 0, 0);

CREATE TABLE ingredient_name_exceptions (Exceptions TEXT);
INSERT INTO ingredient_name_exceptions VALUES ('|chilli|chili|'), ('|yoghurt|yogurt|');

CREATE TABLE actual_xref_base_ingredient (base_ing_id INTEGER, actual_ing_id INTEGER);
INSERT INTO actual_xref_base_ingredient SELECT ingredient_id, ingredient_id FROM ingredient WHERE ingredient_id <= 19;
INSERT INTO actual_xref_base_ingredient VALUES (5, 20), (14, 21), (3, 22);

CREATE TABLE recipe_base_ing (recipe_id INTEGER, base_ing_name TEXT);
INSERT INTO recipe_base_ing VALUES (1, 'potato'), (1, 'tomato'), (1, 'onion'), (1, 'butter'), (1, 'bread'),
  (2, 'chicken'), (2, 'yogurt'), (2, 'garlic'), (2, 'onion'), (2, 'bread'),
  (3, 'cabbage'), (3, 'carrot'), (3, 'flour'), (3, 'onion'),
  (4, 'fish'), (4, 'lime'), (4, 'tortilla'), (4, 'cabbage'), (4, 'tomato'),
  (5, 'chickpeas'), (5, 'parsley'), (5, 'garlic'), (5, 'onion'), (5, 'tortilla'),
  (6, 'beef'), (6, 'onion'), (6, 'garlic'), (6, 'yogurt'), (6, 'chili'),
  (7, 'pork'), (7, 'flour'), (7, 'garlic'), (7, 'cabbage'), (7, 'onion');

-- Nutrients per 100 g of each base ingredient; unlisted nutrients are 0.
CREATE TABLE base_ingredient_nutritional_value (
  base_ing_id INTEGER PRIMARY KEY, ingredient_type TEXT,
  calories REAL,
  carbohydrate_g REAL,
  fiber_g REAL,
  sugars_g REAL,
  starch_g REAL,
  saturated_fat_g REAL,
  fat_g REAL,
  monounsaturated_fat REAL,
  polyunsaturated_fat REAL,
  protein_g REAL,
  vitamin_A_mcg REAL,
  vitamin_C_mg REAL,
  vitamin_D_iu REAL,
  vitamin_E_mg REAL,
  vitamin_K_mcg REAL,
  alanine_g REAL,
  vitamin_B1 REAL,
  riboflavin_mg REAL,
  niacin_mg REAL,
  vitamin_B6_mg REAL,
  folate_mcg REAL,
  vitamin_B12_mcg REAL,
  vitamin_D2_D3_mcg REAL,
  pantothenic_acid_mg REAL,
  choline_mg REAL,
  betaine_mg REAL,
  calcium_mg REAL,
  iron_mg REAL,
  magnesium_mg REAL,
  phosphorus_mg REAL,
  potassium_mg REAL,
  sodium_mg REAL,
  zinc_mg REAL,
  copper_mg REAL,
  manganese_mg REAL,
  selenium_mcg REAL,
  fluoride_mcg REAL,
  carotene_alpha_mcg REAL,
  carotene_beta_mcg REAL,
  cryptoxanthin_beta_mcg REAL,
  folic_acid_mcg REAL,
  lutein_zeaxanthin_mcg REAL,
  lycopene_mcg REAL,
  retinol_mcg REAL,
  tocopherol_beta_mg REAL,
  tocopherol_delta_mg REAL,
  tocopherol_gamma_mg REAL,
  arginine_g REAL,
  aspartic_acid_g REAL,
  cystine_g REAL,
  glutamic_acid_g REAL,
  glycine_g REAL,
  histidine_g REAL,
  isoleucine_g REAL,
  leucine_g REAL,
  lysine_g REAL,
  methionine_g REAL,
  phenylalanine_g REAL,
  proline_g REAL,
  serine_g REAL,
  threonine_g REAL,
  tryptophan_g REAL,
  tyrosine_g REAL,
  valine_g REAL,
  fructose_g REAL,
  galactose_g REAL,
  glucose_dextrose_g REAL,
  lactose_g REAL,
  maltose_g REAL,
  sucrose_g REAL,
  saturated_fatty_acids_g REAL,
  butanoic_acid_g REAL,
  decanoic_acid_g REAL,
  docosanoic_acid_g REAL,
  pentadecanoic_acid_g REAL,
  dodecanoic_acid_g REAL,
  eicosanoic_acid_g REAL,
  heptadecanoic_acid_g REAL,
  hexadecanoic_acid_g REAL,
  hexanoic_acid_g REAL,
  octadecanoic_acid_g REAL,
  octanoic_acid_g REAL,
  tetracosanoic_acid_g REAL,
  tetradecanoic_acid_g REAL,
  docosenoic_acid_g REAL,
  eicosenoic_acid_g REAL,
  heptadecenoic_acid_g REAL,
  hexadecenoic_acid_g REAL,
  octadecenoic_acid_g REAL,
  pentadecenoic_acid_g REAL,
  tetradecenoic_acid_g REAL,
  cisciseicosadienoicn6_acid_g REAL,
  docosahexaenoicn_acid_g REAL,
  docosapentaenoicn_acid_g REAL,
  eicosadienoic_acid_g REAL,
  eicosapentaenoicn_acid_g REAL,
  eicosatetraenoic_acid_g REAL,
  octadecadienoic_acid_g REAL,
  octadecatetraenoic_acid_g REAL,
  octadecatrienoic_acid_g REAL,
  cholesterol_mg REAL,
  caffeine_mg REAL,
  water_g REAL,
  phytosterols_mg REAL,
  alcoholethyl_g REAL,
  ash_g REAL,
  dihydrophylloquinone_mcg REAL,
  theobromine_mg REAL);
INSERT INTO base_ingredient_nutritional_value (base_ing_id, ingredient_type, calories, carbohydrate_g, fiber_g, sugars_g, fat_g, protein_g,
  vitamin_A_mcg, vitamin_C_mg, calcium_mg, iron_mg, potassium_mg, sodium_mg, cholesterol_mg, water_g) VALUES
  (1, 'Vegetable', 77, 17, 2.2, 0.8, 0.1, 2, 0, 19.7, 12, 0.8, 425, 6, 0, 79),
  (2, 'Vegetable', 18, 3.9, 1.2, 2.6, 0.2, 0.9, 42, 13.7, 10, 0.3, 237, 5, 0, 95),
  (3, 'Vegetable', 40, 9.3, 1.7, 4.2, 0.1, 1.1, 0, 7.4, 23, 0.2, 146, 4, 0, 89),
  (4, 'Dairy', 717, 0.1, 0, 0.1, 81, 0.9, 684, 0, 24, 0, 24, 11, 215, 16),
  (5, 'Grain', 265, 49, 2.7, 5, 3.2, 9, 0, 0, 260, 3.6, 115, 491, 0, 36),
  (6, 'Poultry', 209, 0, 0, 0, 10.9, 26, 18, 0, 11, 1.1, 256, 95, 93, 65),
  (7, 'Vegetable', 149, 33, 2.1, 1, 0.5, 6.4, 0, 31.2, 181, 1.7, 401, 17, 0, 59),
  (8, 'Dairy', 61, 4.7, 0, 4.7, 3.3, 3.5, 27, 0.5, 121, 0.1, 155, 46, 13, 88),
  (9, 'Vegetable', 25, 5.8, 2.5, 3.2, 0.1, 1.3, 5, 36.6, 40, 0.5, 170, 18, 0, 92),
  (10, 'Vegetable', 41, 9.6, 2.8, 4.7, 0.2, 0.9, 835, 5.9, 33, 0.3, 320, 69, 0, 88),
  (11, 'Grain', 364, 76, 2.7, 0.3, 1, 10, 0, 0, 15, 1.2, 107, 2, 0, 12),
  (12, 'Seafood', 96, 0, 0, 0, 1.7, 20, 9, 0, 12, 0.4, 356, 74, 50, 78),
  (13, 'Fruit', 30, 10.5, 2.8, 1.7, 0.2, 0.7, 2, 29.1, 33, 0.6, 102, 2, 0, 88),
  (14, 'Grain', 218, 44.6, 6.3, 0.9, 2.9, 5.7, 0, 0, 81, 1.2, 186, 45, 0, 46),
  (15, 'Legume', 164, 27.4, 7.6, 4.8, 2.6, 8.9, 1, 1.3, 49, 2.9, 291, 7, 0, 60),
  (16, 'Herb', 36, 6.3, 3.3, 0.9, 0.8, 3, 421, 133, 138, 6.2, 554, 56, 0, 88),
  (17, 'Meat', 250, 0, 0, 0, 15, 26, 0, 0, 18, 2.6, 318, 72, 90, 58),
  (18, 'Meat', 518, 0, 0, 0, 53, 9.3, 3, 0.3, 5, 0.5, 185, 32, 72, 37),
  (19, 'Spice', 40, 9.5, 1.5, 5.1, 0.2, 2, 59, 242.5, 18, 1.2, 340, 7, 0, 88);

CREATE TABLE nutrition_unit (id INTEGER PRIMARY KEY, nutrition_name TEXT, ui_name TEXT, unit TEXT);
INSERT INTO nutrition_unit VALUES (1, 'calories', 'Calories', 'kcal'), (2, 'carbohydrate_g', 'Carbohydrate', 'g'), (3, 'fiber_g', 'Fiber', 'g'),
  (4, 'sugars_g', 'Sugars', 'g'), (5, 'fat_g', 'Fat', 'g'), (6, 'protein_g', 'Protein', 'g'), (7, 'vitamin_A_mcg', 'Vitamin A', 'mcg'),
  (8, 'vitamin_C_mg', 'Vitamin C', 'mg'), (9, 'calcium_mg', 'Calcium', 'mg'), (10, 'iron_mg', 'Iron', 'mg'), (11, 'potassium_mg', 'Potassium', 'mg'),
  (12, 'sodium_mg', 'Sodium', 'mg'), (13, 'cholesterol_mg', 'Cholesterol', 'mg'), (14, 'water_g', 'Water', 'g');
CREATE TABLE nutrition (nutrition_name TEXT, daily_values TEXT);
INSERT INTO nutrition VALUES ('calories', '2000'), ('carbohydrate_g', '275'), ('fiber_g', '28'), ('sugars_g', '50'), ('fat_g', '78'), ('protein_g', '50'),
  ('vitamin_A_mcg', '900'), ('vitamin_C_mg', '90'), ('calcium_mg', '1300'), ('iron_mg', '18'), ('potassium_mg', '4700'), ('sodium_mg', '2300'),
  ('cholesterol_mg', '300'), ('water_g', '');

CREATE TABLE benefits_tips (base_ing_id INTEGER, benefits TEXT, image TEXT);
INSERT INTO benefits_tips VALUES (1, 'Potatoes give quick energy and are a good source of potassium.', 'energy.png'),
  (2, 'Tomatoes are rich in lycopene, which supports heart health.', 'heart_health.png'),
  (7, 'Garlic has been used for centuries to support the immune system.', 'immunity.png'),
  (8, 'Yogurt contains live cultures that help digestion.', 'digestion.png'),
  (15, 'Chickpeas are high in fiber and plant protein.', NULL);

CREATE TABLE tips (tips_msg TEXT, status INTEGER, base_ingredient TEXT, sub_cat TEXT);
INSERT INTO tips VALUES ('Boil potatoes in salted water so they are seasoned all the way through.', 1, ',potato,', 'Cooking'),
  ('Store potatoes in a cool dark place, away from onions.', 1, ',potato,onion,', 'Storage'),
  ('Ripen hard tomatoes on the counter, not in the fridge.', 1, ',tomato,', 'Storage'),
  ('Chill onions before cutting them to cry less.', 1, ',onion,', 'Preparation'),
  ('Marinate chicken overnight in yogurt to make it tender.', 1, ',chicken,yogurt,', 'Preparation'),
  ('Crush garlic and let it rest ten minutes before cooking.', 1, ',garlic,', 'Preparation'),
  ('Fry in small batches so the oil stays hot and the food stays crisp.', 1, ',flour,fish,', 'Cooking'),
  ('Soak dried chickpeas overnight; do not use canned ones for falafel.', 1, ',chickpeas,', 'Preparation'),
  ('Rest grilled meat for five minutes before slicing.', 1, ',beef,chicken,', 'Cooking'),
  ('Keep fresh herbs in a glass of water in the fridge.', 1, ',parsley,', 'Storage'),
  ('Let the pan get hot before the oil goes in.', 1, ',onion,', 'Cooking'),
  ('Toast whole spices in a dry pan to wake up their aroma.', 1, ',chili,', 'Cooking'),
  ('Add garlic late to a hot pan so it does not burn.', 1, ',garlic,', 'Cooking'),
  ('Cook onions slowly for a deeper sweetness.', 1, ',onion,', 'Cooking'),
  ('Keep the lid on to bring water to the boil faster.', 1, ',potato,', 'Cooking'),
  ('Taste and season at every stage of cooking.', 1, ',tomato,', 'Cooking'),
  ('Drain fried food on a rack, not on paper, to keep it crisp.', 1, ',flour,', 'Cooking'),
  ('Steam buns over simmering, not boiling, water so they stay smooth.', 1, ',flour,pork,', 'Cooking');

CREATE TABLE word_of_day (message TEXT, column_name TEXT, separator TEXT, status INTEGER);
INSERT INTO word_of_day VALUES ('Street food fact of the day:', 'fun_fact', '|', 1);

CREATE TABLE tbl_units (units TEXT, gram_equivalent REAL);
INSERT INTO tbl_units VALUES ('g', 1), ('kg', 1000), ('cup', 240), ('cups', 240), ('tbsp', 15), ('tsp', 5), ('medium', 150), ('large', 200),
  ('small', 70), ('cloves', 3), ('pieces', 60), ('whole', 65), ('bunch', 60), ('stalks', 15);

CREATE TABLE tbl_base_appliances (appliance_name TEXT, appliance_image TEXT);
INSERT INTO tbl_base_appliances VALUES ('Tawa', 'pav_bhaji.png'), ('Pressure Cooker', 'pav_bhaji.png'), ('Grill Pan', 'beef_kebab.png'),
  ('Deep Fryer', 'spring_rolls.png'), ('Blender', 'falafel_wrap.png'), ('Steamer', 'pork_bao.png');
CREATE TABLE tbl_base_appliances_xref_action (appliances_name TEXT, action_name TEXT);
INSERT INTO tbl_base_appliances_xref_action VALUES ('Tawa', 'Frying'), ('Pressure Cooker', 'Boiling'), ('Grill Pan', 'Grilling'),
  ('Deep Fryer', 'Frying'), ('Blender', 'Frying'), ('Steamer', 'Steaming');

CREATE TABLE method_desc (_id INTEGER PRIMARY KEY AUTOINCREMENT, description TEXT);

CREATE TABLE size (zip_size INTEGER);
INSERT INTO size VALUES (52);

-- Recipe counts of each tag, per food preference (non-veg eaters see every recipe) and keto phase.
UPDATE course SET recipe_count = (SELECT count(*) FROM recipe WHERE recipe.course LIKE '%,' || course_name || ',%'),
  recipe_count_veg = (SELECT count(*) FROM recipe WHERE is_veg = 1 AND recipe.course LIKE '%,' || course_name || ',%'),
  recipe_count_vegan = (SELECT count(*) FROM recipe WHERE is_vegan = 1 AND recipe.course LIKE '%,' || course_name || ',%'),
  recipe_count_non_veg = (SELECT count(*) FROM recipe WHERE is_nonveg = 1 AND recipe.course LIKE '%,' || course_name || ',%'),
  keto_phase_1_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '1|_|_' AND recipe.course LIKE '%,' || course_name || ',%'),
  keto_phase_2_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|1|_' AND recipe.course LIKE '%,' || course_name || ',%'),
  keto_phase_3_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|_|1' AND recipe.course LIKE '%,' || course_name || ',%');
UPDATE food_type SET recipe_count = (SELECT count(*) FROM recipe WHERE recipe.food_type LIKE '%,' || food_type_name || ',%'),
  recipe_count_veg = (SELECT count(*) FROM recipe WHERE is_veg = 1 AND recipe.food_type LIKE '%,' || food_type_name || ',%'),
  recipe_count_vegan = (SELECT count(*) FROM recipe WHERE is_vegan = 1 AND recipe.food_type LIKE '%,' || food_type_name || ',%'),
  recipe_count_non_veg = (SELECT count(*) FROM recipe WHERE is_nonveg = 1 AND recipe.food_type LIKE '%,' || food_type_name || ',%'),
  keto_phase_1_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '1|_|_' AND recipe.food_type LIKE '%,' || food_type_name || ',%'),
  keto_phase_2_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|1|_' AND recipe.food_type LIKE '%,' || food_type_name || ',%'),
  keto_phase_3_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|_|1' AND recipe.food_type LIKE '%,' || food_type_name || ',%');
UPDATE taste_bud SET recipe_count = (SELECT count(*) FROM recipe WHERE recipe.taste_bud LIKE '%,' || taste_bud_name || ',%'),
  recipe_count_veg = (SELECT count(*) FROM recipe WHERE is_veg = 1 AND recipe.taste_bud LIKE '%,' || taste_bud_name || ',%'),
  recipe_count_vegan = (SELECT count(*) FROM recipe WHERE is_vegan = 1 AND recipe.taste_bud LIKE '%,' || taste_bud_name || ',%'),
  recipe_count_non_veg = (SELECT count(*) FROM recipe WHERE is_nonveg = 1 AND recipe.taste_bud LIKE '%,' || taste_bud_name || ',%'),
  keto_phase_1_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '1|_|_' AND recipe.taste_bud LIKE '%,' || taste_bud_name || ',%'),
  keto_phase_2_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|1|_' AND recipe.taste_bud LIKE '%,' || taste_bud_name || ',%'),
  keto_phase_3_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|_|1' AND recipe.taste_bud LIKE '%,' || taste_bud_name || ',%');
UPDATE action SET recipe_count = (SELECT count(*) FROM recipe WHERE recipe.action LIKE '%,' || action_name || ',%'),
  recipe_count_veg = (SELECT count(*) FROM recipe WHERE is_veg = 1 AND recipe.action LIKE '%,' || action_name || ',%'),
  recipe_count_vegan = (SELECT count(*) FROM recipe WHERE is_vegan = 1 AND recipe.action LIKE '%,' || action_name || ',%'),
  recipe_count_non_veg = (SELECT count(*) FROM recipe WHERE is_nonveg = 1 AND recipe.action LIKE '%,' || action_name || ',%'),
  keto_phase_1_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '1|_|_' AND recipe.action LIKE '%,' || action_name || ',%'),
  keto_phase_2_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|1|_' AND recipe.action LIKE '%,' || action_name || ',%'),
  keto_phase_3_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|_|1' AND recipe.action LIKE '%,' || action_name || ',%');
UPDATE type_of_diet SET recipe_count = (SELECT count(*) FROM recipe WHERE recipe.type_of_diet LIKE '%,' || type_of_diet_name || ',%'),
  recipe_count_veg = (SELECT count(*) FROM recipe WHERE is_veg = 1 AND recipe.type_of_diet LIKE '%,' || type_of_diet_name || ',%'),
  recipe_count_vegan = (SELECT count(*) FROM recipe WHERE is_vegan = 1 AND recipe.type_of_diet LIKE '%,' || type_of_diet_name || ',%'),
  recipe_count_non_veg = (SELECT count(*) FROM recipe WHERE is_nonveg = 1 AND recipe.type_of_diet LIKE '%,' || type_of_diet_name || ',%'),
  keto_phase_1_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '1|_|_' AND recipe.type_of_diet LIKE '%,' || type_of_diet_name || ',%'),
  keto_phase_2_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|1|_' AND recipe.type_of_diet LIKE '%,' || type_of_diet_name || ',%'),
  keto_phase_3_count = (SELECT count(*) FROM recipe WHERE keto_phases LIKE '_|_|1' AND recipe.type_of_diet LIKE '%,' || type_of_diet_name || ',%');
