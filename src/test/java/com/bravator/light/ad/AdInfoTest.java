/*
 * Checks how AdInfo splits "fileurl" on ';' into the file name and key, and reads pkg, versioname
 * and showimage from the JSON.
 */
package com.bravator.light.ad;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

/** The file url's parts: two give the name only, three and four the name and the key. */
public class AdInfoTest {

    private static AdInfo ad(String fileurl) {
        // Builds the JSON with fixed pkg, versioname and showimage values, so only fileurl changes
        // between cases.
        return new AdInfo("{\"pkg\":\"com.demo.x\",\"versioname\":\"2.0\",\"showimage\":[\"a.png\",\"b.png\"],"
                + "\"fileurl\":\"" + fileurl + "\"}");
    }

    @Test
    public void fileUrlPartsGiveNameAndKey() {
        // With two parts the url is the second part and the key is empty.
        AdInfo two = ad("adfile:7;http://h/7.apk");
        assertEquals("http://h/7.apk", two.getFileName());
        assertEquals("", two.getFileKey());
        AdInfo three = ad("adfile:7;http://h/7.apk;key7");
        assertEquals("http://h/7.apk", three.getFileName());
        assertEquals("key7", three.getFileKey());
        assertEquals("com.demo.x", three.getPackageName());
        assertEquals("2.0", three.getVersionName());
        assertEquals(Arrays.asList("a.png", "b.png"), three.getShowImages());
        // With four parts the url is the third part and the key the fourth, giving the same result
        // as the three-part form.
        AdInfo four = ad("adfile:7;com.demo.x;http://h/7.apk;key7");
        assertEquals("http://h/7.apk", four.getFileName());
        assertEquals("key7", four.getFileKey());
    }
}
