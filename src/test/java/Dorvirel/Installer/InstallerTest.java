/*
 * Drives the installer end to end: start builds a small game jar under a temporary user.home,
 * packs two archives into a folder served by ModHost on port 8765, waits until that port accepts
 * connections and then opens the window once through Main.main. All tests share that window, the
 * jar and the static flags, so they run in name order: t3 installs into the jar, t5 forces the
 * installing flag and clears it again, and t6 moves the jar away and back. mouse delivers
 * synthetic events on the Swing event thread and waits until they are handled.
 */
package Dorvirel.Installer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
* Runs the installer as Main joins it, on a game jar in a temporary user.home and on the archives of
* src/test/resources/downloads.txt, served by the stand-in host stubs/ModHost.java on port 8765.
*/
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class InstallerTest {

	static File jar;
	static Process host;

	@BeforeClass
	public static void start() throws Exception {
		File home = Files.createTempDirectory("home").toFile();
		// Set before Main runs, so on Linux, where OSManager puts .minecraft directly under
		// user.home, the installer finds the jar built below instead of a real game.
		System.setProperty("user.home", home.getPath());
		jar = new File(home, ".minecraft/bin/minecraft.jar");
		jar.getParentFile().mkdirs();
		Manifest manifest = new Manifest();
		manifest.getMainAttributes().putValue("Manifest-Version", "1.0");
		// The manifest gives the jar a META-INF/ entry, which t3 expects the install to drop.
		write(new JarOutputStream(new FileOutputStream(jar), manifest), "a.class", "game a", "b.class", "game b");
		File folder = Files.createTempDirectory("host").toFile();
		// b.class also exists in the game jar, so t3 can see an archive entry replace the game's.
		write(new ZipOutputStream(new FileOutputStream(new File(folder, "Dorvirel.zip"))), "b.class", "mod b", "mod.class", "mod");
		write(new ZipOutputStream(new FileOutputStream(new File(folder, "Extra.zip"))), "extra.class", "extra");
		// The host runs as a separate java process from its source file; its stdout is discarded,
		// while its errors still reach the test log.
		host = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/ModHost.java", "8765", folder.getPath()).redirectOutput(ProcessBuilder.Redirect.DISCARD).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		// Polls up to 301 times, 100 ms apart (about 30 s), and rethrows the last connection
		// failure if the host never comes up.
		for (int i = 0;; i++) {
			try (Socket s = new Socket("localhost", 8765)) {
				break;
			} catch (Exception e) {
				if (i == 300) throw e;
				Thread.sleep(100);
			}
		}
		Main.main(new String[0]);
		// An empty task run and waited for on the event thread lets any window setup that Main
		// queued finish before the first test.
		SwingUtilities.invokeAndWait(() -> {});
	}

	@AfterClass
	public static void stop() {
		host.destroy();
	}

	/**
	 * Takes alternating entry names and texts, so an odd count fails at i + 1; closing the stream
	 * finishes the archive.
	 */
	static void write(ZipOutputStream zip, String... namesAndTexts) throws Exception {
		for (int i = 0; i < namesAndTexts.length; i += 2) {
			zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
			zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		zip.close();
	}

	static void mouse(int id) throws Exception {
		// Fires a left-button event at (10, 10) inside the Install label, and invokeAndWait
		// returns only after its listeners have run.
		SwingUtilities.invokeAndWait(() -> fuckingGUI.Install.dispatchEvent(
			new MouseEvent(fuckingGUI.Install, id, System.currentTimeMillis(), 0, 10, 10, 1, false, MouseEvent.BUTTON1)));
	}

	@Test
	public void t1_mainOpensTheWindow() {
		assertTrue(Main.f.isVisible());
		assertEquals("Dorvirel Installer", Main.f.getTitle());
		assertEquals(new Dimension(406, 426), Main.f.getSize());
		for (Component c : new Component[] {fuckingGUI.picBack, fuckingGUI.logoBack, fuckingGUI.Install, fuckingGUI.Load, fuckingGUI.Filename}) {
			assertTrue(SwingUtilities.isDescendingFrom(c, Main.f));
		}
		assertEquals("Install", fuckingGUI.Install.getText());
		assertEquals("Press install to begin.", fuckingGUI.Filename.getText());
	}

	@Test
	public void t2_hoverAndLeaveSetTheIcons() throws Exception {
		mouse(MouseEvent.MOUSE_ENTERED);
		assertSame(fuckingGUI.butdown, fuckingGUI.Install.getIcon());
		mouse(MouseEvent.MOUSE_EXITED);
		assertSame(fuckingGUI.butup, fuckingGUI.Install.getIcon());
	}

	@Test
	public void t3_pressInstallsTheListedArchivesIntoTheGameJar() throws Exception {
		mouse(MouseEvent.MOUSE_PRESSED);
		assertSame(fuckingGUI.butoff, fuckingGUI.Install.getIcon());
		// The install runs off the event thread, so this waits up to about 30 s for the success
		// text.
		for (int i = 0; i < 300 && !fuckingGUI.Filename.getText().equals("Dorvirel has been installed!"); i++) {
			Thread.sleep(100);
		}
		assertEquals("Dorvirel has been installed!", fuckingGUI.Filename.getText());
		assertFalse(fuckingGUI.installing);
		Map<String, String> entries = new HashMap<>();
		try (ZipFile zip = new ZipFile(jar)) {
			for (ZipEntry e : Collections.list(zip.entries())) {
				entries.put(e.getName(), new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		// the game's META-INF/ is dropped, an archive's entry replaces the game's, the game's others stay;
		// the Mediafire line's archive is installed too, and the # line is skipped, or the install would fail
		Map<String, String> expected = new HashMap<>();
		expected.put("a.class", "game a");
		expected.put("b.class", "mod b");
		expected.put("mod.class", "mod");
		expected.put("extra.class", "extra");
		assertEquals(expected, entries);
	}

	@Test
	public void t4_mediafireLineResolvesToTheDirectLinkOfItsPage() {
		Installation is = new Installation("tmp/Extra.zip", jar.getPath(), fuckingGUI.Filename, fuckingGUI.Load);
		// ModHost's page names Extra.zip five times before its link, so only the text up to the
		// sixth ".zip" is the href.
		assertEquals("http://localhost:8765/Extra.zip", is.stripMediafire("http://localhost:8765/mediafire.com/Extra.zip"));
		// a name holding "zip" not after a dot must not count as a ".zip"
		assertEquals("http://localhost:8765/Unzip.zip", is.stripMediafire("http://localhost:8765/mediafire.com/Unzip.zip"));
	}

	@Test
	public void t5_pressWhileInstallingStartsNothing() throws Exception {
		Icon before = fuckingGUI.Install.getIcon();
		// Setting the flag makes the label behave as if an install were running, without one
		// starting; finally clears it so t6 can press again.
		fuckingGUI.installing = true;
		try {
			mouse(MouseEvent.MOUSE_ENTERED);
			mouse(MouseEvent.MOUSE_PRESSED);
			assertSame(before, fuckingGUI.Install.getIcon());
		} finally {
			fuckingGUI.installing = false;
		}
	}

	@Test
	public void t6_failedInstallShowsTheErrorAndFreesTheButton() throws Exception {
		File moved = new File(jar.getPath() + ".moved");
		// With the jar gone, the install fails.
		assertTrue(jar.renameTo(moved));
		try {
			mouse(MouseEvent.MOUSE_PRESSED);
			for (int i = 0; i < 300 && fuckingGUI.installing; i++) {
				Thread.sleep(100);
			}
			// Runs after the flag clears, so that label updates already queued on the event thread
			// are applied before the checks.
			SwingUtilities.invokeAndWait(() -> {});
			assertFalse(fuckingGUI.installing);
			assertTrue(fuckingGUI.Filename.getText().startsWith("Installation failed: "));
			assertSame(fuckingGUI.butup, fuckingGUI.Install.getIcon());
		} finally {
			moved.renameTo(jar);
		}
	}
}
