/*
 * Shows a message in a GUIBox with an ok button that removes the box. The static message(String)
 * builds one and adds it to the display's GUI container.
 */
package gui;

import pr.DisplayObject;

public class PopUp extends GUIBox implements GuiReceiver
{
	private static final long serialVersionUID = -869044867560495598L;

	protected String message;

	public final TextBox textBox;
	private final Button ok;

	public PopUp(String message)
	{
		this.message = message;
		textBox = new TextBox(message);

		// The static dimensions are set before the ok Button is created.
		DisplayObject.setDimensions(30, 15);
		ok = new Button(this, "ok", Button.CLICK);

		addRow(textBox);
		addRow(ok);
	}

	@Override
	public void guiMessage(GuiSender<?> s)
	{
		if (s == ok)
		{
			removeFromDisplay();
		}
	}

	public static void message(String s)
	{
		PROC.display.GUIContainer.addChild(new PopUp(s));
	}

	@Override
	public void updateSender(GuiSender<?> s)
	{
	}

}
