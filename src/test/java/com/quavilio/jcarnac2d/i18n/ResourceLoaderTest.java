/*
 * Scans every .java file under src/main/java for literal keys passed to getString and checks that
 * ResourceLoader returns a text for each. It collects all missing keys so that one failure lists
 * them all.
 */
package com.quavilio.jcarnac2d.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.MissingResourceException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * The message bundle read by ResourceLoader: every key the sources pass to it has a text.
 */
public class ResourceLoaderTest
{
	/** A key literal passed to ResourceLoader.getString, possibly split over lines. */
	private static final Pattern	KEY	= Pattern.compile("\\.\\s*getString\\s*\\(\\s*\"(@[^\"]*)\"");

	@Test
	public void everyKeyInTheSourcesHasAText() throws IOException
	{
		List<String> keys = new ArrayList<>();
		// The path is relative to the working directory. The try block closes the directory
		// stream.
		try (Stream<Path> files = Files.walk(Paths.get("src/main/java")))
		{
			// The cast turns the filtered stream into an Iterable so it can drive a for-each loop.
			for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".java"))::iterator)
			{
				Matcher m = KEY.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
				while (m.find()) keys.add(m.group(1));
			}
		}
		// This guard fails the test when the walk or the pattern finds almost nothing, which would
		// otherwise pass without checking anything.
		assertTrue("no keys found under src/main/java", keys.size() > 100);
		List<String> missing = new ArrayList<>();
		for (String key : keys)
		{
			try
			{
				ResourceLoader.getString(key);
			}
			catch (MissingResourceException e)
			{
				missing.add(key);
			}
		}
		// Comparing against an empty list makes the failure message print the missing keys.
		assertEquals("keys without a text in jcarnac2d.properties", new ArrayList<String>(), missing);
	}

}
