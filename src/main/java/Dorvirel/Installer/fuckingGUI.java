/*
 * Builds the installer window. It scales the button images and logo to fixed sizes, places a
 * progress bar, status text, the Install label and a background on a bordered 400x400 label, then
 * adds that label to the shared frame in Main. Pressing Install while no install is running starts
 * an Installation on a new thread, passing it the static Filename label and Load bar so the worker
 * can report its progress. The static installing flag blocks further presses and hover icon swaps
 * until the worker clears it and restores the up icon. Main.f must already exist when the
 * constructor runs.
 */
package Dorvirel.Installer;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/***
* This is the class that handles your entire GUI, buttons, labels and all
*/
public class fuckingGUI implements ActionListener{

	public static JLabel ReqLabel = new JLabel();
	public static JLabel InfoLabel = new JLabel();
	public static JLabel ActionLabel = new JLabel();
	public static JLabel Install = new JLabel("Install");
	public static JButton Resources = new JButton("Download Resources");
	public static JProgressBar Load = new JProgressBar();
	public static JLabel logoBack;
	public static JLabel picBack;
	/**
	 * These three icons load from classpath resources when the class loads; the constructor then
	 * replaces each one with a 140x40 scaled copy that matches the Install label's size.
	 */
	public static ImageIcon butup = new ImageIcon(fuckingGUI.class.getResource("/Button.png"));
	public static ImageIcon butdown = new ImageIcon(fuckingGUI.class.getResource("/Selected.png"));
	public static ImageIcon butoff = new ImageIcon(fuckingGUI.class.getResource("/Pressed.png"));
	/**
	 * Set to true on the event thread when Install is pressed, and set back to false by the
	 * Installation worker on both success and failure.
	 */
	public static boolean installing = false;
	public static JLabel Filename = new JLabel();
	
	/**
	* Constructor to initialize all of the components of the GUI
	*/
	public fuckingGUI() {
		// Drawing the source image into a 140x40 ARGB buffer scales it and keeps its transparency.
		BufferedImage butupImage = new BufferedImage(140, 40, BufferedImage.TYPE_INT_ARGB);
		butupImage.getGraphics().drawImage(butup.getImage(), 0, 0, 140, 40, null);
		butup = new ImageIcon(butupImage);
		BufferedImage butdownImage = new BufferedImage(140, 40, BufferedImage.TYPE_INT_ARGB);
		butdownImage.getGraphics().drawImage(butdown.getImage(), 0, 0, 140, 40, null);
		butdown = new ImageIcon(butdownImage);
		BufferedImage butoffImage = new BufferedImage(140, 40, BufferedImage.TYPE_INT_ARGB);
		butoffImage.getGraphics().drawImage(butoff.getImage(), 0, 0, 140, 40, null);
		butoff = new ImageIcon(butoffImage);
		InfoLabel.setSize(400, 400);
		InfoLabel.setLocation(0, 0);
		InfoLabel.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		ImageIcon logo = new ImageIcon(fuckingGUI.class.getResource("/Tropi.png"));
		BufferedImage logoImage = new BufferedImage(265, 60, BufferedImage.TYPE_INT_ARGB);
		logoImage.getGraphics().drawImage(logo.getImage(), 0, 0, 265, 60, null);
		logo = new ImageIcon (logoImage);
		logoBack = new JLabel(logo);
		logoBack.setSize(265, 60);
		logoBack.setLocation(2, 330);
		ImageIcon pic = new ImageIcon(fuckingGUI.class.getResource("/bg.jpg"));
		picBack = new JLabel(pic);
		picBack.setLocation(0, 0);
		picBack.setSize(400, 400);
		Install.setSize(140, 40);
		Install.setLocation(250, 340);
		Install.setIcon(butup);
		Install.setText("Install");
		Install.setForeground(Color.white);
		Install.setHorizontalTextPosition(JLabel.CENTER);
		Install.setBackground(Color.white);
		// If the font resource fails to load or parse, the stack trace is printed and the label
		// keeps its default font.
		try {Install.setFont(Font.createFont(Font.TRUETYPE_FONT, this.getClass().getResourceAsStream("/VolterGoldfish.ttf")).deriveFont(18f));}catch(Exception e) {e.printStackTrace();}
		Install.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent me) {
				if(!installing) {
					// The jar path is the Minecraft directory plus bin/minecraft.jar, for example
					// ~/.minecraft/bin/minecraft.jar on Linux; on an unknown OS, getMinecraftDir
					// throws before any thread starts.
					Installation is = new Installation("tmp/Dorvirel.zip", Main.osm.getMinecraftDir() + "bin/minecraft.jar", Filename, Load);
					Thread t = new Thread(is);
					t.start();
					installing = true;
					Install.setIcon(butoff);
				}
			}
			// Hover swaps happen only when idle, so the pressed icon stays in place for the whole
			// install.
			public void mouseExited(MouseEvent me) {
				if (!installing) {
					Install.setIcon(butup);
				}
			}
			public void mouseEntered(MouseEvent me) {
				if (!installing) {
					Install.setIcon(butdown);
				}		
			}
		});
		Resources.setSize(160, 40);
		Resources.setLocation(20, 50);
		Resources.addActionListener(this);
		Filename.setText("Press install to begin.");
		Filename.setSize(300, 16);
		Filename.setLocation(50, 84);
		Load.setSize(250, 10);
		Load.setLocation(50, 100);
		Load.setMaximum(100);
		Load.setMinimum(0);
		// JLabel has no layout manager by default, so each child's setSize and setLocation are
		// used as given. Children added earlier paint on top, which puts picBack, added last,
		// behind everything else.
		InfoLabel.add(Load);
		InfoLabel.add(Filename);
		InfoLabel.add(Install);
		InfoLabel.add(logoBack);
		InfoLabel.add(picBack);
		Main.f.getContentPane().add(InfoLabel);
	}
	
	
	public void actionPerformed(ActionEvent e) {
		/* This does nothing */
	}
	
}
