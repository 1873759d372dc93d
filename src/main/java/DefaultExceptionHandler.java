/*
 * Reports uncaught exceptions to the user. A yes/no error dialog over the parent window names the
 * exception, and answering yes passes it to PrintStackTrace.message for the full details.
 */
import javax.swing.JOptionPane;

/**
 * Handles uncaught exceptions by giving a message dialog
 */
public class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler{
	FractalGenerator parent;
	
	
	public DefaultExceptionHandler(FractalGenerator parent){
		this.parent = parent;
	}
	
	public void uncaughtException(Thread t, Throwable e){
		String message = "An uncaught exception (runtime error) has occurred:  " + e.toString() + ".\nWould you like to see a detailed description of the error?";
		int ans = JOptionPane.showConfirmDialog(parent, message, "Exception (Runtime Error) Occurred", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
		
		if(ans == JOptionPane.YES_OPTION){
			PrintStackTrace.message(parent, e);
		}
	}
}
