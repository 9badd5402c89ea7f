/*
 * Loads the archive configuration from a JSON file named by the Shark property
 * DODAWANIE_DOKUMENTOW_ARCH_CONFIG and caches it in a static field. The first odczytajConfig call
 * reads the file as UTF-8, strips tabs and newlines, parses it with Gson into
 * DodanieDoArchiwumConfig and stores the result; later calls return that object without reading
 * the file again.
 */
package com.talrarex.util.extension.P0063.config;

import com.google.gson.Gson;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.enhydra.shark.Shark;

public class Configuration 
{
	/**
	 * The path is resolved once, when the class is initialised.
	 */
	private static final String _conf_path = Shark.getInstance().getProperties().getProperty("DODAWANIE_DOKUMENTOW_ARCH_CONFIG");
	private static DodanieDoArchiwumConfig _config = null;
    
	private static DodanieDoArchiwumConfig getConfig()
	{
		return _config;
	}
	
	private static void setConfig(DodanieDoArchiwumConfig config)
	{
		_config = config;
	}
	
    public static  DodanieDoArchiwumConfig odczytajConfig() throws Exception
    {
    	//wyciągnij config jeśli istnieje
    	if(getConfig() != null)
    	{
    		return getConfig();
    	}
    	
        Gson gson = new Gson();        
        File config_file = new File(_conf_path);
        
        // A missing file throws, and the cache stays null, so the next call tries to read the file
        // again.
        if(!config_file.exists())
            throw new Exception("Brak pliku konfiguracyjnego.");
 
        String file_content = FileUtils.readFileToString(config_file, "UTF-8");

        //usuń znaki specjalne by ładnie wczytać config
        file_content = file_content.replace("\t", "");
        // Only tab and line-feed characters are removed; carriage returns stay in the text.
        file_content = file_content.replace("\n", "");
        
        //pobierz i parsuj obiekt
        DodanieDoArchiwumConfig config = gson.fromJson(file_content, DodanieDoArchiwumConfig.class);
        
        //zapamiętaj config
        setConfig(config);       
        
        return getConfig();
    }   
}
