/*
 * A software cursor: one lazily created display object that, on each render, moves itself to the
 * mouse position and draws the image loaded from data/cursor.png when it loaded.
 */
package gui;

import pr.DisplayObject;

import processing.core.PImage;

/**
 * Software Cursor
 */
public class Cursor extends DisplayObject{
	private static final long serialVersionUID = 1L;
	private static Cursor instance;
	private PImage cursorIMG = PROC.loadImage("data/cursor.png");

	public static Cursor getInstance() {
		if(instance==null) instance = new Cursor();
		return instance;
	}

	private Cursor() {
		clickable = false;
	}

	@Override
	public void render() {
		setPos(dm.input.getMouseX(), dm.input.getMouseY());
		
		if(cursorIMG!=null) PROC.image(cursorIMG, getX(), getY());
	}
}
