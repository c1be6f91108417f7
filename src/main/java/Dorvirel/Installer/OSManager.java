package Dorvirel.Installer;

/***
* OS handling class /n
* Finds the OS it's being run on and directs the user to their Minecraft directory
*/
public class OSManager {

	int category;
	
	public OSManager() {
		String os = System.getProperty("os.name").toLowerCase ();
		if (os.startsWith ("win")) {
			category = 1;
		}
		else if (os.startsWith ("mac")) {
			category = 2;
		}
		else if (os.contains ("nix") || os.contains ("nux")) {
			category = 3;
		}
		else if (os.contains("solaris")){
	        category = 3;
	    }
	}

	public boolean equals(OSManager OSM) {if (category == OSM.category) {return true;} else {return false;}}
	public boolean isWindows() {if (category == 1) {return true;} else {return false;}}
	public boolean isMac() {if (category == 2) {return true;} else {return false;}}
	public boolean isLinux() {if (category == 3) {return true;} else {return false;}}
	
	/**
	* Method to get the user's Minecraft directory
	* @return A string consisting of the Minecraft directory path
	*/
	public String getMinecraftDir() {
		if (isMac()) {
			return System.getProperty("user.home") + "/Library/Application Support/minecraft/";
		}else if (isLinux()) {
			return System.getProperty("user.home") + "/.minecraft/";
		}else if (isWindows()){
			return System.getenv("APPDATA")+"/.minecraft/";
		}else {
			throw new RuntimeException("Unknown OS!");
		}
	}
	
}
