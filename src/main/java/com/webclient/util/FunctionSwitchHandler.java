package com.webclient.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

/**
 * The client's function switches, read from functionswitch.properties on the class path.
 * An absent switch reads as 0 or false.
 */
public class FunctionSwitchHandler
{
	private static final Properties m_switches = new Properties();
	
	static
	{
		try (InputStream in = FunctionSwitchHandler.class.getResourceAsStream("/functionswitch.properties"))
		{
			m_switches.load(in);
		}
		catch (IOException ex)
		{
			throw new UncheckedIOException(ex);
		}
	}
	
	public static int getSwitchValueAsInt(String name)
	{
		return Integer.parseInt(m_switches.getProperty(name, "0").trim());
	}
	
	public static boolean getSwitchValueAsBool(String name)
	{
		return Boolean.parseBoolean(m_switches.getProperty(name, "false").trim());
	}
}
