/*
 * Handles an uncaught exception by asking the user whether to save, writing the stack trace to
 * loligo_error.log in UTF-8, then opening the save chooser on yes and exiting with status 1.
 */
package util;

import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import javax.swing.JOptionPane;

import pr.Save;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler{
	@Override
	public void uncaughtException(Thread t,Throwable e){
		// The dialog is shown before logging.
		int option=JOptionPane.showConfirmDialog(null,"Loligo crashed for some reason.. save before exit?","Loligo crashed",JOptionPane.YES_NO_OPTION);
		try{
			PrintWriter writer=new PrintWriter("loligo_error.log","UTF-8");
			e.printStackTrace(writer);
			writer.close();
		}catch(FileNotFoundException e1){
			e1.printStackTrace();
		}catch(UnsupportedEncodingException e1){
			e1.printStackTrace();
		}
		// This runs after logging, so the trace is written before any save attempt.
		if(option==JOptionPane.YES_OPTION) Save.fileChooser();
		System.exit(1);
	}
}
