package gui;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * general sender class that contains a reference to a {@link gui.GuiReceiver}
 * @param <T> type of value
 * @see gui.GuiReceiver
 */
public class GuiSenderObject<T> implements GuiSender<T>, Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * associated value
	 */
	public T value;
	
	/**
	 * receiving {@link gui.GuiReceiver}
	 */
	public final GuiReceiver target;
	
	/**
	 * associated parent object implementing {@link gui.GuiSender}
	 */
	private final GuiSender<T> client;
	
	public GuiSenderObject( GuiSender<T> client, GuiReceiver target, T value ){
		this.target = target;
		this.client = client;
		this.value = value;
	}
	
	/**
	 * sends message to receiver
	 */
	public void message(){
		// The receiver gets the client, not this wrapper, so it can compare against the control it
		// knows.
		if( target != null ){ target.guiMessage( client ); }
	}

	@Deprecated
	public String getName() {
		return null;
	}
	
	@Override
	public T getValue() {
		return value;
	}

	@Override
	public void setValue(T v) {
		value = v;
	}

	/**
	 * restores the fields and notifies the receiver of this sender
	 * @param ois
	 * @throws ClassNotFoundException
	 * @throws IOException
	 */
	private void readObject( ObjectInputStream ois ) throws ClassNotFoundException, IOException {
	    // The receiver is told after the fields are restored, so updateSender sees the loaded
	    // value.
	    ois.defaultReadObject();
	    if( target != null ){
    		target.updateSender( this );
	    }
	}

	@Override
	public void disable(boolean b) {
		// Forwarded to the client, which must not be null.
		client.disable(b);		
	}

}
