package Dorvirel.Installer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/***
* Installation class /n
* Downloads Dorvirel files and installs into Minecraft.jar
*/
public class Installation implements Runnable{

	File zipFile;
	File zipOut;
	String modPath;
	String jarPath;
	JLabel out;
	JProgressBar prog;
	public Installation(String modArchive, String jar, JLabel filename, JProgressBar bar) {
		modPath = modArchive;
		jarPath = jar;
		out = filename;
		prog = bar;
	}
	
	public void run() {
		try {
			out.setText("Copying Minecraft.jar");
			zipFile = new File(jarPath);
			zipOut = new File(jarPath + ".bak");
			ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFile));
			JarOutputStream zos = new JarOutputStream(new FileOutputStream(zipOut));
			ZipEntry ze = null;
			ZipFile zf = new ZipFile(jarPath);
			float counting = 0;
			int size = zf.size();
			zf.close();
			DecimalFormat df = new DecimalFormat();
			df.setMinimumFractionDigits(0);
			df.setMaximumFractionDigits(0);
			InputStream in = Installation.class.getResourceAsStream("/downloads.txt");
			BufferedReader r = new BufferedReader(new InputStreamReader(in));
			String line = "";
			while((line=r.readLine())!=null) {
				System.out.println(line);
				if (!line.startsWith("#")) {
					prog.setValue(0);
					String dl = "";
					if (line.contains("mediafire.com")) {
						dl = downloadFile(stripMediafire(line));
					}else {
						dl = downloadFile(line);
					}
					inject(dl, zis, ze, zos);
					zos.flush();
				}
			}
			ZipEntry je;
			while((je = zis.getNextEntry())!=null) {
				counting++;
				String decimal = df.format((counting / size)*100);
				prog.setValue(Integer.parseInt(decimal));
				out.setText("Copying Minecraft.jar ("+decimal+"%): "+je.getName());
				out.repaint();
				if (!je.getName().startsWith("META-INF/")) {
					try {
						JarEntry jarEntry = new JarEntry(je.getName());
						zos.putNextEntry(jarEntry);
						byte[] buffer = new byte[1024];
						int bytesRead;
						while ((bytesRead = zis.read(buffer)) > 0) {
							zos.write(buffer, 0, bytesRead);
						}
					}catch(Exception err) {
						err.printStackTrace();
					}
				}
			}
			zos.flush();
			zis.close();
			zos.finish();
			zos.close();
			if (!zipFile.delete() || !zipOut.renameTo(zipFile)) {
				throw new IOException("Could not replace " + zipFile + " with " + zipOut);
			}
			out.setText("Dorvirel has been installed!");
			fuckingGUI.installing = false;
			fuckingGUI.Install.setIcon(fuckingGUI.butup);
		}catch(final Exception err) {
			err.printStackTrace();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					out.setText("Installation failed: " + err.getMessage());
					fuckingGUI.installing = false;
					fuckingGUI.Install.setIcon(fuckingGUI.butup);
				}
			});
		}
	}
	
	/**
	* Method to strip a file's direct download from it's Mediafire URL
	* @param url The Mediafire URL of the file
	* @return Returns the URL of the file's direct download
	*/
	public String stripMediafire(String url) {
		String[] pageParts = getSource(url).split("\\.zip");
		if (pageParts.length < 6) {
			throw new IllegalStateException("No download link in " + url);
		}
		String[] linkParts = pageParts[5].split("\"");
		return linkParts[linkParts.length-1] + ".zip";
	}
	
	/**
	* Method to retrieve the source of a website
	* @param urlToRead the Website you wish to retrieve the source from
	* @return the source of the webpage
	*/
	public String getSource(String urlToRead) {
		  String result = "";
		  try {
		   URL url = new URL(urlToRead);
		   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		   conn.setRequestMethod("GET");
		   BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		   String line;
		   while ((line = rd.readLine()) != null) {result += line;}
		   rd.close();
		  } catch (Exception e) {e.printStackTrace();}
		  return result;
		}
	
	/**
	* Method to handle downloading files
	* @param url The URL of the file you wish to download
	* @return the path of the downloaded file
	* @throws Exception if the download or writing fails
	*/
	public String downloadFile(String url) throws Exception {
		String name = url.split("/")[url.split("/").length-1];
		URL fileUrl = new URL(url);
		fileUrl.openConnection();
		InputStream reader = fileUrl.openStream();
		System.out.println("Outputting to tmp/"+name);
		out.setText("Downloading "+ name);
		new File("tmp/").mkdir();
		new File("tmp/",name).createNewFile();
		FileOutputStream writer = new FileOutputStream("tmp/"+name);
		byte[] buffer = new byte[1024];
		int bytesRead = 0;
		prog.setVisible(false);
		while ((bytesRead = reader.read(buffer)) > 0) {writer.write(buffer, 0, bytesRead);buffer = new byte[1024];}
		prog.setVisible(true);
		writer.close();
		reader.close();
		return "tmp/"+name;
	}
	
	/**
	* Method to handle injecting zip files into Jar files
	* @param file The archive you wish to inject
	* @param zis Stream variable, replaced by a stream over the archive
	* @param ze Entry variable used while reading the archive
	* @param zos The jar stream the entries are written to
	* @throws Exception if reading the archive fails
	*/
	public void inject(String file, ZipInputStream zis, ZipEntry ze, JarOutputStream zos)throws Exception {
		ZipFile zf = new ZipFile(file);
		float counting = 0;
		int size = zf.size();
		zf.close();
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(0);
		df.setMaximumFractionDigits(0);
		zis = new ZipInputStream(new FileInputStream(file));
		while ((ze = zis.getNextEntry())!=null) {
			counting++;
			String decimal = df.format((counting / size)*100);
			prog.setValue(Integer.parseInt(decimal));
			System.out.println(ze.getName());
			out.setText("Installing "+file.split("/")[file.split("/").length-1]+" ("+decimal+"%): "+ze.getName());
			try {
				JarEntry jarEntry = new JarEntry(ze.getName());
				zos.putNextEntry(jarEntry);
				byte[] buffer = new byte[1024];
				int bytesRead;
				while ((bytesRead = zis.read(buffer)) > 0) {
					zos.write(buffer, 0, bytesRead);
				}
			}catch(ZipException e) {
				System.out.println("INJECT");
				e.printStackTrace();
			}
		}
		zis.close();
	}
}
