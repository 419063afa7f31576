package com.minetec.shooty;

//misc setting for the application
public class GameSettings {

	//is this running on a g1 or a g1 menatility phone?
	public static boolean isG1 = false;
	
}
