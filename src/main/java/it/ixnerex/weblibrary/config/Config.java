/*
 * Loads key-value settings from a properties file and looks them up by key. A failure to open or
 * read the file becomes a RuntimeException.
 */
package it.ixnerex.weblibrary.config;

import java.io.FileInputStream;
import java.util.Properties;

public class Config {
	
	protected Properties cfg = new Properties();
	
	public Config()
		throws Exception
	{
		// The default path is relative, so it is resolved against the process working directory.
		this("config.properties");
	}
	
	public Config(String aPath)
		throws Exception
	{
		try (FileInputStream in = new FileInputStream(aPath))
		{
			cfg.load(in);
		}
		catch (Exception e)
		{
			throw new RuntimeException("File di configurazione " + aPath + " non trovato");
		}
	}
	
	public String getProperty(String aProp)
		throws Exception
	{
		// A missing key throws at once instead of returning null.
		if (cfg.getProperty(aProp) == null)
			throw new RuntimeException(aProp + ": manca voce di configurazione");
		return cfg.getProperty(aProp);
	}

	public Properties getProperties()
		throws Exception
	{
		// Returns the internal Properties object itself, so changes to it affect later lookups.
		return cfg;
	}
}
