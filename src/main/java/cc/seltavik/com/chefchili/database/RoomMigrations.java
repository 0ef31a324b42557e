/*
 * Brings the local Room database from version 1 up to 15 by creating tables and adding columns
 * with raw SQL. getMigrations returns the fourteen Migration objects, one for each consecutive
 * version pair, and Room picks and runs the ones it needs in ascending order when an older
 * database is opened. Each migrate method gives every statement its own try block, so a statement
 * that raises SQLException is printed and skipped while the rest still run. A progress line built
 * in a StringBuilder is printed to standard output at the end of each step. No step drops or
 * rewrites data; existing rows keep their values and get defaults or NULL in new columns.
 */
package cc.seltavik.com.chefchili.database;

import android.database.SQLException;
import androidx.sqlite.db.SupportSQLiteDatabase;

public class RoomMigrations {

    /**
     * Builds a new array on each call. Room chains these objects by their start and end versions,
     * so a database at version 9 runs 9_10 and then every later step up to 14_15 in turn. A
     * missing link in the chain would leave Room with no path from the versions below it.
     */
    public static androidx.room.migration.Migration[] getMigrations() {
        return new androidx.room.migration.Migration[] {
             MIGRATION_1_2
                , MIGRATION_2_3
                , MIGRATION_3_4
                , MIGRATION_4_5
                , MIGRATION_5_6
                , MIGRATION_6_7
                , MIGRATION_7_8
                , MIGRATION_8_9
                , MIGRATION_9_10
                , MIGRATION_10_11
                , MIGRATION_11_12
                , MIGRATION_12_13
                , MIGRATION_13_14
                , MIGRATION_14_15
        };
    }

    /**
     * Creates cross_app and cross_app_used, both keyed by appId.
     */
    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 1 to 2:-");
            try {
                log.append(" adding table: cross_app: ");
                // IF NOT EXISTS makes the statement do nothing when the table is already present,
                // so that case passes without an exception; the existing table's columns are not
                // compared with this list.
                database.execSQL("CREATE TABLE IF NOT EXISTS `cross_app` "
                        + "("
                        + " `appId` INTEGER NOT NULL, "
                        + " `appName` TEXT, "
                        + " `appLogoUrl` TEXT, "
                        + " `factfileUrl` TEXT, "
                        + " `featuredUrl` TEXT, "
                        + "`flyerUrl` TEXT, "
                        + "`appStoreUrl` TEXT, "
                        + "`isFactfile` INTEGER NOT NULL, "
                        + "`isFeatured` INTEGER NOT NULL, "
                        + "`isFlyer` INTEGER NOT NULL, "
                        + "`factfileInverval` INTEGER NOT NULL, "
                        + "`featuredInterval` INTEGER NOT NULL, "
                        + "`flyerInterval` INTEGER NOT NULL, "
                        + " PRIMARY KEY(`appId`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                // A failure is recorded in the log and the method goes on to the second table, so
                // one table can exist without the other after this step.
                log.append("failed");
                e.printStackTrace();
            }

            try {
                log.append(", adding table: cross_app_used: ");
                database.execSQL("CREATE TABLE IF NOT EXISTS `cross_app_used` "
                        + "("
                        + " `appId` INTEGER NOT NULL,"
                        + " `appName` TEXT,"
                        + " `appStoreUrl` TEXT,"
                        + " PRIMARY KEY(`appId`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            // The summary is printed once, after both statements, e.g. "Database migrating from
            // version 1 to 2:- adding table: cross_app: success, adding table: cross_app_used:
            // success".
            System.out.println(log.toString());
        }
    };

    /**
     * Adds three integer flag columns to recipe, and every existing recipe gets 0 in each of them.
     */
    public static final androidx.room.migration.Migration MIGRATION_2_3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 2 to 3:-");
            try {
                log.append(" adding column in recipe table: is_vegan: ");
                // SQLite rejects ADD COLUMN with NOT NULL unless a non-null default is given, so
                // DEFAULT 0 is what lets this column be added.
                database.execSQL("ALTER TABLE `recipe` ADD COLUMN `is_vegan` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }

            try {
                log.append(", adding column: is_veg: ");
                database.execSQL("ALTER TABLE `recipe` ADD COLUMN `is_veg` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }

            try {
                log.append(" adding column: is_nonveg: ");
                database.execSQL("ALTER TABLE `recipe` ADD COLUMN `is_nonveg` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds isAnonymous to reviews, with 0 for existing reviews.
     */
    public static final androidx.room.migration.Migration MIGRATION_3_4 = new androidx.room.migration.Migration(3, 4) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 3 to 4:-");
            try {
                log.append("column added in recipe:(reviews): ");
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `isAnonymous` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                // On failure "failed" is printed on its own line rather than appended, so the
                // summary printed next ends after the step label with no result.
                System.out.println("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Creates shopping_list keyed by an integer id; baseIngId, baseIngType and baseIngSubType are
     * already part of the table it creates.
     */
    public static final androidx.room.migration.Migration MIGRATION_4_5 = new androidx.room.migration.Migration(4, 5) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrated from version 4 to 5");
            try {
                log.append(" adding table shopping_list: ");
                database.execSQL("CREATE TABLE IF NOT EXISTS `shopping_list` "
                        + "("
                        + " `id` INTEGER NOT NULL,"
                        + " `recipeId` INTEGER NOT NULL,"
                        + " `ingredientId` INTEGER NOT NULL,"
                        + " `recipeName` TEXT,"
                        + " `ingredientName` TEXT,"
                        + " `quantity` TEXT,"
                        + " `purchased` INTEGER NOT NULL,"
                        + " `ingredientUnit` TEXT,"
                        + " `baseIngId` INTEGER NOT NULL,"
                        + " `baseIngType` TEXT,"
                        + " `baseIngSubType` TEXT,"
                        + " PRIMARY KEY(`id`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds userPhoto and userVideo to reviews as nullable text.
     */
    public static final androidx.room.migration.Migration MIGRATION_5_6 = new androidx.room.migration.Migration(5, 6) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 5 to 6:- recipe:");
            try {
                log.append("adding column: userPhoto");
                // No default is needed because the column allows NULL, so existing reviews get
                // NULL.
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `userPhoto` TEXT");
                log.append(" success");
            }catch (SQLException e) {
                log.append(" error");
                e.printStackTrace();
            }

            try {
                log.append(", adding userVideo");
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `userVideo` TEXT");
                log.append(" success");
            }catch (SQLException e) {
                log.append(" error");
                e.printStackTrace();
            }

            System.out.println(log.toString());
        }

    };

    /**
     * Adds baseIngId, baseIngType and baseIngSubType to shopping_list, each in its own try block.
     */
    public static final androidx.room.migration.Migration MIGRATION_6_7 = new androidx.room.migration.Migration(6, 7) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrated from version 6 to 7:- shopping_list: ");
            try {
                log.append("adding baseIngId column");
                // If the column already exists, as in a shopping_list made by MIGRATION_4_5,
                // SQLite raises an SQLiteException, a subclass of SQLException. It is caught and
                // logged as error, and the next column is still tried, so the step finishes
                // without throwing.
                database.execSQL("ALTER TABLE `shopping_list` ADD COLUMN `baseIngId` INTEGER NOT NULL DEFAULT 0");
                log.append(" success");
            }catch (SQLException e) {
                log.append(" error");
                e.printStackTrace();
            }

            try {
                log.append(", adding baseIngType column");
                database.execSQL("ALTER TABLE `shopping_list` ADD COLUMN `baseIngType` TEXT");
                log.append(" success");
            }catch (SQLException e) {
                log.append(" error");
                e.printStackTrace();
            }

            try {
                log.append(", adding baseIngSubType column");
                database.execSQL("ALTER TABLE `shopping_list` ADD COLUMN `baseIngSubType` TEXT");
                log.append(" success");
            }catch (SQLException e) {
                log.append(" error");
                e.printStackTrace();
            }

            System.out.println(log.toString());
        }
    };
    /**
     * Creates menu_feature, keyed by id.
     */
    public static final androidx.room.migration.Migration MIGRATION_7_8 = new androidx.room.migration.Migration(7, 8) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 7 to 8:-");
            try {
                log.append(" adding table menu_feature: ");
                // startDate and endDate use lowercase text, which SQLite reads the same as TEXT.
                database.execSQL("CREATE TABLE IF NOT EXISTS `menu_feature` "
                        + "("
                        + " `id` INTEGER NOT NULL, "
                        + " `name` TEXT, "
                        + " `status` INTEGER NOT NULL, "
                        + " `startDate` text,"
                        + " `endDate` text, "
                        + " `query` TEXT, "
                        + "`iconUrl` TEXT,"
                        + " PRIMARY KEY(`id`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("error");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds calories to recipe.
     */
    public static final androidx.room.migration.Migration MIGRATION_8_9 = new androidx.room.migration.Migration(8, 9) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 8 to 9:-");
            try {
                log.append(" adding column in recipe table: calories: ");
                // The column is REAL, so the default 0 is stored as 0.0 in existing recipes.
                database.execSQL("ALTER TABLE `recipe` ADD COLUMN `calories` REAL NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds five columns to reviews and contributeTime to contributed_recipe, then creates three
     * tables keyed by recipe and user. There are nine statements in all, each in its own try
     * block.
     */
    public static final androidx.room.migration.Migration MIGRATION_9_10 = new androidx.room.migration.Migration(9, 10) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 9 to 10:-");
            try {
                log.append("column added in reviews: reviewVoteUp ");
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `reviewVoteUp` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                // The six ALTER steps print "failed" on its own line when they fail, while the
                // three CREATE TABLE steps append "error" to the summary instead.
                System.out.println("failed");
                e.printStackTrace();
            }
            try {
                log.append(", column added in review:reviewVoteDown ");
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `reviewVoteDown` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                System.out.println("failed");
                e.printStackTrace();
            }
            try {
                log.append(", column added in review:isReviewVoted ");
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `isReviewVoted` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                System.out.println("failed");
                e.printStackTrace();
            }
            try {
                log.append(", column added in review:baseUserId ");
                // baseUserId is nullable text, while baseTimeStamp below is NOT NULL with a
                // default of 0.
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `baseUserId` TEXT");
                log.append("success");
            }catch (SQLException e) {
                System.out.println("failed");
                e.printStackTrace();
            }
            try {
                log.append(", column added in review:baseTimeStamp ");
                database.execSQL("ALTER TABLE `reviews` ADD COLUMN `baseTimeStamp` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                System.out.println("failed");
                e.printStackTrace();
            }
            try {
                log.append(", column added in contributed_recipe:contributeTime ");
                database.execSQL("ALTER TABLE `contributed_recipe` ADD COLUMN `contributeTime` TEXT");
                log.append("success");
            }catch (SQLException e) {
                System.out.println("failed");
                e.printStackTrace();
            }
            try {
                log.append(", adding table review_relation: ");
                // Keyed by (recipeId, userId), so each recipe and user pair can have only one row;
                // a second row for the same pair breaks the key constraint.
                database.execSQL("CREATE TABLE IF NOT EXISTS `reviews_relation` "
                        + "("
                        + " `recipeId` INTEGER NOT NULL, "
                        + " `userId` TEXT NOT NULL, "
                        + " `likeStatus` INTEGER NOT NULL,"
                        + " `timestamp` INTEGER NOT NULL,"
                        + " PRIMARY KEY(`recipeId`, `userId`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("error");
                e.printStackTrace();
            }
            try {
                log.append(", adding table media_relation: ");
                // timestamp is part of the key, so one user can have several rows for one recipe
                // as long as the timestamps differ, e.g. (7, "u", 100) and (7, "u", 200).
                database.execSQL("CREATE TABLE IF NOT EXISTS `media_relation` "
                        + "("
                        + " `recipeId` INTEGER NOT NULL, "
                        + " `userId` TEXT NOT NULL, "
                        + " `timestamp` INTEGER NOT NULL,"
                        + " `likeStatus` INTEGER NOT NULL,"
                        + " PRIMARY KEY(`recipeId`, `userId`, `timestamp`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("error");
                e.printStackTrace();
            }

            try {
                log.append(", adding table media_vote_count: ");
                // Uses the same three-column key as media_relation, so vote rows for one recipe
                // and user are told apart by timestamp.
                database.execSQL("CREATE TABLE IF NOT EXISTS `media_vote_count` "
                        + "("
                        + " `recipeId` INTEGER NOT NULL, "
                        + " `userId` TEXT NOT NULL, "
                        + " `voteUp` INTEGER NOT NULL, "
                        + " `voteDown` INTEGER NOT NULL,"
                        + " `timestamp` INTEGER NOT NULL,"
                        + " PRIMARY KEY(`recipeId`, `userId`, `timestamp`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("error");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Creates blocked_user keyed by userId and blocked_device keyed by deviceId, each with an
     * integer status.
     */
    public static final androidx.room.migration.Migration MIGRATION_10_11 = new androidx.room.migration.Migration(10, 11) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 10 to 11:-");
            try {
                log.append(" adding table: blocked_user: ");
                // The text key is declared NOT NULL; SQLite does not stop NULL in a primary key
                // that is not INTEGER PRIMARY KEY unless the column says so.
                database.execSQL("CREATE TABLE IF NOT EXISTS `blocked_user` "
                        + "("
                        + " `userId` TEXT NOT NULL, "
                        + " `status` INTEGER NOT NULL, "
                        + " PRIMARY KEY(`userId`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }

            try {
                log.append(", adding table: blocked_device: ");
                database.execSQL("CREATE TABLE IF NOT EXISTS `blocked_device` "
                        + "("
                        + " `deviceId` TEXT NOT NULL, "
                        + " `status` INTEGER NOT NULL, "
                        + " PRIMARY KEY(`deviceId`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds language to contributed_recipe as nullable text, so existing rows get NULL.
     */
    public static final androidx.room.migration.Migration MIGRATION_11_12 = new androidx.room.migration.Migration(11, 12) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 11 to 12:-");
            try {
                log.append(" adding column in contributed_recipe table: language: ");
                database.execSQL("ALTER TABLE `contributed_recipe` ADD COLUMN `language` text");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds videoPath to contributed_recipe as nullable text, so existing rows get NULL.
     */
    public static final androidx.room.migration.Migration MIGRATION_12_13 = new androidx.room.migration.Migration(12, 13) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 12 to 13:-");
            try {
                log.append(" adding column in contributed_recipe table: videoPath: ");
                database.execSQL("ALTER TABLE `contributed_recipe` ADD COLUMN `videoPath` text");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds keto_phases to recipe as nullable text, so existing recipes get NULL.
     */
    public static final androidx.room.migration.Migration MIGRATION_13_14 = new androidx.room.migration.Migration(13, 14) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 13 to 14:-");
            try {
                log.append(" adding column in recipe table: keto_phases: ");
                database.execSQL("ALTER TABLE `recipe` ADD COLUMN `keto_phases` TEXT");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };

    /**
     * Adds favorite_count and current_view_count to recipe, both 0 for existing rows, and creates
     * type_of_diet.
     */
    public static final androidx.room.migration.Migration MIGRATION_14_15 = new androidx.room.migration.Migration(14, 15) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            StringBuilder log = new StringBuilder("Database migrating from version 14 to 15:-");
            try {
                log.append(" adding column in recipe table: favorite_count: ");
                database.execSQL("ALTER TABLE `recipe` ADD COLUMN `favorite_count` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }

            try {
                log.append(" adding column in recipe table: current_view_count: ");
                database.execSQL("ALTER TABLE `recipe` ADD COLUMN `current_view_count` INTEGER NOT NULL DEFAULT 0");
                log.append("success");
            }catch (SQLException e) {
                log.append("failed");
                e.printStackTrace();
            }
            try {
                log.append(" adding table type_of_diet: ");
                // type_of_diet is keyed by id; selection and count are NOT NULL, so each insert
                // has to supply them.
                database.execSQL("CREATE TABLE IF NOT EXISTS `type_of_diet` "
                        + "("
                        + " `id` INTEGER NOT NULL, "
                        + " `name` TEXT, "
                        + " `selection` INTEGER NOT NULL, "
                        + " `count` INTEGER NOT NULL, "
                        + " PRIMARY KEY(`id`)"
                        + ")");
                log.append("success");
            }catch (SQLException e) {
                log.append("error");
                e.printStackTrace();
            }
            System.out.println(log.toString());
        }
    };
}
