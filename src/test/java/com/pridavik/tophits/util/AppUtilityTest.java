/*
 * Checks AppUtility's unescaping, URL check and empty checks on plain and edge input.
 */
package com.pridavik.tophits.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilityTest {

	@Test
	public void unescapesTheSiteEscapes() {
		// &amp;lt; ends as &lt;, not <, because &amp; is replaced after the others.
		assertEquals("a & b <c> \"d\" 'e' &lt;", AppUtility.unescapeXMLChars("a &amp; b &lt;c&gt; &quot;d&quot; &#39;e&#39; &amp;lt;"));
		assertNull(AppUtility.unescapeXMLChars(null));
	}

	@Test
	public void onlyHttpUrlsAreValid() {
		assertTrue(AppUtility.isValidUrl("http://127.0.0.1/img/thumb.png"));
		assertTrue(AppUtility.isValidUrl("https://i.example.com/a.jpg"));
		// The site's thumbnail words, empty, null and ftp all fail.
		for (String word : new String[] {"self", "default", "nsfw", "", null, "ftp://x/y"}) {
			assertFalse(word, AppUtility.isValidUrl(word));
		}
		assertTrue(AppUtility.isEmpty(null) && AppUtility.isEmpty("") && AppUtility.isNotEmpty("x"));
	}
}
