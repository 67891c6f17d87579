/*
 * Supplies a single fixed encoded text, joined from string literals, that callers read through one
 * static method; the same value comes back on every call.
 */
package app.common.util;

public class EncodedStrings {
    public static String getEncodedValue() {
        return "ckeVBWUNJ2NLstT1ocrr8gzEI4aBcmI23SVdO/08YBF0wwXWyhSgSm+m7dgcs57tAeNAuGMW4St57NlMCgh0i1" +
                "mtW48p3Yw6w+CP/w3uJfXIKZ8HFnHUvK4VYHtb7pZiiCadv4cOnGjSwI5SNoe85YVTylephvU2+JwvMPLh0TsdzpgkJqg" +
                "aEcdhLlkyVK1tPLQZHUhyZ2A+lJmZkCwa9XSHes9QhMi8jmZyOzvwIfJVy89IGgPWr3Vcw3rZASeA3cfFDnBVjULavXUP" +
                "fKeHqJUyE/Z8/Vg56ZbjlKLtuYlQXaZdD9SMZc9t28Dl/wVzC4SA5izwZvTxcwijV4mmfA==";
    }
}
