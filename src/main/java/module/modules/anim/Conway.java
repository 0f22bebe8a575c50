/*
 * Runs a Game of Life board as an anim, with a Play button that starts and stops it. Pressing the
 * button goes through guiMessage to play(), which stores the flag and recolours the button through
 * updateSender. The anim draws the board every frame and advances it one generation per frame only
 * while playing. duplicate copies the play flag, the settings and the board's cells into the copy.
 */
package module.modules.anim;

import gui.Button;
import gui.GuiReceiver;
import gui.GuiSender;

import module.AnimObject;

import pr.AbstractModule;
import pr.DisplayObject;

import unnamed.GameOfLife;

public class Conway extends AnimObject implements GuiReceiver{
	
    private static final long serialVersionUID = 1L;

    //Game settings
    private GameOfLife game;
    private int cellSize;
    private int drawIntervall;

    //UI settings
    private boolean play;
    private transient Button playButton;
    
    public Conway(){
        super();
    }

    @Override
    public DisplayObject createGUI() {
    	DisplayObject h = super.createGUI();
    	playButton = new Button(this, "Play", Button.PRESSED);
    	guiBox.addRow(playButton);
    	// Colours the button from the current play flag as soon as it is created.
    	updateSender(playButton);
    	return h;
    }

    @Override
    public DisplayObject createAnim() {
    	cellSize = 69;
    	drawIntervall = 1;
    	anim = new DisplayObject() {
    		
			private static final long serialVersionUID = 1L;
			
			@Override
        	public void render() {
                // The board is drawn even when paused, so a stopped game stays visible.
                if (play) {
                    game.update();
                }
                game.draw((int)getX(), (int)getY());
        	}
    	};
    	anim.width = 200;
    	anim.height = 200;
    	game = new GameOfLife(anim.width, anim.height);
    	// Integer division gives the board a whole number of cells per side; leftover pixels are
    	// not part of the grid.
    	game.init(anim.width/GameOfLife.CELL_SIZE, anim.height/GameOfLife.CELL_SIZE,'r');
    	return anim;
    }
    
    @Override
    public void processIO() {
    }
    
    @Override
    public void guiMessage(GuiSender<?> sender) {
    	if (sender == playButton) play(!play);
    }

    @Override
    public void updateSender(GuiSender<?> sender) {
    	button_updateSender(sender, play, playButton);
    }

    /**
     * Shows the state on the button by its colour, when the sender is that button.
     */
    private void button_updateSender(GuiSender<?> sender, boolean state, Button button) {
    	// Green while playing, grey otherwise; other senders are ignored.
    	if (sender == button) button.color = state ? PROC.color(60, 160, 60) : PROC.color(90);
    }

    /**
     * While playing, the anim advances the board one generation a frame.
     */
    public void play(boolean bool){
        play = bool;
        // playButton is transient and only set in createGUI, so the colour is updated only once
        // the GUI exists.
        if (playButton != null) updateSender(playButton);
    }

    public void setCellSize(int size){
        cellSize = size;
        // Rebuilds the board with anim.width / size cells per side, so a size of 10 on a 200 wide
        // anim gives 20 cells; game and anim must already be set by createAnim.
        game.init(anim.width/cellSize, anim.height/cellSize,'r');
    }

    public void setDrawIntervall(int intv){
        //TODO: draw only after "intv" updates to save calculation time
    }

    @Override
    public AbstractModule duplicate() {
    	Conway g = (Conway) super.duplicate();
    	// Going through play() also recolours the copy's button if it already has one.
    	g.play(play);
    	g.cellSize = this.cellSize;
    	g.drawIntervall = this.drawIntervall;
	    g.game = new GameOfLife(g.anim.width, g.anim.height);
	    // The copy's board is sized from its own anim, so the copy must have at least as many
	    // cells as this board for all of them to be copied.
	    System.arraycopy(game.cells, 0, g.game.cells, 0, game.cells.length);
    	return g;
    }
	
	@Override
	protected AbstractModule createInstance() {
		return new Conway();
	}
}
