/*
 * Checks that SoundexUtils.encode gives the standard Soundex code in lower case (r163 for Robert),
 * the same code for common misspellings, and an empty code when the input has no letters.
 */
package cc.seltavik.com.chefchili.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SoundexUtilsTest {

    @Test
    public void spellingSlipsShareTheCodeOfTheRightWord() {
        assertEquals("r163", SoundexUtils.encode("Robert"));
        assertEquals(SoundexUtils.encode("paneer"), SoundexUtils.encode("panir"));
        assertEquals(SoundexUtils.encode("tomato"), SoundexUtils.encode("tomatoe"));
    }

    @Test
    public void wordWithoutLettersHasNoCode() {
        assertEquals("", SoundexUtils.encode("12 !"));
    }
}
