/*
 * Holds the app's fixed language table: a map from lowercase language name to a CookingInfo entry,
 * a second map from the same names to resource key strings, and the codes of right-to-left
 * languages. Both maps are filled once by static initializers when the class loads and are then
 * wrapped read-only, so callers need no setup call before looking a language up by name.
 */
package cc.seltavik.com.chefchili.config;

import cc.seltavik.com.chefchili.dto.CookingInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Centralized language definitions used across the app.
 */
public class LanguageConfig {

    /**
     * Codes of right-to-left languages.
     */
    public static final String[] RTL_LANGUAGES = {"ar"};

    /**
     * All available languages, keyed by lowercase language name.
     */
    public static final Map<String, CookingInfo> languages;

    static {
        // The map is built in a local variable and only published wrapped, so no modifiable
        // reference escapes; its iteration order follows hashing, not the order of these puts.
        Map<String, CookingInfo> langs = new HashMap<>();
        // English is the only entry whose last argument is true, and every entry passes true as
        // the fifth.
        langs.put("english", new CookingInfo("English", "en", "english", "en", true, true));
        langs.put("afrikaans", new CookingInfo("Afrikaans", "af", "afrikaans", "af", true, false));
        // The second argument here, "ar", is the code listed in RTL_LANGUAGES.
        langs.put("arabic", new CookingInfo("عربى", "ar", "arabic", "ar", true, false));
        langs.put("french", new CookingInfo("Français", "fr", "french", "fr", true, false));
        // German, Malay, Portuguese and Spanish pass their code with a "-*" suffix as the fourth
        // argument, while the other languages repeat the plain code.
        langs.put("german", new CookingInfo("Deutsche", "de", "german", "de-*", true, false));
        langs.put("hindi", new CookingInfo("हिंदी", "hi", "hindi", "hi", true, false));
        langs.put("italian", new CookingInfo("Italiano", "it", "italian", "it", true, false));
        langs.put("japanese", new CookingInfo("日本人", "ja", "japanese", "ja", true, false));
        langs.put("korean", new CookingInfo("한국어", "ko", "korean", "ko", true, false));
        langs.put("malay", new CookingInfo("Melayu", "ms", "malay", "ms-*", true, false));
        langs.put("portuguese", new CookingInfo("Português", "pt", "portuguese", "pt-*", true, false));
        langs.put("spanish", new CookingInfo("Español", "es", "spanish", "es-*", true, false));
        langs.put("swahili", new CookingInfo("Kiswahili", "sw", "swahili", "sw", true, false));
        // Any put on this wrapped map throws UnsupportedOperationException.
        languages = Collections.unmodifiableMap(langs);
    }

    /**
     * Resource key names for each language.
     *
     * Maps lowercase language name to resource key name ("language" + name).
     */
    public static final Map<String, String> languageResourceKeys;

    static {
        // Holds exactly the same 13 keys as languages, so a new language must be added to both
        // maps or a lookup here returns null.
        Map<String, String> keys = new HashMap<>();
        keys.put("english", "languageEnglish");
        keys.put("afrikaans", "languageAfrikaans");
        keys.put("arabic", "languageArabic");
        keys.put("french", "languageFrench");
        keys.put("german", "languageGerman");
        keys.put("hindi", "languageHindi");
        keys.put("italian", "languageItalian");
        keys.put("japanese", "languageJapanese");
        keys.put("korean", "languageKorean");
        keys.put("malay", "languageMalay");
        keys.put("portuguese", "languagePortuguese");
        keys.put("spanish", "languageSpanish");
        keys.put("swahili", "languageSwahili");

        languageResourceKeys = Collections.unmodifiableMap(keys);
    }
}
