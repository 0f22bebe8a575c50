package gui;

import constants.InputEvent;
import constants.MouseEventContext;

import pr.DisplayObject;
import pr.Input;

/**
 * Colour picker that samples screen pixels under the mouse and reports each changed colour to its
 * receiver.
 */
public class Pipette extends DisplayObject implements GuiSender<Integer>
{
	private static final long serialVersionUID = 148652151214255922L;

	private final DisplayObject colorObj;
	final GuiReceiver target;
	final String name;

	/**
	 * Initialize the pipette with target to send messages to.
	 */
	public Pipette(GuiReceiver _target, String name)
	{

		form = FORM_RECT;
		height = 15;
		width = 15;
		this.name = name;

		this.target = _target;

		// Overlay that draws crosshair lines up to the mouse, with gaps of about 9 to 11 pixels
		// around a 20-pixel circle, and samples while the left button is held.
		colorObj = new DisplayObject()
		{
			private static final long serialVersionUID = -178699570649665956L;

			private int tempColor;

			@Override
			public void render()
			{
				PROC.stroke(200, 50);
				PROC.noFill();
				PROC.strokeWeight(1);
				PROC.line(0, dm.input.getMouseY(), dm.input.getMouseX() - 11, dm.input.getMouseY());
				PROC.line(PROC.width, dm.input.getMouseY(), dm.input.getMouseX() + 9, dm.input.getMouseY());

				PROC.line(dm.input.getMouseX(), 0, dm.input.getMouseX(), dm.input.getMouseY() - 11);
				PROC.line(dm.input.getMouseX(), PROC.height, dm.input.getMouseX(), dm.input.getMouseY() + 9);

				PROC.ellipse(dm.input.getMouseX(), dm.input.getMouseY(), 20, 20);

				if (dm.input.leftDown)
				{
					// Reads the rendered pixel at the mouse position into this overlay's own color
					// field.
					color = PROC.get(dm.input.getMouseX(), dm.input.getMouseY());

					// Only a change of colour triggers a message, so holding still on one pixel
					// sends nothing more. The receiver reads the sample from the Pipette.
					if (color != tempColor)
					{
						Pipette.this.color = color;
						if (Pipette.this.target != null)
							Pipette.this.target.guiMessage(Pipette.this);
						tempColor = color;
					}
				}
			}
		};

	}

	@Override
	public void mouseClicked()
	{
		// Shows the overlay and listens for the release that ends the sampling.
		PROC.display.GUIContainer.addChild(colorObj);
		MouseEventContext.instance.addListener(this);
	}

	@Override
	public void mouseEvent(InputEvent event, Input input)
	{
		// The release of the click that opened the overlay has this Pipette as its pressed target.
		if (event == InputEvent.RELEASED && input.getPressedTarget() != this)
		{
			colorObj.removeFromDisplay();
			MouseEventContext.instance.removeListener(this);
		}
	}

	@Override
	public Integer getValue()
	{
		System.out.println(color);
		return color;
	}

	@Override
	public void setValue(Integer v)
	{
		color = v;
	}

	@Override
	public void disable(boolean z)
	{
		throw new Error("Unresolved compilation problem: \n\tThe type Pipette must implement the inherited abstract method GuiSender<Integer>.disable(boolean)\n");
	}

}
