package Dorvirel.Installer;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/***
* Main class initializes JFrame and fuckingGUI /n
* All your Main objects are input here
*/
public class Main {
	
	public static JFrame f = new JFrame();
	public static OSManager osm = new OSManager();
	
	public static void main(String[] args) {
		f.setContentPane(new JLabel());
		SwingUtilities.invokeLater(new Runnable()
	    {
	      public void run() 
	      {
	    	  new fuckingGUI();
	      }
	   });
		f.setResizable(false);
		f.setSize(406, 426);
		f.setVisible(true);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setLocationRelativeTo(null);
		f.setTitle("Dorvirel Installer");
	}

}
