package gui;

/**
 * Value holder behind a GUI control, read and written by its receiver.
 */
public interface GuiSender<T> {

	/**
	 * @return the value of the gui
	 */
	T getValue();
	
	/**
	 * @param v - the new value to set
	 */
	void setValue(T v);

	/**
	 * disables the sender
	 * @param b
	 */
	void disable(boolean b);
	
}
