/*
 * Checks OSManager's choice of Minecraft directory by setting os.name and user.home in turn:
 * Windows builds the path from APPDATA, Mac and Linux build it from user.home, and an unknown name
 * must throw "Unknown OS!". The finally block restores both properties, so later tests in the same
 * JVM see the real values.
 */
package Dorvirel.Installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class OSManagerTest {

	@Test
	public void findsTheMinecraftDirOfEachOS() {
		String os = System.getProperty("os.name");
		String home = System.getProperty("user.home");
		try {
			System.setProperty("user.home", "/home/player");
			System.setProperty("os.name", "Windows 10");
			assertEquals(System.getenv("APPDATA") + "/.minecraft/", new OSManager().getMinecraftDir());
			System.setProperty("os.name", "Mac OS X");
			assertEquals("/home/player/Library/Application Support/minecraft/", new OSManager().getMinecraftDir());
			System.setProperty("os.name", "Linux");
			assertEquals("/home/player/.minecraft/", new OSManager().getMinecraftDir());
			System.setProperty("os.name", "Plan 9");
			try {
				new OSManager().getMinecraftDir();
				fail("no Minecraft directory for an unknown OS");
			} catch (RuntimeException e) {
				assertEquals("Unknown OS!", e.getMessage());
			}
		} finally {
			System.setProperty("os.name", os);
			System.setProperty("user.home", home);
		}
	}
}
