/*
 * Builds a Soundex-style key: it lowercases the word, drops every character outside a to z, keeps
 * the first letter, removes vowels together with y, h and w from the rest, replaces consonants
 * with the number of their group, 1 to 6, and keeps at most three digits. Example: "Robert" gives
 * first letter "r", the rest "obert" becomes "brt", then "163", and the result is "r163".
 */
package cc.seltavik.com.chefchili.utils;

public class SoundexUtils {
    private static String[] vowels = {"a","e","i","o","u", "y", "h", "w"};
    private static String[][] codeGroups = {
            {"b", "f", "p", "v"},
            {"c", "g", "j", "k", "q", "s", "x", "z"},
            {"d", "t"},
            {"l"},
            {"m", "n"},
            {"r"},
    };

    public static String encode(String word)
    {

        String allowedWord = word.toLowerCase();
        word = allowedWord;
        for (int i = 0; i < allowedWord.length(); i++) {
            // Only char codes 97 to 122 (a to z) survive, so digits, spaces, punctuation and
            // accented letters are removed.
            if(  allowedWord.charAt(i) > 122 || allowedWord.charAt(i) < 97 ){
                word = word.replace(allowedWord.charAt(i)+"" , "");
            }
        }

        if("".equalsIgnoreCase(word)){
            return "";
        }
        String firstChar = word.substring(0,1);
        String sndx = word.substring(1, word.length());
        for(String v : vowels) {
            sndx = sndx.replace(v, "");
        }
        for (int charIndex = 0; charIndex < sndx.toCharArray().length; charIndex++)
        {
            for (int group = 0; group < 6; group++)
            {
                for (int inGroup = 0; inGroup < codeGroups[group].length; inGroup++)
                {
                    if ((sndx.charAt(charIndex) + "").equalsIgnoreCase(codeGroups[group][inGroup]))
                    {
                        for (String c : codeGroups[group]) {
                            if (charIndex + 1 < sndx.length() && c.equalsIgnoreCase(sndx.charAt(charIndex + 1) + "")) {
                                sndx = sndx.replaceFirst(c, "");
                                inGroup = -1;
                            }
                        }
                        sndx = sndx.replaceFirst(sndx.charAt(charIndex) + "", group+1 + "");
                    }
                }
            }
        }

        // Codes are not padded with zeros, so "Lee" returns just "l", and the first letter stays a
        // lowercase letter.
        return firstChar + (sndx.length() >= 3 ? sndx.substring(0, 3) : sndx);
    }
}
