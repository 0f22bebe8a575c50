/*
 * Shows a 12 by 12 gear image. When clicked, it places its GUIBox beside itself and hands the box
 * to the input as a removable target.
 */
package gui;

import pr.AbstractModule;
import pr.DisplayObject;

import processing.core.PImage;

import util.Utils;

/**
 * Button that opens a dialog to adjust the module.
 */
public class OptionsButton extends DisplayObject
{
	private static final PImage image = Utils.bufferedImageToPImage("/resources/gear.png");
	
	private final GUIBox box;

	public OptionsButton(AbstractModule m)
	{
		this(new GUIBox(m));
		fixedToParent = true;
		// Placed at x = box width − 12 − 2 and y = 16, then attached to the module's GUI object.
		setPos(box.width - width - 2, 16);
		m.guiObject.addChild(this);
	}

	public OptionsButton(final GUIBox box)
	{
		this.box = box;

		box.hideStandardButtons();

		img = image;
		clickable = true;
		form = FORM_IMG;
		height = 12;
		width = 12;
	}

	public GUIBox getBox()
	{
		return this.box;
	}

	@Override
	public void mouseClicked()
	{
		// The box opens 5 pixels to the right of the button, at the same y.
		box.setPos(getX() + width + 5, getY());

		dm.input.setRemovableTarget(box);
	}
}
