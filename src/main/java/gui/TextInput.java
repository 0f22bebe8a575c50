/*
 * A small save dialog holds a filename field and a "Save Patch" button. Changes in the field are
 * stored in the sender's value without notifying the target. Only a click on the button passes the
 * value on through sender.message(), after which the dialog removes itself from the display.
 */
package gui;

import constants.MouseEventContext;

public class TextInput
	extends GUIBox
	implements GuiSender<String>, GuiReceiver {

	private final Button ok;
	
	private final TextInputField textField;
	
	protected final GuiSenderObject<String> sender;
	
	
	public TextInput(GuiReceiver target) {

		sender = new GuiSenderObject<>(this, target, "");
		
		textField = new TextInputField( this, TextInputField.FILENAME );
		textField.width = 100;
		
		ok = new Button( this, "Save Patch", Button.CLICK);
		
		addRow(textField);
		addRow(ok);
		
		textField.active = true;
		
	}
	
	@Override
	public String getValue() {
		return sender.getValue();
	}
	
	@Override
	public void setValue(String v) {
		// Also pushes the new value into the field through updateSender, so the visible text
		// matches.
		sender.setValue(v);
		updateSender(null);
	}
	
	@Override
	public void disable(boolean b) {
		textField.disable(b);
	}

	@Override
	public void guiMessage(GuiSender<?> s) {

		if(s == ok) {
			sender.value = textField.getValue();
			sender.message();
			this.removeFromDisplay();
		} else if(s == textField) {
			sender.value = textField.getValue();
		}
		
	}
	
	@Override
	public void addedToDisplay() {
		MouseEventContext.instance.addListener(this);
	}
	
	@Override
	public void removedFromDisplay() {
		MouseEventContext.instance.removeListener(this);
	}
	
	@Override
	public void updateSender(GuiSender<?> s) {
		textField.setValue(sender.getValue());
	}

}
