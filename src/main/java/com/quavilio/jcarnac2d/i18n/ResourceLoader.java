/*
 * Holds one shared message bundle, looked up under this class's package name plus a fixed base
 * name. getString loads it for the default locale on first use. setLocale reloads it and retries
 * en_US when the lookup fails. setBundle swaps in any bundle directly.
 */
package com.quavilio.jcarnac2d.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class ResourceLoader
{
	private static ResourceBundle	_message	= null;

	private static final String		_fileName	= "jcarnac2d";

	public static void setBundle(ResourceBundle messages)
	{
		_message = messages;
	}

	public static ResourceBundle setLocale(Locale locale)
	{
		String name = "com.quavilio.jcarnac2d.i18n.jcarnac2d";
		try
		{
			ResourceLoader rl = new ResourceLoader();
			name = rl.getClass().getPackage().getName() + "." + _fileName;
		}
		catch (Exception ee)
		{
			name = "com.quavilio.jcarnac2d.i18n.jcarnac2d";
		}
		try
		{
			_message = ResourceBundle.getBundle(name, locale);
		}
		catch (MissingResourceException e)
		{
			// If en_US is missing too, the MissingResourceException reaches the caller.
			_message = ResourceBundle.getBundle(name, new Locale("en", "US"));
		}
		return _message;
	}

	public static String getString(String id)
	{
		if (_message == null) _message = setLocale(Locale.getDefault());
		return _message.getString(id);
	}

}
