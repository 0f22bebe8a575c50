package gui;

/**
 * defines a receiver interface for a sender
 */
public interface GuiReceiver {
	
	/**
	 * called after a change event of associated sender
	 * @param sender
	 */
	void guiMessage( GuiSender<?> sender );
	
	/**
	 * called along with {@link gui.GuiSenderObject#readObject(java.io.ObjectInputStream)}
	 * when a sender has been deserialized
	 * @param sender
	 */
	void updateSender( GuiSender<?> sender );

}
