/*
 * Groups Buttons so that the one pressed becomes the current value and is passed on to one
 * receiver. Each Button reports here through guiMessage. The pressed Button gets the shared stroke
 * as a child, and the GuiSenderObject forwards the stored value.
 */
package gui;

/**
 * Combination of Buttons. Only one can be hit, active.
 */
public class MultipleChoice implements GuiSender<Button>, GuiReceiver
{
	private final GuiSenderObject<Button> sender;
	private ListObject list = new ListObject();

	/**
	 * A single Stroke instance is shared by all buttons and is added as a child to the chosen one.
	 */
	private Stroke stroke = new Stroke(0x55FFFFFF, 1);

	public MultipleChoice(GuiReceiver target)
	{
		sender = new GuiSenderObject<Button>(this, target, null);
	}

	public void addElement(Button el)
	{
		list.add(el);
	}

	@Override
	public void guiMessage(GuiSender<?> s)
	{
		final Button b = (Button) s;
		// The value is stored before message(), so a receiver calling getValue gets the new
		// Button.
		sender.value = b;
		b.addChild(stroke);
		sender.message();
	}

	@Override
	public void updateSender(GuiSender<?> s)
	{
	}

	@Override
	public Button getValue()
	{
		return sender.getValue();
	}

	@Override
	public void setValue(Button v)
	{
		sender.setValue(v);
		v.addChild(stroke);
	}

	public ListObject getList()
	{
		return list;
	}

	@Override
	public void disable(boolean b)
	{
	}

}
